/*
 * Shows a list of text entries one per page in a swipeable pager over a chosen background, and
 * turns the visible frame into a JPEG to save or hand to sharing apps. onCreate reads the entries
 * and the start page from the launching intent, builds the pager with the inner adapter, and sets
 * up a horizontal background picker whose clicks set the backdrop and record its resource name. A
 * save or share click builds a file name from the category title, that name and the current page.
 * It renders the frame through saveImage only when no such file exists yet, then passes the file
 * as a content URI to one of the share helpers. Every action in onClick first checks connectivity
 * and otherwise shows the app's no-internet dialog.
 */
package com.telnoza.goodday;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telnoza.goodday.adapter.VideoAdapter;
import com.telnoza.goodday.base.App;
import com.telnoza.goodday.model.TextEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the share and save buttons, and onClick dispatches on
 * the clicked view's id.
 */
public class FullViewTextActivity extends AppCompatActivity implements View.OnClickListener {


    ViewPager viewPager;
    FullPagerAdapter pagerAdapter;
    ImageView backgroundView, bgButton, rightArrow, leftArrow, shareButton;
    ImageView whatsappButton, fbButton, instaButton, saveButton;
    /**
     * Page to open first, read from the intent extra named position.
     */
    int position;
    RecyclerView bgRecycler;
    /**
     * imageName holds the resource entry name of the last background picked and is part of every
     * generated file name; fileName and filePath are rebuilt on each save or share click.
     */
    String imageName, fileName, filePath;
    /**
     * Scratch copy of the pager's current page, refreshed from the pager at the start of each
     * action that uses it.
     */
    int currentIndex;
    private VideoAdapter bgAdapter;
    /**
     * Background choices in the order the picker lists them; a picker click hands back one of
     * these resource ids.
     */
    private final int[] bgDrawables = new int[]{
            R.drawable.bg_15,
            R.drawable.bg_21,
            R.drawable.bg_14,
            R.drawable.bg_12,
            R.drawable.bg_23,
            R.drawable.bg_25,
            R.drawable.bg_10,
            R.drawable.bg_4,
            R.drawable.bg_5,
            R.drawable.bg_6,
            R.drawable.bg_16,
            R.drawable.bg_27,
            R.drawable.bg_22,
            R.drawable.bg_29,
            R.drawable.bg_7,
            R.drawable.bg_8,
            R.drawable.bg_9,
            R.drawable.bg_3,
            R.drawable.bg_11,
            R.drawable.bg_2,
            R.drawable.bg_24,
            R.drawable.bg_26,
            R.drawable.bg_17,
            R.drawable.bg_18,
            R.drawable.bg_13,
            R.drawable.bg_1,
            R.drawable.bg_20,
            R.drawable.bg_30,
    };
    /**
     * Entries shown by the pager; the same list object is given to FullPagerAdapter, and its size
     * bounds the right-arrow check.
     */
    private List<TextEntry> modelData;
    RelativeLayout mainFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_full_view);

        // The entries and the start page are read only when a connection is available; otherwise
        // modelData stays null and no pager adapter is built below.
        if (App.isNetworkAvailable(this)) {
            Bundle extras = getIntent().getExtras();
            // The extra must hold a serialized List of TextEntry; the cast is unchecked, so a
            // different list type would fail only when an element is read.
            modelData = (List<TextEntry>) extras.getSerializable("modelData");
            position = extras.getInt("position");
        } else {
            App.showNoInternetDialog(this);
        }

        if (App.isNetworkAvailable(this)) {
            pagerAdapter = new FullPagerAdapter(this, modelData);
        } else {
            App.showNoInternetDialog(this);
        }
        mainFrame = (RelativeLayout) findViewById(R.id.mainframe);
        bgButton = (ImageView) findViewById(R.id.bg);
        backgroundView = (ImageView) findViewById(R.id.bck);
        rightArrow = (ImageView) findViewById(R.id.rightArrow);

        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        fbButton = (ImageView) findViewById(R.id.fb);
        instaButton = (ImageView) findViewById(R.id.insta);
        saveButton = (ImageView) findViewById(R.id.Save);
        shareButton = (ImageView) findViewById(R.id.share);
        leftArrow = (ImageView) findViewById(R.id.leftArrow);


       // Only these five buttons are registered here; the other ids handled in onClick reach it
       // through whatever else routes clicks to this method.
       whatsappButton.setOnClickListener(this);
       fbButton.setOnClickListener(this);
       instaButton.setOnClickListener(this);
       saveButton.setOnClickListener(this);
       shareButton.setOnClickListener(this);


        bgRecycler = (RecyclerView) findViewById(R.id.bgRecycler);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The start page is applied after the adapter is set, so setCurrentItem can be checked
        // against the adapter's count.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);

        // The picker starts hidden; the bg case in onClick toggles it between shown and gone.
        bgRecycler.setVisibility(View.GONE);

        // The ad SDK is initialised before the banner request is built and loaded.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // A horizontal layout manager scrolled to the start makes the picker a single strip that
        // opens on the first background.
        LinearLayoutManager bgRManager = new LinearLayoutManager(this);
        bgRManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bgRManager.scrollToPosition(0);
        bgRecycler.setLayoutManager(bgRManager);

        // setHasFixedSize tells the RecyclerView that changes to its items do not change its own
        // size, so it can skip relayout of the strip.
        bgRecycler.setHasFixedSize(true);
        bgAdapter = new VideoAdapter(this, bgDrawables);
        bgRecycler.setAdapter(bgAdapter);
        VideoAdapter.OnItemClickListener onItemClickListener = new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int drawable) {
                // Example: picking R.drawable.bg_15 sets that drawable as the backdrop and stores
                // the entry name bg_15 for later file names.
                backgroundView.setBackgroundResource(drawable);
                imageName = getApplication().getResources().getResourceEntryName(drawable);
            }
        };
        bgAdapter.setOnItemClickListener(onItemClickListener);

        App.showInterstitialAd(this);

    }

    /**
     * Supplies one page per entry, showing that entry's text, with the entry list shared with the
     * activity.
     */
    public class FullPagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<TextEntry> items;

        public FullPagerAdapter(Context context, List<TextEntry> list) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so comparing
            // identities is enough to match a view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated without attaching it, then added to the container by hand, as
            // PagerAdapter expects instantiateItem to do.
            View viewLayout = inflater.inflate(R.layout.full_pager_item, container, false);
            ((TextView) viewLayout.findViewById(R.id.image_name)).setText(items.get(position).getText());

            container.addView(viewLayout);

            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, using the key it returned.
            container.removeView((View) object);
        }
    }

    // Renders the main frame as a JPEG into the image directory.
    private void saveImage(String filename) {
        // The capture is whatever mainFrame shows now: the chosen backdrop and the current page's
        // text. Hiding the picker here also leaves it closed after any save or share.
        bgRecycler.setVisibility(View.GONE);
        mainFrame.setDrawingCacheEnabled(true);
        Bitmap bitmap = mainFrame.getDrawingCache();
        File folder = new File(App.imageDir);
        // Creates the image directory and any missing parents on first use.
        if (!folder.exists())
            folder.mkdirs();

        File file = new File(folder, filename);
        System.err.print("Path of saved image." + file.getAbsolutePath());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Writes the cached bitmap as a JPEG at quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // A part-written card would pass for a saved one, so a failed write leaves no file.
            file.delete();
        } finally {
            // The drawing cache is turned off whether or not the write succeeded.
            mainFrame.setDrawingCacheEnabled(false);
            try {
                if (fos != null) fos.close();
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bg:
                if (App.isNetworkAvailable(this)) {
                    // Each press flips the picker between visible and gone.
                    if (bgRecycler.getVisibility() == View.VISIBLE) {
                        bgRecycler.setVisibility(View.GONE);
                    } else {
                        bgRecycler.setVisibility(View.VISIBLE);
                    }
                } else {
                    App.showNoInternetDialog(this);
                }
                break;

            case R.id.Save:
                if (App.isNetworkAvailable(this)) {
                    currentIndex = viewPager.getCurrentItem();

                    // Example: title Quotes, background bg_15 and page 3 give
                    // Quotes0000bg_153.jpg, so one file exists per title, background and page.
                    fileName = CategoryStatusAndQuotesAndShayriActivity.title + "0000" + imageName + currentIndex + ".jpg";
                    filePath = App.imageDir + fileName;

                    File imageFile = new File(filePath);
                    // An existing file is reported and left as it is, not rewritten.
                    if (imageFile.exists()) {
                        Toast.makeText(getApplicationContext(), "Already Exists ..", Toast.LENGTH_SHORT).show();
                    } else {
                        saveImage(fileName);
                        // saveImage leaves no file when the write fails.
                        Toast.makeText(getApplicationContext(), imageFile.exists() ? "Image Saved Successfully" : "Image Not Saved ..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    App.showNoInternetDialog(this);
                }

                break;

            case R.id.share:
                if (App.isNetworkAvailable(this)) {
                    currentIndex = viewPager.getCurrentItem();

                    fileName = CategoryStatusAndQuotesAndShayriActivity.title + "0000" + imageName + currentIndex + ".jpg";
                    filePath = App.imageDir + fileName;

                    File imageFile = new File(filePath);

                    // A file saved earlier for the same title, background and page is shared as it
                    // is, with no new capture.
                    if (imageFile.exists()) {
                        shareGeneric(imageFile);
                    } else {
                        saveImage(fileName);
                        // The check is repeated because saveImage swallows every exception and
                        // deletes what it wrote, so a failed write shows up only as a missing
                        // file, and nothing is shared then.
                        if (imageFile.exists()) {
                            shareGeneric(imageFile);
                        }
                    }
                } else {
                    App.showNoInternetDialog(this);
                }

                break;

            case R.id.whatsapp:
                // Same flow as the share case, with the target app's helper in place of the
                // generic chooser.
                if (App.isNetworkAvailable(this)) {
                    currentIndex = viewPager.getCurrentItem();

                    fileName = CategoryStatusAndQuotesAndShayriActivity.title + "0000" + imageName + currentIndex + ".jpg";
                    filePath = App.imageDir + fileName;

                    File imageFile = new File(filePath);

                    if (imageFile.exists()) {
                        shareWhatsapp(imageFile);
                    } else {
                        saveImage(fileName);
                        if (imageFile.exists()) {
                            shareWhatsapp(imageFile);
                        }
                    }
                } else {
                    App.showNoInternetDialog(this);
                }
                break;

            case R.id.fb:
                // Same flow as the share case, with the helper that looks for either of two
                // package names.
                if (App.isNetworkAvailable(this)) {
                    currentIndex = viewPager.getCurrentItem();

                    fileName = CategoryStatusAndQuotesAndShayriActivity.title + "0000" + imageName + currentIndex + ".jpg";
                    filePath = App.imageDir + fileName;

                    File imageFile = new File(filePath);

                    if (imageFile.exists()) {
                        shareFacebook(imageFile);
                    } else {
                        saveImage(fileName);
                        if (imageFile.exists()) {
                            shareFacebook(imageFile);
                        }
                    }
                } else {
                    App.showNoInternetDialog(this);
                }
                break;

            case R.id.insta:
                // Same flow as the share case, with the helper that looks for one named package.
                if (App.isNetworkAvailable(this)) {
                    currentIndex = viewPager.getCurrentItem();

                    fileName = CategoryStatusAndQuotesAndShayriActivity.title + "0000" + imageName + currentIndex + ".jpg";
                    filePath = App.imageDir + fileName;

                    File imageFile = new File(filePath);

                    if (imageFile.exists()) {
                        shareInstagram(imageFile);
                    } else {
                        saveImage(fileName);
                        if (imageFile.exists()) {
                            shareInstagram(imageFile);
                        }
                    }
                } else {
                    App.showNoInternetDialog(this);
                }
                break;

            case R.id.leftArrow:
                if (App.isNetworkAvailable(this)) {
                    // Page 0 is the first page, so a toast is shown instead of moving before it.
                    if (viewPager.getCurrentItem() == 0) {
                        Toast.makeText(this, " This is first Page .. ", Toast.LENGTH_SHORT).show();
                    } else {
                        currentIndex = viewPager.getCurrentItem();
                        viewPager.setCurrentItem(currentIndex - 1);
                    }
                } else {
                    App.showNoInternetDialog(this);
                }
                break;

            case R.id.rightArrow:
                if (App.isNetworkAvailable(this)) {
                    // The last page index is size minus one, so with 5 entries the arrow stops at
                    // page 4.
                    if (viewPager.getCurrentItem() == modelData.size() - 1) {
                        Toast.makeText(this, " This is last Page .. ", Toast.LENGTH_SHORT).show();
                    } else {
                        currentIndex = viewPager.getCurrentItem();
                        viewPager.setCurrentItem(currentIndex + 1);
                    }
                } else {
                    App.showNoInternetDialog(this);
                }
                break;
        }
    }

    /**
     * Lists installed apps that accept a plain-text ACTION_SEND and, for each whose package name
     * contains the target name, turns the same intent into an image share aimed at that package
     * and opens a chooser for it.
     */
    private void shareInstagram(File imageFile) {
        List<ResolveInfo> resInfos;
        Intent intent, intents;
        List<Intent> targetedShareIntents = new ArrayList<Intent>();

        intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        resInfos = getPackageManager().queryIntentActivities(intent, 0);
        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            for (ResolveInfo resInfo : resInfos) {
                final String packageName = resInfo.activityInfo.packageName;
                Log.i("Package Name", packageName);

                // contains matches on a substring, so any package name that includes the target
                // name also qualifies.
                if (packageName.contains("com.instagram.android")) {
                    // The read grant lets the receiving app open the content URI built below.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/*");
                    intent.setPackage("com.instagram.android");
                    // The authority, the app's package name plus .fileprovider, has to match a
                    // FileProvider declared in the manifest, or getUriForFile throws.
                    final Uri flpUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile);
                    intent.putExtra(Intent.EXTRA_STREAM, flpUri);
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " , Download: https://play.google.com/store/apps/details?id=" + getPackageName());

                    try {
                        // A missing target activity is caught and ignored, so the click then does
                        // nothing.
                        startActivity(Intent.createChooser(intent, "Share Image"));
                    } catch (android.content.ActivityNotFoundException ex) {

                    }
                }
            }
            if (!targetedShareIntents.isEmpty()) {
                System.out.println("Have Intent");
                intents = Intent.createChooser(targetedShareIntents.remove(0),
                        "Choose app to share");
                intents.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(intents);
            } else {
                System.out.println("Do not Have Intent");
            }
        }
    }

    /**
     * Sends the image and a store link straight to one named package, with no chooser; if that
     * package cannot take the intent, the exception is caught and nothing happens.
     */
    private void shareWhatsapp(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + getPackageName());

        final Uri flpUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile);
        intent.putExtra(Intent.EXTRA_STREAM, flpUri);
        intent.setType("image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {

        }
    }

    /**
     * Offers every app that accepts an image through the system chooser, along with the app name
     * and a store link as text.
     */
    private void shareGeneric(File imageFile) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/*");
        final Uri flpUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile);
        share.putExtra(Intent.EXTRA_STREAM, flpUri);
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " , Download: https://play.google.com/store/apps/details?id=" + getPackageName());
        // Unlike the targeted helpers, this start has no try block around it.
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    /**
     * Works like shareInstagram but accepts either of two package names and aims the intent at the
     * one that matched.
     */
    private void shareFacebook(File imageFile) {
        List<ResolveInfo> resInfos;
        Intent intent, intents;
        List<Intent> targetedShareIntents = new ArrayList<Intent>();

        intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        resInfos = getPackageManager().queryIntentActivities(intent, 0);
        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            for (ResolveInfo resInfo : resInfos) {
                final String packageName = resInfo.activityInfo.packageName;
                Log.i("Package Name", packageName);

                if (packageName.contains("com.facebook.katana") || packageName.contains("com.facebook.lite")) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/*");
                    // setPackage takes the name of the package that matched, so the chooser is
                    // limited to that one app.
                    if (packageName.contains("com.facebook.katana"))
                        intent.setPackage("com.facebook.katana");
                    else
                        intent.setPackage("com.facebook.lite");
                    final Uri flpUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile);
                    intent.putExtra(Intent.EXTRA_STREAM, flpUri);
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " ,Download: https://play.google.com/store/apps/details?id=" + getPackageName());

                    try {
                        startActivity(Intent.createChooser(intent, "Share Image"));
                    } catch (android.content.ActivityNotFoundException ex) {

                    }
                }
            }
            if (!targetedShareIntents.isEmpty()) {
                System.out.println("Have Intent");
                intents = Intent.createChooser(targetedShareIntents.remove(0),
                        "Choose app to share");
                intents.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(intents);
            } else {
                System.out.println("Do not Have Intent");
            }
        }
    }

}
