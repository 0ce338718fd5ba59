/*
 * Shows a single-column list of categories fetched as JSON from the backend and routes a tap on
 * the first row to DPMainActivity and any other row to MainSubCategoriActivity. onCreate stores
 * the push token and requests permissions. If the network is up, it then posts the stored token to
 * the registration endpoint and loads the categories. Both requests go through the activity's own
 * Volley queue, which onDestroy stops. The tapped row's position, table name, column id and title
 * are kept in public static fields, and only the title also travels in the intent extras.
 * onBackPressed only leaves through a listener passed into the chain of calls on c.
 */
package com.telnoza.goodday;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.c.a.c;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.telnoza.goodday.Service.FcmTokenStore;
import com.telnoza.goodday.base.App;
import com.telnoza.goodday.base.PermissionActivity;
import com.telnoza.goodday.model.JournalEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends PermissionActivity {
    /**
     * The same list object is handed to CategoryAdapter, so the adapter reads whatever this list
     * holds; loadCategories clears it before sending the request.
     */
    ArrayList<JournalEntry> categories = new ArrayList<>();
RequestQueue requestQueue;
RecyclerView categoryList;
    /**
     * These statics outlive the activity and are overwritten on every tap; selectedTitle is only
     * assigned for rows other than the first, so after tapping row 0 it keeps its earlier value.
     */
    public static int selectedPosition;
    public static String selectedColumnId;
    public static String selectedTableName;
    public static String selectedTitle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // One queue per activity instance; onDestroy stops it so no further requests from it are
        // processed after the activity goes away.
        requestQueue= Volley.newRequestQueue(this);
        // Stored before registerDevice runs, because registerDevice reads the token back from the
        // same FcmTokenStore and skips the request when it gets null.
        saveToken(FirebaseInstanceId.getInstance().d());

        String[] permissions = {
                Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET
        };
        // Request code 20 is the value onRequestPermissionsResult checks for.
        super.requestPermissionsIfNeeded(permissions,R.string.permission, 20);

        categoryList=(RecyclerView)findViewById(R.id.category_rev);
        // Without a connection neither registration nor loading happens, and nothing in this
        // activity retries them later.
        if(App.isNetworkAvailable(this)){
            registerDevice();
            loadCategories();
        } else {
            App.showNoInternetDialog(this);
        }

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // Ads are set up whether or not the network check above passed.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    private void saveToken(String token) {
        FcmTokenStore.getInstance(getApplicationContext()).saveToken(token);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 20) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (grantResults.length > 0) {
                    int cameraPermission = grantResults[0];

                }
            }
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }


    /**
     * Parsing, the adapter and the layout manager are all set up inside the response callback, so
     * the list stays without an adapter until a successful response arrives.
     */
    private void loadCategories() {
        categories.clear();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "http://www.backend.example/good_day/getAllInOneCategory.php",

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseCategories(response);
                    }

                    public void parseCategories(JSONObject response) {
                        try {
                            // Every element of "result" must have all six string keys; getString
                            // throws JSONException on a missing key, which stops the loop, keeps
                            // the earlier entries in categories and skips attaching the adapter
                            // below.
                            JSONArray jsonArray = response.getJSONArray("result");
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JournalEntry entry = new JournalEntry();
                                JSONObject object = jsonArray.getJSONObject(i);

                                entry.setId(object.getString("id"));
                                entry.setTitle(object.getString("title"));
                                entry.setColumnName(object.getString("clmn_name"));
                                entry.setImagePoster(object.getString("image_poster"));
                                entry.setColumnId(object.getString("column_id"));
                                entry.setTableName(object.getString("table_name"));

                                categories.add(entry);
                            }
                            CategoryAdapter adapter = new CategoryAdapter(CategoryActivity.this, categories);
                            categoryList.setVisibility(View.VISIBLE);
                            categoryList.setHasFixedSize(true);
                            // A span count of 1 makes the grid a single column.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                            categoryList.setLayoutManager(gridLayoutManager);
                            categoryList.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Back does not leave directly; leaving happens only through the listener passed with
     * R.string.later, the R.string.cancel entry gets no listener, and the R.string.rate_us
     * listener opens the store page when online.
     */
    @Override
    public void onBackPressed() {
        new c(this,
                c.a.HORIZONTAL).f(R.color.white).d(R.color.white).k(R.color.b).c(R.color.black)
                .b(R.string.rate_title)
                .a(R.string.rate_message)
                .p(R.color.darkDeepOrange)
                .o(R.color.darkGreen)
                .q(R.color.colorPrimaryDark)
                .a(R.string.rate_us, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(App.isNetworkAvailable(CategoryActivity.this)) {
                            String appPackageName = getPackageName();
                            // The store page is built from getPackageName(), so it follows
                            // whatever application id is installed.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        } else{
                            App.showNoInternetDialog(CategoryActivity.this);
                        }
                    }
                })
                .b(R.string.cancel,null)
                .c(R.string.later, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CategoryActivity.super reaches PermissionActivity's onBackPressed,
                        // bypassing this override so the same back handling is not run again.
                        CategoryActivity.super.onBackPressed();
                        finish();
                    }
                }).b();
    }
    /**
     * Posts the stored push token as form field "token"; a null token shows a toast and sends
     * nothing, and a failed request shows the Volley error message in a long toast.
     */
    private void registerDevice() {
        final String token = FcmTokenStore.getInstance(this).getToken();
        if (token != null) {
            StringRequest stringRequest =
                    new StringRequest(Request.Method.POST, "http://www.backend.example/Notification/RegisterDevice.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    parseResponse(response);
                                }

                                public void parseResponse(String response) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(CategoryActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("token", token);
                            return params;
                        }
                    };
            // The activity's own queue, which stops with it.
            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(this, "Token not generated ! try  again .", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Holds the activity's categories list by reference, so it reflects later changes to that list
     * only when notified or re-attached.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        private ArrayList<JournalEntry> categories;
        private Context context;

        public CategoryAdapter(Context context, ArrayList<JournalEntry> categories) {
            this.categories=categories;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_main, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {

            // Row height is a quarter of the list's current width: a 1080 px wide list gives 270
            // px rows, and before the list is laid out getWidth() is 0, which gives 0.
            holder.container.getLayoutParams().height = categoryList.getWidth()/4;
            // Titles may contain HTML markup, which Html.fromHtml turns into styled text.
            holder.label.setText(Html.fromHtml(categories.get(position).getTitle()));
            Picasso.with(context).load(categories.get(position).getImagePoster()).into(holder.icon);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final value captured when the row was bound, and it is used
                    // as the index into categories for the table name and column id.
                    selectedPosition =position;
                    selectedTableName =categories.get(selectedPosition).getTableName();
                    selectedColumnId =categories.get(selectedPosition).getColumnId();
                    // Only row 0 goes to DPMainActivity; every other row goes to
                    // MainSubCategoriActivity, and each branch first checks the network.
                    if(selectedPosition ==0){
                        if(App.isNetworkAvailable(CategoryActivity.this)) {
                            Intent showQuote = new Intent(CategoryActivity.this, DPMainActivity.class);
                            showQuote.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(showQuote);
                        } else{
                            App.showNoInternetDialog(CategoryActivity.this);
                        }
                    }
                    else{
                        if(App.isNetworkAvailable(CategoryActivity.this)) {
                            selectedTitle =categories.get(position).getTitle();

                          Intent i = new Intent(CategoryActivity.this, MainSubCategoriActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The title is passed twice: in the static selectedTitle and in the
                            // "TITLE" extra.
                            Bundle bundle = new Bundle();
                            bundle.putString("TITLE", selectedTitle);
                            i.putExtras(bundle);
                            CategoryActivity.this.startActivity(i);

                        } else{
                            App.showNoInternetDialog(CategoryActivity.this);
                        }
                    }
                }
            });
        }

        /**
         * Looks up the icon, label and container once per inflated row, so binding only sets their
         * contents.
         */
        public class CategoryViewHolder extends RecyclerView.ViewHolder {

            LinearLayout container;
            private ImageView icon;
            private TextView label;

            public CategoryViewHolder(View itemView) {
                super(itemView);

                icon = (ImageView)itemView.findViewById(R.id.cat_icon);
                label= (TextView) itemView.findViewById(R.id.lable_list);
                container=(LinearLayout)itemView.findViewById(R.id.sayri_list);

            }
        }
    }
}
