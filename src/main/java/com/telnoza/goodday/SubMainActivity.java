/*
 * Loads the subcategories of the category chosen in CategoryActivity, adds one tab per
 * subcategory, and flattens every subcategory's products into one list behind a ViewPager.
 * onCreate also loads a banner ad and, when the network check passes, sends the request and shows
 * an interstitial through App. The parser fills subCategories and products in one pass, then
 * builds CategoryPagerAdapter over products, so the pager gets one page per product across all
 * subcategories, not one per tab. The tab strip and the pager are filled independently. While the
 * pager scrolls, its position is written to CategoryActivity.selectedPosition.
 */
package com.telnoza.goodday;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telnoza.goodday.model.AuditRecord;
import com.telnoza.goodday.model.Task;
import com.telnoza.goodday.base.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubMainActivity extends AppCompatActivity {

    ViewPager viewPager;
    private TabLayout tabLayout;


    List<Task> subCategories = new ArrayList<Task>();
    /**
     * Holds every product of every subcategory in response order: two subcategories with 3 and 4
     * products give 7 entries, hence 7 pages but 2 tabs.
     */
    List<AuditRecord> products = new ArrayList<AuditRecord>();

   RequestQueue requestQueue;
   CategoryPagerAdapter adapter;
   /**
    * Points at the RecyclerView of the page instantiated most recently. ViewPager creates
    * neighbouring pages ahead of time, so this need not be the visible one.
    */
   RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_main);

        requestQueue = Volley.newRequestQueue(this);

        tabLayout = (TabLayout) findViewById(R.id.catTabLayout);
        viewPager = (ViewPager) findViewById(R.id.catViewPager);


        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The ads SDK is initialised with the app id before the banner request is sent.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if (App.isNetworkAvailable(SubMainActivity.this)) {
            loadSubCategories();
            App.showInterstitialAd(SubMainActivity.this);
        } else {
            App.showNoInternetDialog(SubMainActivity.this);
        }

        // onPageScrolled reports the leftmost visible page, so mid-swipe the stored position can
        // differ from the page that ends up selected.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                CategoryActivity.selectedPosition = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    private void loadSubCategories() {
        // Built from CategoryActivity.selectedColumnId as it stands when the request is made.
        String url = "http://www.backend.example/good_day/SUBcategory.php?t_name="+ CategoryActivity.selectedColumnId;

        JsonObjectRequest jsObjRequest =
                new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseSubCategories(response);
                    }

                    public void parseSubCategories(JSONObject jsonObject) {
                        try {

                            // Any JSONException ends parsing before the adapter lines after the
                            // loop, so the pager gets no adapter while tabs added so far stay.
                            JSONArray categoryArray = jsonObject.getJSONArray("result");

                            for (int i = 0; i < categoryArray.length(); i++) {

                                JSONObject object = categoryArray.getJSONObject(i);
                                Task category = new Task();

                                category.setId(object.getString("id"));
                                category.setTitle(object.getString("title"));
                                category.setImagePoster(object.getString("image_poster"));

                                // The tab is added before its products are read; if the product
                                // array then fails, the tab exists but the subcategory never
                                // reaches subCategories.
                                tabLayout.addTab(tabLayout.newTab().setText(object.getString("title")));

                                JSONArray productArray = object.getJSONArray("product");

                                for (int k=0; k<productArray.length(); k++){

                                    JSONObject productObject = productArray.getJSONObject(k);

                                    // sub_cat_id is the only link from a flattened product back to
                                    // its subcategory.
                                    String subCatId = productObject.getString("sub_cat_id");
                                    String dpTitle = productObject.getString("dp_title");
                                    String imagePoster = productObject.getString("dp_image_poster");

                                    AuditRecord product = new AuditRecord();
                                    product.setSubCategoryId(subCatId);
                                    product.setTitle(dpTitle);
                                    product.setImagePoster(imagePoster);

                                    products.add(product);

                                }

                                subCategories.add(category);

                            }

                            // The adapter keeps this same list object, so getCount follows later
                            // additions to products.
                            adapter = new CategoryPagerAdapter(SubMainActivity.this, products);
                            viewPager.setAdapter(adapter);
                            adapter.notifyDataSetChanged();



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);

        requestQueue.add(jsObjRequest);
    }


    /**
     * Each page inflates pager_item and returns that view as its key object. The casts to
     * LinearLayout require that layout's root to be a LinearLayout, or paging throws
     * ClassCastException.
     */
    class CategoryPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;
        private List<AuditRecord> items;

        public CategoryPagerAdapter(Context context, List<AuditRecord> items) {
            this.items = items;
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without attaching, then added explicitly, because PagerAdapter requires the
            // page view inside the container before it is returned.
            View itemView = inflater.inflate(R.layout.pager_item, container, false);
             recyclerView = (RecyclerView) itemView.findViewById(R.id.pagerRv);



            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added, since the key object is the view
            // itself.
            container.removeView((LinearLayout) object);
        }
    }
}
