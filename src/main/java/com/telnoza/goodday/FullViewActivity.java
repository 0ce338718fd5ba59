/*
 * Shows a list of text entries as swipeable pages and lets the user send the current page's text
 * elsewhere. onCreate takes the list and starting index from the "modelData" and "position"
 * extras, builds an ImagePagerAdapter over the list and opens the pager at that index. onClick
 * reads the current page index from the pager and acts on that entry's text: paging by one step
 * with bounds checks, sending to WhatsApp, copying to the clipboard, or sharing as plain text.
 * Each action first checks connectivity and shows the no-internet dialog when offline.
 */
package com.telnoza.goodday;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telnoza.goodday.model.TextEntry;
import com.telnoza.goodday.base.App;

import java.util.List;

public class FullViewActivity extends AppCompatActivity implements View.OnClickListener {


    ViewPager pager;
    ImagePagerAdapter pagerAdapter;
    /**
     * Starting page taken from the "position" extra.
     */
    int position;
    /**
     * Text of the page most recently sent, copied or shared.
     */
    String copiedText;
    ImageView rightArrowView,leftArrowView,copyView,whatsappView,shareView;
    int currentIndex;
    /**
     * Stays null when onCreate finds no network, because the extras are read only when online.
     */
    private List<TextEntry> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);
        if (App.isNetworkAvailable(FullViewActivity.this)) {

            Bundle bundle = getIntent().getExtras();
            // The "modelData" extra must hold a serialized list of TextEntry, or this cast fails.
            items = (List<TextEntry>) bundle.getSerializable("modelData");
            position = bundle.getInt("position");


        } else {
            App.showNoInternetDialog(FullViewActivity.this);
        }

        // Offline, pagerAdapter stays null and the pager below is given no adapter.
        if (App.isNetworkAvailable(this)) {
            pagerAdapter = new ImagePagerAdapter(this, items);
        } else {
            App.showNoInternetDialog(FullViewActivity.this);
        }

        rightArrowView = (ImageView) findViewById(R.id.rightArrow);
        whatsappView = (ImageView) findViewById(R.id.whatsapp);
        copyView = (ImageView) findViewById(R.id.copy);
        shareView = (ImageView) findViewById(R.id.share);

        leftArrowView = (ImageView) findViewById(R.id.leftArrow);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        // Called after setAdapter so the index is checked against the adapter's page count.
        pager.setCurrentItem(position);


        whatsappView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        App.showInterstitialAd(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightArrow:
                if (App.isNetworkAvailable(FullViewActivity.this)) {
                    // Stops at the last index; with 5 entries, page 4 shows the toast while page 2
                    // moves to 3.
                    if (pager.getCurrentItem() != items.size() - 1) {
                        currentIndex = pager.getCurrentItem();
                        pager.setCurrentItem(currentIndex+1);
                    }else {
                        Toast.makeText(this, " This is last Page .. ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    App.showNoInternetDialog(FullViewActivity.this);
                }
                break;

            case R.id.leftArrow:
                if (App.isNetworkAvailable(this)) {
                    // Mirrors the right arrow: page 0 shows the toast, any other page moves back
                    // one.
                    if (pager.getCurrentItem() != 0) {
                        currentIndex = pager.getCurrentItem();
                        pager.setCurrentItem(currentIndex-1);
                    } else{
                        Toast.makeText(this, " This is first Page .. ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    App.showNoInternetDialog(FullViewActivity.this);
                }
                break;

            case R.id.whatsapp:
                if (App.isNetworkAvailable(FullViewActivity.this)) {
                    currentIndex = pager.getCurrentItem();
                    copiedText=items.get(currentIndex).getText();
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("text/plain");

                    // The sent text is the entry, a blank line, the app name and a store link
                    // built from this app's package name.
                    waIntent.putExtra(Intent.EXTRA_TEXT, copiedText + " \n\n " + getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + this.getPackageName());
                    // Limits the send to WhatsApp; if it is not installed, startActivity throws
                    // ActivityNotFoundException, which the catch turns into a toast.
                    waIntent.setPackage("com.whatsapp");

                    try {
                        startActivity(waIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    App.showNoInternetDialog(FullViewActivity.this);
                }
                break;

            case R.id.copy:

                if (App.isNetworkAvailable(FullViewActivity.this)) {
                    currentIndex = pager.getCurrentItem();
                    copiedText=items.get(currentIndex).getText();
                    // Uses android.content.ClipboardManager, whose setText replaces the clipboard
                    // with plain text.
                    ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(copiedText);
                    Toast.makeText(this, " Copy ", Toast.LENGTH_SHORT).show();
                } else {
                    App.showNoInternetDialog(FullViewActivity.this);
                }
                break;


            case R.id.share:
                if (App.isNetworkAvailable(FullViewActivity.this)) {
                    currentIndex = pager.getCurrentItem();
                    copiedText=items.get(currentIndex).getText();
                    // No package is set here, so the system picks among apps that accept
                    // text/plain.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, copiedText + " \n\n " + getString(R.string.app_name) + ", Download: https://play.google.com/" +
                            "store/apps/details?id=" + this.getPackageName());
                    startActivity(sharingIntent);
                } else {
                    App.showNoInternetDialog(FullViewActivity.this);
                }
                break;


        }

    }


    /**
     * Makes one page per TextEntry, each showing only the entry's text in full_pager_item.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        private List<TextEntry> items;

        private LayoutInflater inflater;


        public ImagePagerAdapter(Context context, List<TextEntry> items) {
            this.context = context;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a page matches only when
            // the view and the key are the same object.
            return view == object;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = inflater.inflate(R.layout.full_pager_item, container,
                    false);

            TextView imageName = (TextView) view.findViewById(R.id.image_name);
            imageName.setText(items.get(position).getText());
            // The page must be added to the container here; destroyItem removes the same view when
            // the pager drops that page.
            container.addView(view);


            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);

        }

    }
}
