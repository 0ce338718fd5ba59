/*
 * Shows a list of Setting pictures from the intent extras as full-screen pages, lets the user step
 * through them, and hands the current picture to other apps. onCreate reads the list, the start
 * position and the table name, wires the buttons to onClick and loads ads. onClick builds a local
 * file name from the table name and the last segment of the picture's URL. If that file is already
 * in App.imageDir, the share intent carries a FileProvider URI to it; if not, a DownloadTask
 * fetches it and the user taps again to share. The fields currentPosition, fileName, filePath and
 * imageFile are shared by onClick and DownloadTask.
 */
package com.telnoza.goodday;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telnoza.goodday.base.App;
import com.telnoza.goodday.model.Setting;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a list of pictures, with arrow navigation and buttons that share
 * the current image once it has been downloaded into App.imageDir.
 */
public class ImagesFullViewActivity extends AppCompatActivity implements View.OnClickListener {


    ViewPager viewPager;
    ImageView leftArrowButton, rightArrowButton, shareButton, copyButton, whatsappButton;
    /**
     * Index of the visible page. onClick reloads it from the pager before each use, because
     * swiping changes the page without updating this field.
     */
    int currentPosition;
    ImagePagerAdapter pagerAdapter;
    /**
     * Table name from the "tbl" extra. It is used as a file name prefix, so pictures from
     * different tables that share a URL file name get separate local files.
     */
    String tableName;
    /**
     * Local file name built in onClick. Each new DownloadTask copies it when the task is created.
     */
    String fileName;
    /**
     * Full local path of the picture last handled in onClick. It is set back to "" after a share
     * or a finished download.
     */
    String filePath;
    ProgressDialog progressDialog;
    String currentUrl;
    File imageFile;
    boolean urlEndsWithSeparator;
    /**
     * Pictures shown by the pager, taken from the "dpmodelData" extra. The same list goes to the
     * adapter, and onClick indexes it by the pager's current item.
     */
    private List<Setting> items;


