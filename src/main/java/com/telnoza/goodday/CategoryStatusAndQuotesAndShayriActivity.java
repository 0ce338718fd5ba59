/*
 * Lists text entries of one sub-category fetched from the backend, with open, share, copy and
 * WhatsApp-share actions on each row. onCreate builds the table name by joining
 * MainSubCategoriActivity.productTable and ContentFragment.subProductTable, and it takes the
 * toolbar title from ContentFragment.titleText. Those static fields must therefore be set before
 * this activity starts. With a connection it queries the sub-category endpoint with that table
 * name, fills a single-column RecyclerView and shows an interstitial ad; without one it shows the
 * no-internet dialog. Every row action checks the network first, copying to the clipboard
 * included.
 */
package com.telnoza.goodday;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telnoza.goodday.base.App;
import com.telnoza.goodday.content.ContentFragment;
import com.telnoza.goodday.model.TextEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryStatusAndQuotesAndShayriActivity extends AppCompatActivity {
    RecyclerView statusList;
    ArrayList<TextEntry> statuses = new ArrayList<>();
    ImageView background;
    /**
     * Public static, so it keeps the last joined name after this activity is gone; each onCreate
     * overwrites it.
     */
    public static String tableName;
    public static String  title;
    /**
     * Stopped in onDestroy, so no further requests from this queue are processed after the
     * activity is destroyed.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_display);
        requestQueue= Volley.newRequestQueue(this);
        statusList=(RecyclerView)findViewById(R.id.rv_list_item);
        background=(ImageView)findViewById(R.id.main_bg);

        // Plain string concatenation: if the two fields held "X" and "Y", the table name would be
        // "XY"; a null field becomes the text "null".
        tableName = MainSubCategoriActivity.productTable + ContentFragment.subProductTable;


        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Read before the action bar is configured, so the toolbar shows the title that
        // ContentFragment held at creation time.
        title = ContentFragment.titleText;

        // Assumes the theme provides an action bar; a null return here would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if(App.isNetworkAvailable(this)){
            loadStatuses();
            // Requested right after the load is queued and only when online, so the ad and the
            // list load proceed at the same time.
            App.showInterstitialAd(this);
        } else{
            App.showNoInternetDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
    private void loadStatuses() {
        // tableName is concatenated as is into the t_name query parameter.
        String url = "http://www.backend.example/good_day/SUBcategory.php?t_name="+tableName;
        statuses.clear();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,url,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseStatuses(response);

                    }
                    public void parseStatuses(JSONObject response) {
                        try {
                            TextEntry entry;
                            // Each element must have "id" and "data"; a missing key throws
                            // JSONException, which keeps the entries added so far and skips
                            // attaching the adapter.
                            JSONArray jsonArray=response.getJSONArray("result");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject object=jsonArray.getJSONObject(i);
                                entry=new TextEntry();
                                entry.setId(object.getString("id"));
                                entry.setText(object.getString("data"));
                                statuses.add(entry);
                            }
                            // The adapter gets the same list object, which is also the list later
                            // serialized into FullViewTextActivity's intent.
                            StatusAdapter adapter=new StatusAdapter(CategoryStatusAndQuotesAndShayriActivity.this,statuses);
                            statusList.setVisibility(View.VISIBLE);
                            statusList.setHasFixedSize(true);
                            GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),1);
                            statusList.setLayoutManager(gridLayoutManager);
                            statusList.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
        requestQueue.add(jsonObjectRequest);
    }

    public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

        /**
         * Fields declared after the constructor are still ordinary instance fields; declaration
         * order does not affect assignment here.
         */
        public StatusAdapter(Context context, ArrayList<TextEntry> statuses) {
            this.statuses=statuses;
            this.context = context;
        }

        private Context context;
        private ArrayList<TextEntry> statuses;

        @Override
        public int getItemCount() {
            return statuses.size();
        }

        @Override
        public StatusAdapter.StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
            return new StatusAdapter.StatusViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StatusViewHolder holder, final int position) {

            // Only the displayed text is rendered from HTML; share, copy and WhatsApp use the raw
            // getText() value, so any markup is sent as is.
            holder.statusText.setText(Html.fromHtml(statuses.get(position).getText()));
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    if(App.isNetworkAvailable(CategoryStatusAndQuotesAndShayriActivity.this)) {
                        Intent intent = new Intent(CategoryStatusAndQuotesAndShayriActivity.this, FullViewTextActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole list plus the tapped index is sent, so the next screen gets
                        // every entry; serializing it requires every TextEntry to be Serializable
                        // at runtime.
                        bundle.putInt("position", position);
                        bundle.putSerializable("modelData", statuses);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else{
                        App.showNoInternetDialog(CategoryStatusAndQuotesAndShayriActivity.this);
                    }
                }
            });

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(App.isNetworkAvailable(CategoryStatusAndQuotesAndShayriActivity.this)) {
                        String text = statuses.get(position).getText();
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // The shared text is the raw entry, a blank line, the app name and a store
                        // link for this package.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text+ " \n\n " +getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + getPackageName());


                        startActivity(shareIntent);
                    } else{
                        App.showNoInternetDialog(CategoryStatusAndQuotesAndShayriActivity.this);
                    }
                }
            });
            holder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(App.isNetworkAvailable(CategoryStatusAndQuotesAndShayriActivity.this)) {
                        String text= statuses.get(position).getText();
                        ClipboardManager myClipboard;
                        // The clipboard service is looked up through the adapter's context, which
                        // is this activity.
                        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        myClipboard.setText(text);
                        Toast.makeText(context, "Text Copy",Toast.LENGTH_SHORT).show();
                    } else{
                        App.showNoInternetDialog(CategoryStatusAndQuotesAndShayriActivity.this);
                    }
                }
            });

            holder.whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(App.isNetworkAvailable(CategoryStatusAndQuotesAndShayriActivity.this)) {
                        String text = statuses.get(position).getText();

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // setPackage limits the intent to that one app; if it is not installed,
                        // startActivity throws ActivityNotFoundException, which the catch below
                        // turns into a toast.
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text+ " \n\n " +getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + getPackageName());


                        try {
                            startActivity(shareIntent);
                        } catch (ActivityNotFoundException ex) {                        //Can't start activity
                            Toast.makeText(context,"Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                        }
                    } else{
                        App.showNoInternetDialog(CategoryStatusAndQuotesAndShayriActivity.this);
                    }
                }
            });
        }

        /**
         * Caches the text view, the row container and the three action icons once per inflated
         * row, so binding only attaches text and listeners.
         */
        public class StatusViewHolder extends RecyclerView.ViewHolder {

            private TextView statusText;
            LinearLayout container;
            ImageView  whatsappButton,   shareButton,  copyButton;
            public StatusViewHolder(View itemView) {
                super(itemView);
                statusText = (TextView)itemView.findViewById(R.id.item_list_txt);
                container= (LinearLayout) itemView.findViewById(R.id.texts);
                whatsappButton=(ImageView)itemView.findViewById(R.id.whatsapp);
                shareButton=(ImageView)itemView.findViewById(R.id.share);
                copyButton=(ImageView)itemView.findViewById(R.id.copy);
            }
        }
    }
}
