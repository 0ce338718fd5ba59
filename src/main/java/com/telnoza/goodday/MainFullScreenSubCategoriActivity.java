/*
 * Shows the sub-categories of the selected category as scrollable tabs above a ContentFragment.
 * onCreate takes its title from CategoryActivity.selectedTitle. If the network is up, it requests
 * the sub-category list with Volley and shows a fragment; each entry in the response becomes a
 * Task and a tab. Selecting a tab copies that entry's column, link, table and title into static
 * fields here, on CategoryActivity and on MainSubCategoriActivity, then replaces the fragment,
 * which reads that shared static state. Back first closes the fragment's second list; otherwise it
 * needs two presses within a second to exit.
 */
package com.telnoza.goodday;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.telnoza.goodday.base.App;
import com.telnoza.goodday.content.ContentFragment;
import com.telnoza.goodday.model.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFullScreenSubCategoriActivity extends AppCompatActivity {


    /**
     * Filled in response order, so index i matches the tab added at position i. onTabSelected
     * indexes it by tab position.
     */
    List<Task> subCategories = new ArrayList<>();

    RequestQueue requestQueue;
    private TabLayout tabLayout;
    private LinearLayout fragmentContainer;
    /**
     * These static fields are read from other classes. The load and every tab selection overwrite
     * them.
     */
    public static String categoryName;
    public static String sendLink;
    public static String categoryTitle;
    public static String actionBarTitle;
    public static String subProductTable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sub_categori);
        requestQueue = Volley.newRequestQueue(this);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        fragmentContainer = (LinearLayout) findViewById(R.id.fragment_container);

        categoryTitle = CategoryActivity.selectedTitle;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(categoryTitle);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (App.isNetworkAvailable(this)) {
            loadSubCategories();
            // The first fragment is shown right away, before the asynchronous request returns, so
            // it reads whatever the static fields hold at that moment.
            showFragment(new ContentFragment());
        } else {
            App.showNoInternetDialog(this);
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (App.isNetworkAvailable(MainFullScreenSubCategoriActivity.this)) {

                    // getPosition matches the index in subCategories because the tabs and list
                    // entries are added together in the same loop.
                    CategoryActivity.selectedColumnId = subCategories.get(tab.getPosition()).getColumnName();
                    sendLink = subCategories.get(tab.getPosition()).getSendLink();
                    subProductTable= subCategories.get(tab.getPosition()).getSubProductTable();
                    // ContentFragment reads the tab's table, title, column and link from
                    // MainSubCategoriActivity.
                    MainSubCategoriActivity.productTable = subProductTable;
                    MainSubCategoriActivity.columnName = subCategories.get(tab.getPosition()).getColumnName();
                    MainSubCategoriActivity.sendLink = sendLink;
                    MainSubCategoriActivity.categoryTitle = subCategories.get(tab.getPosition()).getTitle();
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle(categoryTitle + " " + subCategories.get(tab.getPosition()).getTitle());
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    // Stores the combined title as a String so other classes can read it.
                    actionBarTitle = "" + getSupportActionBar().getTitle();
                    categoryName = subCategories.get(tab.getPosition()).getColumnName();
                    showFragment(new ContentFragment());
                } else {
                    App.showNoInternetDialog(MainFullScreenSubCategoriActivity.this);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads, so requests still waiting are not processed after
        // the activity is gone.
        requestQueue.stop();
    }

    /**
     * replace removes whatever fragment is in the container, so each selection gets a fresh
     * ContentFragment. commit runs asynchronously.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }


    private void loadSubCategories() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "http:" +
                "//www.backend.example/fullscreenvideostatus/getAllFullScreenVideoStatusCategory.php", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Task subCategory = new Task();
                        // On every pass these three fields take entry 0's values. Example: with
                        // three entries, categoryName ends as entry 0's clmn_name, so after
                        // loading the statics describe the first tab.
                        categoryName = jsonArray.getJSONObject(0).getString("clmn_name");
                        sendLink = jsonArray.getJSONObject(0).getString("send_link");
                        subProductTable = jsonArray.getJSONObject(0).getString("sub_product_tbl");

                        subCategory.setId(jsonObject.getString("id"));
                        subCategory.setTitle(jsonObject.getString("title"));
                        subCategory.setImagePoster(jsonObject.getString("image_poster"));
                        subCategory.setColumnName(jsonObject.getString("clmn_name"));
                        subCategory.setSubProductTable(jsonObject.getString("sub_product_tbl"));
                        subCategory.setSendLink(jsonObject.getString("send_link"));

                        subCategories.add(subCategory);

                        // The tab text is the entry's own title, unlike the action bar title
                        // below.
                        tabLayout.addTab(tabLayout.newTab().setText(jsonObject.getString("title")));

                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        // Set again on every pass, always to categoryTitle followed by the first
                        // entry's title.
                        getSupportActionBar().setTitle(categoryTitle + " " + jsonArray.getJSONObject(0).getString("title"));
                        getSupportActionBar().setDisplayShowHomeEnabled(true);

                    }

                } catch (JSONException e) {
                    // A missing key stops the loop, and entries and tabs already added stay.
                    e.printStackTrace();
                }
            }
        }, null);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Set by the first back press and cleared by a Handler one second later.
     */
    boolean backPressedOnce = false;

    // Closes the open overlay first; otherwise a second back press within a second exits
    @Override
    public void onBackPressed() {

        // hindiListView is a static view of ContentFragment, so this requires the fragment to have
        // been created; without network it is never shown.
        if (ContentFragment.hindiListView.getVisibility() == View.VISIBLE) {
            ContentFragment.listView.setVisibility(View.VISIBLE);
            ContentFragment.hindiListView.setVisibility(View.GONE);
        } else {
            // A second press within the one-second window leaves the activity.
            if (backPressedOnce) {
                super.onBackPressed();
                finish();
                return;
            }

            this.backPressedOnce = true;
            Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();


            // Handler() binds to the calling thread's looper, here the main one, so the reset runs
            // on the UI thread after 1000 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 1000);
        }

    }


}