    /**
     * The extras are read before the adapter is built because the adapter needs the list.
     * getExtras() and getSupportActionBar() are used without null checks, so the activity has to
     * be started with extras and with a theme that has an action bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_full_view);
        Bundle extras = getIntent().getExtras();
        // Unchecked cast, so the "dpmodelData" extra has to hold a serialized List of Setting.
        items = (List<Setting>) extras.getSerializable("dpmodelData");

        // getInt returns 0 when "position" is missing, and the first page then opens.
        currentPosition = extras.getInt("position");
        tableName = extras.getString("tbl");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(extras.getString("TITLE"));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        pagerAdapter = new ImagePagerAdapter(this, items);
        leftArrowButton = (ImageView) findViewById(R.id.dpleftArrow);
        rightArrowButton = (ImageView) findViewById(R.id.dprightArrow);
        whatsappButton = (ImageView) findViewById(R.id.dpwhatsapp);
        copyButton = (ImageView) findViewById(R.id.dpcopy);
        shareButton = (ImageView) findViewById(R.id.dpshare);
        viewPager = (ViewPager) findViewById(R.id.dppager);
        viewPager.setAdapter(pagerAdapter);
        // This has to run after setAdapter so the pager has pages to move to.
        viewPager.setCurrentItem(currentPosition);
        rightArrowButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        leftArrowButton.setOnClickListener(this);
        // The ads library is initialized with the app id before the banner request is built and
        // loaded.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        App.showInterstitialAd(this);
    }


    /**
     * Dispatches on the clicked view's id. Each share branch checks App.isNetworkAvailable first,
     * reads the pager's current item and derives the local file. If the file exists it is shared;
     * if not, a DownloadTask is started and only a second tap shares it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Moves one page right unless the pager is on the last item. With 5 items, item 4
            // shows the last-page toast and stays put.
            case R.id.dprightArrow:
                if (App.isNetworkAvailable(this)) {
                    if (viewPager.getCurrentItem() == items.size() - 1) {
                        Toast.makeText(ImagesFullViewActivity.this, " This is last Page .. ", Toast.LENGTH_SHORT).show();
                    } else {
                        currentPosition = viewPager.getCurrentItem();
                        viewPager.setCurrentItem(currentPosition + 1);
                    }


                } else {
                    App.showNoInternetDialog(this);
                }
                break;

            // Works like the right arrow: at item 0 only a toast is shown, otherwise the pager
            // goes back one page.
            case R.id.dpleftArrow:
                if (App.isNetworkAvailable(this)) {
                    if (viewPager.getCurrentItem() == 0) {
                        Toast.makeText(ImagesFullViewActivity.this, " This is first Page .. ", Toast.LENGTH_SHORT).show();
                    } else {
                        currentPosition = viewPager.getCurrentItem();
                        viewPager.setCurrentItem(currentPosition - 1);
                    }

                } else {
                    App.showNoInternetDialog(this);
                }

                break;


            // Only downloads the picture; if the file is already present, it just reports that.
            case R.id.dpsave:
                if (App.isNetworkAvailable(this)) {
                    currentPosition = viewPager.getCurrentItem();
                    currentUrl = items.get(currentPosition).getImagePath();
                    urlEndsWithSeparator = currentUrl.endsWith(File.separator);
                    // Example: tableName "quotes" and a URL ending in "/img/a1.jpg" give
                    // "quotes_a1.jpg". A URL ending in "/" has an empty last segment and gives
                    // just "quotes_".
                    fileName = tableName + "_" + currentUrl.substring(currentUrl.lastIndexOf("/") + 1);
                    // Plain concatenation, so App.imageDir has to end with a separator for the
                    // file to land inside that directory.
                    filePath = App.imageDir + fileName;
                    imageFile = new File(filePath);
                    if (imageFile.exists()) {
                        Toast.makeText(ImagesFullViewActivity.this, "Already downloaded", Toast.LENGTH_SHORT).show();
                        filePath = "";
                    } else {
                        new DownloadTask().execute(currentUrl);
                    }

                    break;
                } else {
                    App.showNoInternetDialog(this);
                }
                break;

            // Offers the stored file to any app that accepts an image, through the system chooser.
            case R.id.dpshare:
                if (App.isNetworkAvailable(this)) {
                    currentPosition = viewPager.getCurrentItem();
                    currentUrl = items.get(currentPosition).getImagePath();
                    urlEndsWithSeparator = currentUrl.endsWith(File.separator);
                    fileName = tableName + "_" + currentUrl.substring(currentUrl.lastIndexOf("/") + 1);
                    filePath = App.imageDir + fileName;
                    imageFile = new File(filePath);
                    if (imageFile.exists()) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        // This flag lets the receiving app read the content URI that FileProvider
                        // builds for the app's private file.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.setType("image/*");
                        // The authority is the package name plus ".fileprovider". It has to match
                        // a provider declared by the app, and the file has to lie under one of
                        // that provider's paths, or getUriForFile throws IllegalArgumentException.
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile));
                        // Adds a text line with the app name and the store link for this package.
                        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ", " + "Download: https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(share, "Share Image"));
                        filePath = "";
                    } else {
                        new DownloadTask().execute(currentUrl);
                    }

                    break;
                } else {
                    App.showNoInternetDialog(this);
                }
                break;

            // Works like the share branch, but the intent is bound to one fixed package, so no
            // chooser appears. If that package is not installed, ActivityNotFoundException is
            // caught and nothing visible happens.
            case R.id.dpwhatsapp:
                if (App.isNetworkAvailable(this)) {
                    currentPosition = viewPager.getCurrentItem();
                    currentUrl = items.get(currentPosition).getImagePath();
                    urlEndsWithSeparator = currentUrl.endsWith(File.separator);
                    fileName = tableName + "_" + currentUrl.substring(currentUrl.lastIndexOf("/") + 1);
                    filePath = App.imageDir + fileName;
                    imageFile = new File(filePath);
                    if (imageFile.exists()) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setPackage("com.whatsapp");
                        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ", " + "Download: https://play.google.com/store/apps/details?id=" + getPackageName());
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile));
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // filePath is cleared before startActivity, so it is cleared even when the
                        // launch fails.
                        filePath = "";
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    } else {
                        new DownloadTask().execute(currentUrl);
                    }

                    break;
                } else {
                    App.showNoInternetDialog(this);
                }


                break;
            // Lists every activity that accepts an image send. For each one whose package name
            // contains either of two fixed names, it binds the same intent to that package and
            // opens a chooser.
            case R.id.dpcopy:
                if (App.isNetworkAvailable(this)) {
                    currentPosition = viewPager.getCurrentItem();
                    currentUrl = items.get(currentPosition).getImagePath();
                    urlEndsWithSeparator = currentUrl.endsWith(File.separator);
                    fileName = tableName + "_" + currentUrl.substring(currentUrl.lastIndexOf("/") + 1);
                    filePath = App.imageDir + fileName;
                    imageFile = new File(filePath);
                    if (imageFile.exists()) {
                        List<Intent> targetShareIntents = new ArrayList<Intent>();
                        Intent shareIntent = new Intent();

                        shareIntent.setAction(Intent.ACTION_SEND);

                        shareIntent.setType("image/*");
                        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);

                        if (!resInfos.isEmpty()) {
                            System.out.println("Have package");
                            for (ResolveInfo resInfo : resInfos) {
                                String packageName = resInfo.activityInfo.packageName;
                                Log.i("Package Name", packageName);
                                if (packageName.contains("com.facebook.katana") || packageName.contains("com.facebook.lite")) {

                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                    shareIntent.setType("image/*");
                                    // The first name is tested first, so it is chosen whenever the
                                    // package name contains it.
                                    if (packageName.contains("com.facebook.katana"))
                                        shareIntent.setPackage("com.facebook.katana");
                                    else
                                        shareIntent.setPackage("com.facebook.lite");

                                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile));
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " , " + "Download: https://play.google.com/store/apps/details?id=" + getPackageName());

                                    try {
                                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                        filePath = "";
                                    } catch (ActivityNotFoundException ex) {

                                    }

                                }


                            }
                            // Builds a chooser from the first collected intent and passes the rest
                            // as EXTRA_INITIAL_INTENTS, so they appear as extra targets.
                            if (!targetShareIntents.isEmpty()) {
                                System.out.println("Have Intent");
                                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                                startActivity(chooserIntent);
                            } else {
                                System.out.println("Do not Have Intent");
                            }
                        }
                    } else {
                        new DownloadTask().execute(currentUrl);
                    }

                } else {
                    App.showNoInternetDialog(this);
                }

                break;


            case R.id.dpInsta:
                if (App.isNetworkAvailable(this)) {
                    currentPosition = viewPager.getCurrentItem();
                    currentUrl = items.get(currentPosition).getImagePath();
                    urlEndsWithSeparator = currentUrl.endsWith(File.separator);
                    fileName = tableName + "_" + currentUrl.substring(currentUrl.lastIndexOf("/") + 1);
                    filePath = App.imageDir + fileName;
                    imageFile = new File(filePath);
                    if (imageFile.exists()) {
                        List<Intent> targetShareIntents = new ArrayList<Intent>();
                        Intent shareIntent = new Intent();

                        shareIntent.setAction(Intent.ACTION_SEND);

                        shareIntent.setType("text/plain");
                        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);

                        if (!resInfos.isEmpty()) {
                            System.out.println("Have package");
                            for (ResolveInfo resInfo : resInfos) {
                                String packageName = resInfo.activityInfo.packageName;
                                Log.i("Package Name", packageName);
                                if (packageName.contains("com.instagram.android")) {

                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                    shareIntent.setType("image/*");
                                    shareIntent.setPackage("com.instagram.android");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile));
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " , " + "Download: https://play.google.com/store/apps/details?id=" + getPackageName());

                                    try {
                                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                        filePath = "";
                                    } catch (ActivityNotFoundException ex) {

                                    }
                                }

                            }
                            if (!targetShareIntents.isEmpty()) {
                                System.out.println("Have Intent");
                                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                                startActivity(chooserIntent);
                                filePath = "";
                            } else {
                                System.out.println("Do not Have Intent");
                            }
                        }
                    } else {
                        new DownloadTask().execute(currentUrl);
                    }

                } else {
                    App.showNoInternetDialog(this);
                }
                break;
        }
    }

    /**
     * Resolves both paths canonically, which removes "." and ".." and follows symbolic links, then
     * checks that the target starts with the base plus a separator. Example: base "/data/img" and
     * name "../x.jpg" resolve to "/data/x.jpg", which fails the "/data/img/" prefix. The added
     * separator also stops "/data/imgs/a.jpg" from matching. Throws IOException if either path
     * cannot be resolved.
     */
    private static boolean isInsideDir(File file, String dir) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Downloads one URL into App.imageDir under the fileName current when the task is made, while
     * a horizontal progress dialog is shown, so a tap during the download does not change the
     * target name.
     */
    class DownloadTask extends AsyncTask<String, String, String> {

