/*
 * Shows a two-level browser of pictures fetched from a web service. onCreate requests the
 * subcategory list for the column and table held in CategoryActivity's static fields, and the
 * response fills subCategories and shows it in dpRecyclerView as one column through
 * SubCategoryAdapter. Tapping a subcategory stores its table name and title in tableName and
 * pageTitle, then loadCategories fetches that table's pictures into categories and shows them in
 * subCategoryRecyclerView as a two-column grid through CategoryAdapter. Tapping a picture opens
 * ImagesFullViewActivity with the whole list, the tapped position, tableName and pageTitle. The
 * back button leaves the grid for the list, and from the list it needs a second press within one
 * second to close the activity.
 */
package com.telnoza.goodday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telnoza.goodday.model.Event;
import com.telnoza.goodday.model.Setting;
import com.telnoza.goodday.base.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPMainActivity extends AppCompatActivity {

    RecyclerView dpRecyclerView;
    /**
     * Filled by loadSubCategories and handed by reference to each new SubCategoryAdapter; its
     * Event items carry the table name that loadCategories later uses.
     */
    ArrayList<Event> subCategories = new ArrayList<>();

    RecyclerView subCategoryRecyclerView;
    /**
     * Filled by loadCategories and, on a tap, put whole into the extras for ImagesFullViewActivity
     * under "dpmodelData".
     */
    ArrayList<Setting> categories = new ArrayList<>();
    /**
     * One queue serves both loaders and is stopped in onDestroy.
     */
    RequestQueue requestQueue;
    /**
     * Set when a subcategory is tapped; used as the action bar title and forwarded under "TITLE".
     */
    String pageTitle;
    /**
     * Taken from the tapped subcategory and forwarded under "tbl", so it matches the table whose
     * pictures fill the grid.
     */
    String tableName;
    /**
     * True only during the one second after a first back press on the list screen; a second press
     * in that window closes the activity.
     */
    boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpmain);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("DP");
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        requestQueue = Volley.newRequestQueue(DPMainActivity.this);
        dpRecyclerView = (RecyclerView) findViewById(R.id.dp_recyclerview);
        subCategoryRecyclerView = (RecyclerView) findViewById(R.id.sub_dp_cate);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Offline, neither list is requested and no interstitial is shown; only the dialog
        // appears.
        if (App.isNetworkAvailable(DPMainActivity.this)) {
            loadSubCategories();
            App.showInterstitialAd(this);
        } else {
            App.showNoInternetDialog(DPMainActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers when the activity goes away.
        requestQueue.stop();
    }


    /**
     * Fetches the subcategory list and, on success, swaps in a new SubCategoryAdapter and shows
     * the single-column list.
     */
    private void loadSubCategories() {

        // Both query values come from CategoryActivity's static fields, so they must be set before
        // this activity starts.
        String url = "http://www.content-host.example/good_day/getAllInOneSubCategory.php?clmn_name="+CategoryActivity.selectedColumnId+"&t_name="+CategoryActivity.selectedTableName;

        // Cleared before the request so a repeated load replaces the list instead of appending to
        // it.
        subCategories.clear();

        // The error listener is null, so only a successful response changes the screen.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Each element of "result" must hold all four keys; a missing key
                            // throws JSONException, which ends the loop with the earlier items
                            // already added, and no adapter is set for that response.
                            JSONArray subcatArray = response.getJSONArray("result");
                            for (int i = 0; i < subcatArray.length(); i++) {
                                JSONObject subcatObj = subcatArray.getJSONObject(i);
                                Event model = new Event();
                                model.setSubCategoryId(subcatObj.getString("sub_cat_id"));
                                model.setTitle(subcatObj.getString("dp_title"));
                                model.setImagePoster(subcatObj.getString("dp_image_poster"));
                                // The "dp_sub_cat" value is what a tap later passes to
                                // loadCategories as the table name.
                                model.setTableName(subcatObj.getString("dp_sub_cat"));

                                subCategories.add(model);
                            }

                            SubCategoryAdapter adapter = new SubCategoryAdapter(DPMainActivity.this, subCategories);

                            dpRecyclerView.setVisibility(View.VISIBLE);
                            subCategoryRecyclerView.setVisibility(View.GONE);

                            dpRecyclerView.setHasFixedSize(true);
                            // A span count of 1 makes the grid behave as a single-column list.
                            GridLayoutManager mLayoutManager = new GridLayoutManager(DPMainActivity.this, 1);
                            dpRecyclerView.setLayoutManager(mLayoutManager);

                            dpRecyclerView.setAdapter(adapter);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, null);

        // Add the request to the RequestQueue.
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Same request and parse pattern as loadSubCategories, but for the picture list of one table,
     * shown in the other RecyclerView.
     */
    private void loadCategories(String filterTblName) {

        // filterTblName is the table name of the tapped subcategory.
        String url = "http://www.content-host.example/good_day/getDpCategory.php?tbl_name="+filterTblName;

        categories.clear();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray catArray = response.getJSONArray("result");
                            for (int i = 0; i < catArray.length(); i++) {
                                JSONObject catObj = catArray.getJSONObject(i);
                                Setting model = new Setting();
                                model.setId(catObj.getString("id"));
                                // The "dp_path" value is loaded as an image URL by CategoryAdapter
                                // through Picasso.
                                model.setImagePath(catObj.getString("dp_path"));

                                categories.add(model);
                            }

                            CategoryAdapter adapter = new CategoryAdapter(DPMainActivity.this, categories);

                            dpRecyclerView.setVisibility(View.GONE);
                            subCategoryRecyclerView.setVisibility(View.VISIBLE);

                            subCategoryRecyclerView.setHasFixedSize(true);
                            // Two columns, which matches the half-width cells that
                            // CategoryAdapter.bindView sets.
                            GridLayoutManager mLayoutManager = new GridLayoutManager(DPMainActivity.this, 2);
                            subCategoryRecyclerView.setLayoutManager(mLayoutManager);

                            subCategoryRecyclerView.setAdapter(adapter);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, null);

        // Add the request to the RequestQueue.
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Binds categories to square picture cells; each cell opens the full viewer at its position.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {
        private ArrayList<Setting> items;
        private Context context;

        public CategoryAdapter(Context newContext, ArrayList<Setting> newData) {

            items = newData;
            context = newContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindView((CategoryViewHolder) holder, position);
        }

        public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dp_view, parent, false);

            return new CategoryViewHolder(v);
        }

        public void bindView(CategoryViewHolder holder, final int position) {
            // Makes each cell a square of half the RecyclerView's current width; for example, a
            // width of 1080 px gives 540 by 540 cells, two to a row.
            holder.container.getLayoutParams().width = subCategoryRecyclerView.getWidth() / 2;
            holder.container.getLayoutParams().height = subCategoryRecyclerView.getWidth() / 2;
            Picasso.with(context).load(items.get(position).getImagePath()).into(holder.image);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked again at tap time, since it can change after the
                    // list was shown.
                    if (App.isNetworkAvailable(DPMainActivity.this)) {
                        Intent intent = new Intent(DPMainActivity.this, ImagesFullViewActivity.class);
                        Bundle bundle = new Bundle();
                        // position is captured when the cell is bound and is the index into items
                        // that the full viewer starts from.
                        bundle.putInt("position", position);
                        bundle.putString("tbl", tableName);
                        bundle.putString("TITLE", pageTitle);
                        // The whole list goes through the Bundle as a Serializable, so the viewer
                        // can page through every picture of the table.
                        bundle.putSerializable("dpmodelData", items);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        App.showNoInternetDialog(DPMainActivity.this);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {

            private ImageView image;
            LinearLayout container;

            public CategoryViewHolder(View itemView) {
                super(itemView);

                image = (ImageView) itemView.findViewById(R.id.dp_cat_img);
                container = (LinearLayout) itemView.findViewById(R.id.dp_l);
            }


        }
    }

    /**
     * Binds subCategories to rows of an icon and a title; a row tap switches the screen to that
     * subcategory's picture grid.
     */
    public class SubCategoryAdapter extends RecyclerView.Adapter {

        private ArrayList<Event> items;
        private Context context;

        public SubCategoryAdapter(Context newContext, ArrayList<Event> newData) {
            items = newData;
            context = newContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindView((SubCategoryViewHolder) holder, position);
        }

        public SubCategoryViewHolder createHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sayri_list, parent, false);

            return new SubCategoryViewHolder(v);
        }

        public void bindView(SubCategoryViewHolder holder, final int position) {
            // The title is read as HTML, so markup in "dp_title" is rendered, not shown as text.
            holder.label.setText(Html.fromHtml(items.get(position).getTitle()));
            Picasso.with(context).load(items.get(position).getImagePoster()).into(holder.icon);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (App.isNetworkAvailable(DPMainActivity.this)) {
                        // Stored before the request so a later tap in the grid forwards the same
                        // table that the grid shows.
                        tableName = items.get(position).getTableName();
                        MobileAds.initialize(DPMainActivity.this, "ca-app-pub-0000000000000000~0000000000");
                        App.showInterstitialAd(DPMainActivity.this);
                        loadCategories(items.get(position).getTableName());
                        // The grid is made visible at once, before the response arrives; the
                        // response handler sets the same visibility again along with its new
                        // adapter.
                        dpRecyclerView.setVisibility(View.GONE);
                        subCategoryRecyclerView.setVisibility(View.VISIBLE);
                        // Uses the raw title, not the HTML-rendered one; for example, a title
                        // "Love" gives "DP Love".
                        pageTitle = "DP " + items.get(position).getTitle();
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        getSupportActionBar().setTitle(pageTitle);
                        getSupportActionBar().setDisplayShowHomeEnabled(true);
                    } else {
                        App.showNoInternetDialog(DPMainActivity.this);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class SubCategoryViewHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            private TextView label;
            LinearLayout container;

            public SubCategoryViewHolder(View itemView) {
                super(itemView);

                icon = (ImageView) itemView.findViewById(R.id.cat_icon);
                label = (TextView) itemView.findViewById(R.id.lable_list);
                container = (LinearLayout) itemView.findViewById(R.id.sayri_list);
            }


        }
    }


    @Override
    public void onBackPressed() {
        // A visible grid means the user is inside a subcategory, so back returns to the list and
        // resets the title to "DP".
        if (subCategoryRecyclerView.getVisibility() == View.VISIBLE) {
            subCategoryRecyclerView.setVisibility(View.GONE);
            dpRecyclerView.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("DP");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            if (exitPending) {
                super.onBackPressed();
                this.finish();
            } else {
                // The first press only arms the flag and shows a hint; the Handler clears the flag
                // after 1000 ms, so a press after that starts over.
                exitPending = true;
                Toast.makeText(DPMainActivity.this, "Please click back again to exit", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        exitPending = false;
                    }
                }, 1000);
            }
        }

    }
}
