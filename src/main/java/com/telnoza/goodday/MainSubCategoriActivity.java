/*
 * Shows a scrollable row of subcategory tabs for the category picked in CategoryActivity, fetched
 * with Volley, and swaps a fresh ContentFragment into the container each time a tab is picked.
 * onCreate reads CategoryActivity.selectedTitle and selectedColumnId. When the network check
 * passes, it starts loadTabs and shows the first ContentFragment at once, before the tab response
 * arrives. The picked tab's values are written to public static fields and to
 * CategoryActivity.selectedColumnId, which makes them shared state readable from any class. Back
 * first collapses ContentFragment's Hindi list, then needs a second press within one second to
 * leave.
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
import com.telnoza.goodday.content.ContentFragment;
import com.telnoza.goodday.model.Task;
import com.telnoza.goodday.base.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSubCategoriActivity extends AppCompatActivity {


    /**
     * Static, so these outlive this instance and hold the values of the last tab picked or parsed;
     * onTabSelected and parseTabs both write them.
     */
    public static String actionBarTitle;
    public static String sendLink;
    public static String productTable;
    public static String categoryTitle;

    /**
     * Element i belongs to tab i because parseTabs adds to this list and to the tab strip in the
     * same loop step; onTabSelected depends on that index match.
     */
    List<Task> subCategories = new ArrayList<Task>();

    /**
     * Created per activity in onCreate and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    private TabLayout tabLayout;
    private LinearLayout fragmentContainer;
    /**
     * Copied from CategoryActivity.selectedTitle once per onCreate, and used as the prefix of
     * every action bar title here.
     */
    public static String selectedCategory;
    public static String columnName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sub_categori);

        // The queue has to exist before loadTabs runs a few lines below.
        requestQueue = Volley.newRequestQueue(this);

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        fragmentContainer = (LinearLayout) findViewById(R.id.fragment_container);
        selectedCategory = CategoryActivity.selectedTitle;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(selectedCategory);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // With no connection, neither tabs nor a fragment are loaded, so the tab strip stays empty
        // and only the dialog shows.
        if (App.isNetworkAvailable(MainSubCategoriActivity.this)) {
            loadTabs();
            // The fragment is created before the tab response, while the static fields still hold
            // whatever values they had before.
            showFragment(new ContentFragment());
        } else {
            App.showNoInternetDialog(MainSubCategoriActivity.this);
        }

        // Registered before the response arrives, so this listener also fires when parseTabs adds
        // the first tab, because TabLayout selects the first tab added to an empty strip.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (App.isNetworkAvailable(MainSubCategoriActivity.this)) {
                    // The tab position indexes straight into subCategories; with tabs 0..n-1 and n
                    // list entries, position 2 picks the third parsed subcategory.
                    CategoryActivity.selectedColumnId = subCategories.get(tab.getPosition()).getColumnName();
                    sendLink = subCategories.get(tab.getPosition()).getSendLink();
                    productTable= subCategories.get(tab.getPosition()).getSubProductTable();
                    categoryTitle = subCategories.get(tab.getPosition()).getTitle();

                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle(selectedCategory+" "+subCategories.get(tab.getPosition()).getTitle());
                    getSupportActionBar().setDisplayShowHomeEnabled(true);

                    // Takes a String copy of the title just set, e.g. "Food Snacks" for category
                    // "Food" and tab "Snacks".
                    actionBarTitle = ""+getSupportActionBar().getTitle();



                    columnName = subCategories.get((tab.getPosition())).getColumnName();
                    // Each pick builds a new fragment, and replace drops the one shown before.
                    showFragment(new ContentFragment());
                } else {
                    App.showNoInternetDialog(MainSubCategoriActivity.this);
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
        // Stops the queue's dispatch threads, so pending requests are not processed after the
        // activity is gone.
        requestQueue.stop();
    }

    /**
     * replace removes whatever fragment is in the container, and commit schedules the change
     * rather than running it at once.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.fragment_container, fragment);
        fm.commit();
    }

    private void loadTabs() {
        // The query value is CategoryActivity.selectedColumnId as it stands at call time;
        // onTabSelected also overwrites that field later.
        String url = "http://www.backend.example/good_day/getAllI.php?t_name=" + CategoryActivity.selectedColumnId;

        JsonObjectRequest jsObjRequest =
                new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseTabs(response);
                    }

                    public void parseTabs(JSONObject jsonObject) {
                        try {


                            // The response must be an object with a "result" array. A missing key
                            // throws JSONException, which ends parsing and keeps the tabs already
                            // added: if entry 2 lacks "title", tabs 0 and 1 remain.
                            JSONArray categoryArray = jsonObject.getJSONArray("result");

                            for (int i = 0; i < categoryArray.length(); i++) {

                                JSONObject object = categoryArray.getJSONObject(i);
                                Task category = new Task();

                                // Every pass reads entry 0, so after the loop these fields hold
                                // the first subcategory's values, matching the tab selected
                                // automatically. An empty array leaves them unchanged.
                                columnName = categoryArray.getJSONObject(0).getString("clmn_name");
                                sendLink = categoryArray.getJSONObject(0).getString("send_link");
                                productTable = categoryArray.getJSONObject(0).getString("sub_product_tbl");




                                category.setId(object.getString("id"));
                                category.setTitle(object.getString("title"));
                                category.setImagePoster(object.getString("image_poster"));
                                category.setColumnName(object.getString("clmn_name"));
                                category.setSubProductTable(object.getString("sub_product_tbl"));
                                category.setSendLink(object.getString("send_link"));

                                // Must run before addTab below: adding the first tab fires
                                // onTabSelected, which reads subCategories at position 0.
                                subCategories.add(category);
                                tabLayout.addTab(tabLayout.newTab().setText(object.getString("title")));
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                // Always shows the first entry's title, so the bar matches the
                                // auto-selected first tab whatever the loop index.
                                getSupportActionBar().setTitle(selectedCategory+" "+categoryArray.getJSONObject(0).getString("title"));
                                getSupportActionBar().setDisplayShowHomeEnabled(true);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);

        requestQueue.add(jsObjRequest);
    }

    /**
     * Set on the first back press and cleared by a posted task 1000 ms later; a second press while
     * it is true exits.
     */
    boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {

        // While the Hindi list is showing, back swaps it for the main list and leaves the exit
        // flag untouched.
        if (ContentFragment.hindiListView.getVisibility()==View.VISIBLE){
            ContentFragment.hindiListView.setVisibility(View.GONE);
            ContentFragment.listView.setVisibility(View.VISIBLE);
        }else {
            if (backPressedOnce) {
                super.onBackPressed();
                // Runs after super.onBackPressed, whose default also finishes the activity.
                finish();
            } else {
                backPressedOnce = true;
                Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();
                // The Handler posts to the looper of the thread that creates it, here the UI
                // thread. Pressing at 0 ms shows the toast, a press at 600 ms exits, and a press
                // at 1200 ms only shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 1000);
            }
        }
    }
}