        /**
         * Copied from the activity's fileName on the main thread when the task is constructed,
         * before execute is called.
         */
        String name = fileName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so that onProgressUpdate and onPostExecute can reach the
            // dialog.
            progressDialog = new ProgressDialog(ImagesFullViewActivity.this);
            progressDialog.setMessage("Downloading file. Please wait...");
            // A maximum of 100 matches the percentage computed in doInBackground.
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Cancelling only closes the dialog. No cancel listener is set, so the download keeps
            // running.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            File outputFile = new File(App.imageDir + name);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                URL url = new URL(strings[0]);
                // url.openStream() below opens a second connection, so this one only supplies the
                // content length.
                URLConnection connection = url.openConnection();
                connection.connect();
                // mkdirs creates the directory and any missing parents. Its result is ignored; a
                // directory that could not be made surfaces when FileOutputStream fails.
                new File(App.imageDir).mkdirs();
                // This check runs before any output file is opened. A name that resolves outside
                // imageDir ends the task with an IOException, and nothing is written.
                if (!isInsideDir(outputFile, App.imageDir)) {
                    throw new IOException("Invalid file name: " + name);
                }
                // This is -1 when the server sends no length, and the percentage below then comes
                // out negative; 0 makes the long division throw, which fails the download.
                int lenghtOfFile = connection.getContentLength();
                inputStream = new BufferedInputStream(url.openStream(), 8192);
                outputStream = new FileOutputStream(outputFile);
                byte data[] = new byte[1024];
                long total = 0;
                int count;

                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 does not overflow for large files. Example:
                    // with a length of 2048, the first 1024-byte read publishes "50" and the
                    // second publishes "100".
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    outputStream.write(data, 0, count);
                }
                // Flushed and closed here so the return below reports a complete file.
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                // On success this path goes to onPostExecute as the result.
                return outputFile.getPath();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A part-written picture would pass for a downloaded one at the next tap.
                if (outputStream != null) outputFile.delete();
            } finally {
                // Closes again whatever is still open after an exception. Failures while closing
                // are ignored.
                try {
                    if (inputStream != null) inputStream.close();
                    if (outputStream != null) outputStream.close();
                } catch (IOException e) {
                }
            }
            // Reached only after an exception. The null result makes onPostExecute report failure.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the main thread with the string from publishProgress. parseInt turns the ""
            // + int text back into a number.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismisses the dialog, then picks the toast text from the result. Nothing here starts
            // a share, so the user taps the button again to share the file.
            progressDialog.dismiss();
            Toast.makeText(ImagesFullViewActivity.this, s != null ? "Downloading Complate . " : "Downloading Failed . ", Toast.LENGTH_SHORT).show();

            filePath = "";

        }
    }

    /**
     * Builds one page per picture, loading the image from its path as a URL.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private Context context;
        private List<Setting> items;

        /**
         * Keeps the same list the activity holds, so getCount and the pages follow it.
         */
        public ImagePagerAdapter(Context context, List<Setting> items) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing identity is
            // enough.
            return view == ((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // attachToRoot is false because the view is added to the container by hand below.
            View itemView = inflater.inflate(R.layout.dpfull_pager_item, container, false);
            ImageView imageView = itemView.findViewById(R.id.dpView);
            // Loads the image at this position from its URL into the page
            Picasso.with(context).load(items.get(position).getImagePath()).into(imageView);

            container.addView(itemView);
            return itemView;
        }

        // Removes the page view from the pager container
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

}
