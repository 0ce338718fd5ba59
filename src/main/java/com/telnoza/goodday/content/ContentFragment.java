/*
 * Shows one server-fed list inside a screen, plus a banner ad, with the list chosen from static
 * selections held by CategoryActivity and MainSubCategoriActivity. onCreateView reads those
 * selections and, when the network is up, calls one of four load methods. Each load method clears
 * its backing list, builds a URL from the selections and sends a Volley GET. It then parses the
 * "result" array into model objects and installs a fresh adapter on one of the two RecyclerViews.
 * Item taps write the public static fields and start another activity, except that a sub-category
 * tap outside text mode chains loadHindiVideos, which swaps listView for hindiListView.
 */
package com.telnoza.goodday.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telnoza.goodday.CategoryActivity;
import com.telnoza.goodday.CategoryStatusAndQuotesAndShayriActivity;
import com.telnoza.goodday.FullVideoStatusActivity;
import com.telnoza.goodday.ImagesFullViewActivity;
import com.telnoza.goodday.MainSubCategoriActivity;
import com.telnoza.goodday.R;
import com.telnoza.goodday.VideoActivity;
import com.telnoza.goodday.base.App;
import com.telnoza.goodday.model.Category;
import com.telnoza.goodday.model.Event;
import com.telnoza.goodday.model.Profile;
import com.telnoza.goodday.model.Setting;
import com.telnoza.goodday.model.TimeRange;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All five adapters are inner classes, so their click handlers can call getContext, startActivity
 * and the load methods of the fragment that created them.
 */
public class ContentFragment extends Fragment {
    /**
     * Replaced by a new adapter each time a full-video response is parsed, and null until the
     * first such response arrives.
     */
    public static FullVideoAdapter fullVideoAdapter;
    /**
     * Both lists are reassigned on every onCreateView. The adapters read their current width or
     * height at bind time to size grid cells, so binding depends on these holding the laid-out
     * views. listView carries sub-categories, video status, full videos or dp images;
     * hindiListView carries only the second-level video list.
     */
    public static RecyclerView listView,hindiListView;
    /**
     * Created in onCreateView and stopped in onDestroyView. Every load method adds to it, so a
     * load must not run before onCreateView has set it.
     */
    RequestQueue requestQueue;
    /**
     * Overwritten by every load call. The video adapters pass the value current at tap time to the
     * launched activity as the "jsonUrl" extra.
     */
    String jsonUrl;
    protected ArrayList<String> names;
    /**
     * Each backing list is cleared at the start of its load method and refilled by the response.
     * Adapters keep a reference to the same list, not a copy, so clearing it also empties the data
     * an existing adapter shows.
     */
    ArrayList< Event> subCategoryItems = new ArrayList< >();
    ArrayList<Category> videoStatusItems = new ArrayList< >();
    ArrayList<TimeRange> hindiVideoItems = new ArrayList< >();
    ArrayList< Setting> jokesItems = new ArrayList< >();
    ArrayList< Profile> fullVideoItems = new ArrayList< >();
    /**
     * Written by item taps. subProductTable is read back by loadHindiVideos to build its URL.
     * posterImage and titleText are not put into any intent, so they reach other code only through
     * these static fields.
     */
    public static String subProductTable,posterImage,sessionId,titleText,tableName;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them from
     * saved state.
     */
    public ContentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        names = new ArrayList< >();

    }

    /**
     * Order matters here: the queue and both list references are assigned before any load method
     * runs, because the response handlers use all three.
     */
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        // A new queue is built for each view, matching the stop in onDestroyView.
        requestQueue = Volley.newRequestQueue(getContext());

        hindiListView = (RecyclerView) view.findViewById(R.id.hindilist_view);

        listView = (RecyclerView) view.findViewById(R.id.list_view);

        // Initialises the Mobile Ads SDK with the app id before the banner below asks for an ad.
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");

        // Load an ad into the AdMob banner view.
        AdView adView = (AdView) view.findViewById(R.id.adView);
        // A plain request with no targeting options.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);


        // Chooses the data source. For "video_id", the choice goes by product table, then by
        // title. For "jokes_id", the dp image grid is loaded. Anything else loads the sub-category
        // list. For example, selectedColumnId "video_id" with productTable "hindi_video" loads
        // sub-categories whose taps later fetch videos.
        if (CategoryActivity.selectedColumnId.equals("video_id")) {

            // The constant-first equals also yields false, rather than throwing, when productTable
            // is null.
            if("hindi_video".equals(MainSubCategoriActivity.productTable)){
                // Each branch checks connectivity first. Without a network only the dialog
                // appears, no request is queued, and both lists stay empty.
                if (App.isNetworkAvailable(getContext())) {
                    loadSubCategories();
                } else {
                    App.showNoInternetDialog(getContext());
                }
            } else if(CategoryActivity.selectedTitle.equals("Full Screen Video Status")){
                if (App.isNetworkAvailable(getContext())) {
                    loadFullVideos();
                } else {
                    App.showNoInternetDialog(getContext());
                } }else {
                if (App.isNetworkAvailable(getContext())) {
                    loadVideoStatus();
                } else {
                    App.showNoInternetDialog(getContext());
                }
            }

        } else if (CategoryActivity.selectedColumnId.equals("jokes_id")) {

            if (App.isNetworkAvailable(getContext())) {
                loadJokes();
            } else {
                App.showNoInternetDialog(getContext());
            }

        } else {

            if (App.isNetworkAvailable(getContext())) {
                loadSubCategories();
            } else {
                App.showNoInternetDialog(getContext());
            }
        }

        // Returned before any response arrives. The lists are filled later, when Volley delivers
        // the parsed response on the main thread.
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers, so no further requests in it are processed once the view
        // is gone.
        requestQueue.stop();
    }

    // RECYCLERVIEW
    public class SayriAdapter extends RecyclerView.Adapter<SayriAdapter.SayriHolder>{

        private Context context;
        private ArrayList<Event> items;

        public SayriAdapter(Context context, ArrayList<Event> itemsDataAdapter) {
            this.items = itemsDataAdapter;
            this.context = context;
        }

        @Override
        public SayriHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            return createSayriHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder( SayriHolder holder,  int position) {
            bindSayriHolder(holder, position);
        }

        /**
         * Inflates sayri_list without attaching it, so RecyclerView controls when the row joins
         * the parent.
         */
        public SayriHolder createSayriHolder( ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sayri_list, parent, false);
            return new SayriHolder(itemView);
        }

        public void bindSayriHolder(final SayriHolder holder, final int position) {

            // Passing the title through Html.fromHtml renders any HTML markup or entities in
            // dp_title as formatted text instead of raw tags.
            holder.label.setText(Html.fromHtml(items.get(position).getTitle()));

            // Picasso loads the poster asynchronously; a recycled holder's new request replaces
            // the one for its previous row.
            Picasso.with(context).load(items.get(position).getImagePoster()).into(holder.icon);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both values are stored before branching. loadHindiVideos reads
                    // subProductTable for its f_name parameter, so this assignment must come
                    // first.
                    subProductTable= items.get(position).getSubProductTable();
                    posterImage=items.get(position).getImagePoster();

                    // Exactly "text" opens CategoryStatusAndQuotesAndShayriActivity. Any other
                    // value loads the videos of the tapped sub-category into this fragment.
                    if (MainSubCategoriActivity.sendLink.equals("text")) {

                        if (App.isNetworkAvailable(getContext())) {

                            Intent intent;
                            intent = new Intent(getActivity(), CategoryStatusAndQuotesAndShayriActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // Joins the screen title and item title with a space; for example,
                            // actionBarTitle "Quotes" and title "Morning" give "Quotes Morning".
                            // It is set before startActivity so the value is in place when the new
                            // screen starts.
                            titleText = MainSubCategoriActivity.actionBarTitle+" "+items.get(position).getTitle();
                            startActivity(intent);
                        } else {
                            App.showNoInternetDialog(getContext());
                        }
                    } else {
                        if (App.isNetworkAvailable(getContext())) {
                            loadHindiVideos();
                        } else {
                            App.showNoInternetDialog(getContext());
                        }
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the live size of the shared list, so the count follows any clear or add on it.
            return items.size();
        }

        /**
         * Looks up the row's views once per inflated row, so binding does no repeated view
         * lookups.
         */
        public class SayriHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            private TextView label;
            LinearLayout container;

            public SayriHolder(View itemView) {

                super(itemView);

                icon = (ImageView) itemView.findViewById(R.id.cat_icon);
                label = (TextView) itemView.findViewById(R.id.lable_list);
                container = (LinearLayout) itemView.findViewById(R.id.sayri_list);
            }
        }
    }

    /**
     * Shows TimeRange items as image tiles in hindiListView. A tap starts VideoActivity with the
     * tapped video's path.
     */
    public class HindiVideoAdapter extends RecyclerView.Adapter<HindiVideoAdapter.HindiVideoHolder>{

        private Context context;
        private ArrayList<TimeRange> items;

        public HindiVideoAdapter(Context context, ArrayList<TimeRange> itemsDataAdapter) {
            this.items = itemsDataAdapter;
            this.context = context;
        }

        @Override
        public HindiVideoHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            return createHindiVideoHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder( HindiVideoHolder holder,  int position) {
            bindVideoHolder(holder, position);
        }

        public HindiVideoHolder createHindiVideoHolder( ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list, parent, false);
            return new HindiVideoHolder(itemView);
        }

        public void bindVideoHolder(final HindiVideoHolder holder, final int position) {

            // Width and height are both half of hindiListView's width, giving square cells that
            // fit the two-column grid. For example, a 1080 px wide list gives 540×540 cells;
            // integer division turns 1081 into 540 as well.
            holder.container.getLayoutParams().width = (hindiListView.getWidth()) / 2;
            holder.container.getLayoutParams().height = (hindiListView.getWidth()) / 2;

            Picasso.with(context).load(items.get(position).getVideoImage()).into(holder.icon);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stored in the static field and also passed as the "EXTRA_SESSION_ID" extra.
                    sessionId = items.get(position).getVideoPath();

                    if (App.isNetworkAvailable(getContext())) {

                        Intent intent;
                        intent = new Intent(getContext(), VideoActivity.class);

                        intent.putExtra("EXTRA_SESSION_ID", sessionId);
                        // At tap time jsonUrl holds the URL from the most recent loadHindiVideos
                        // call, since that call filled this list.
                        intent.putExtra("jsonUrl",jsonUrl);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        App.showNoInternetDialog(getContext());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class HindiVideoHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            private TextView label;
            LinearLayout container;

            public HindiVideoHolder(View itemView) {

                super(itemView);

                icon = (ImageView) itemView.findViewById(R.id.video_cat_icon);
                label = (TextView) itemView.findViewById(R.id.video_lable_list);
                container = (LinearLayout) itemView.findViewById(R.id.video_sayri_list);
            }
        }
    }

    /**
     * Shows Category items as video tiles in listView, using the same row layout as
     * HindiVideoAdapter. A tap starts VideoActivity.
     */
    public class VideoStatusAdapter extends RecyclerView.Adapter<VideoStatusAdapter.VideoStatusHolder>{

        private Context context;
        private ArrayList<Category> items;

        public VideoStatusAdapter(Context context, ArrayList<Category> itemsDataAdapter) {
            this.items = itemsDataAdapter;
            this.context = context;
        }

        @Override
        public VideoStatusHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            return createVideoStatusHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder( VideoStatusHolder holder,  int position) {
            bindVideoStatusHolder(holder, position);
        }

        public VideoStatusHolder createVideoStatusHolder( ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list, parent, false);
            return new VideoStatusHolder(itemView);
        }

        public void bindVideoStatusHolder(final VideoStatusHolder holder, final int position) {

            // Square cells sized from listView, half its width per side, to fit the two-column
            // grid.
            holder.container.getLayoutParams().width = (listView.getWidth()) / 2;
            holder.container.getLayoutParams().height = (listView.getWidth()) / 2;

            Picasso.with(context).load(items.get(position).getVideoImage()).into(holder.icon);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The path of the tapped item becomes both the static sessionId and the intent
                    // extra.
                    sessionId = items.get(position).getVideoPath();

                    if (App.isNetworkAvailable(getContext())) {

                        Intent intent;
                        intent = new Intent(getContext(), VideoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("EXTRA_SESSION_ID", sessionId);
                        intent.putExtra("jsonUrl",jsonUrl);
                        startActivity(intent);
                    } else {
                        App.showNoInternetDialog(getContext());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class VideoStatusHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            private TextView label;
            LinearLayout container;

            public VideoStatusHolder(View itemView) {

                super(itemView);

                icon = (ImageView) itemView.findViewById(R.id.video_cat_icon);
                label = (TextView) itemView.findViewById(R.id.video_lable_list);
                container = (LinearLayout) itemView.findViewById(R.id.video_sayri_list);
            }
        }
    }

    /**
     * Shows Profile items as tall tiles. A tap opens FullVideoStatusActivity with the video path,
     * current URL and table name.
     */
    public class FullVideoAdapter extends RecyclerView.Adapter<FullVideoAdapter.FullVideoHolder>{

        private Context context;
        private List<Profile> items;
        /**
         * Filled once in the constructor with the list's contents at that moment. Later clears or
         * adds on fullVideoItems change items but not this snapshot.
         */
        ArrayList<Profile> itemsCopy = new ArrayList<>();

        public FullVideoAdapter(Context context, ArrayList<Profile> itemsDataAdapter) {
            this.items = itemsDataAdapter;
            this.context = context;
            this.itemsCopy.addAll(itemsDataAdapter);
        }

        @Override
        public FullVideoHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            return createFullVideoHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder( FullVideoHolder holder,  int position) {
            bindFullVideoHolder(holder, position);
        }

        public FullVideoHolder createFullVideoHolder( ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.full_video_list, parent, false);
            return new FullVideoHolder(itemView);
        }

        public void bindFullVideoHolder(final FullVideoHolder holder, final int position) {

            // Unlike the other grids, height comes from the list's height. For example, a
            // 1080×1600 list gives 540×800 cells, so two rows of two fill the visible area.
            holder.container.getLayoutParams().width = (listView.getWidth()) / 2;
            holder.container.getLayoutParams().height = (listView.getHeight()) / 2;

            Picasso.with(context).load(items.get(position).getVideoImage()).into(holder.icon);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sessionId = items.get(position).getVideoPath();
                    // The table name is read from MainSubCategoriActivity at tap time and sent as
                    // the "tbl" extra.
                    tableName = MainSubCategoriActivity.selectedCategory;

                    if (App.isNetworkAvailable(getContext())) {
                        Intent intent;
                        intent = new Intent(getContext(), FullVideoStatusActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("EXTRA_SESSION_ID", sessionId);
                        intent.putExtra("jsonUrl",jsonUrl);
                        intent.putExtra("tbl",tableName);
                        startActivity(intent);
                    } else {
                        App.showNoInternetDialog(getContext());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FullVideoHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            private TextView label;
            LinearLayout container;

            public FullVideoHolder(View itemView) {

                super(itemView);

                icon = (ImageView) itemView.findViewById(R.id.video_cat_icon);
                label = (TextView) itemView.findViewById(R.id.video_lable_list);
                container = (LinearLayout) itemView.findViewById(R.id.video_sayri_list);
            }
        }
    }

    /**
     * Shows Setting images in a square grid. A tap opens ImagesFullViewActivity with the whole
     * list and the tapped index.
     */
    public class DpAdapter extends RecyclerView.Adapter<DpAdapter.DpHolder>{

        private Context context;
        private ArrayList<Setting> items;

        public DpAdapter(Context context, ArrayList<Setting> itemsDataAdapter) {
            this.items = itemsDataAdapter;
            this.context = context;
        }

        @Override
        public DpHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            return createDpHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder( DpHolder holder,  int position) {
            bindDpHolder(holder, position);
        }

        public DpHolder createDpHolder( ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dp_view, parent, false);
            return new DpHolder(itemView);
        }

        public void bindDpHolder(final  DpHolder holder, final int position) {

            // Square cells, half of listView's width per side, matching the two-column grid set in
            // loadJokes.
            holder.container.getLayoutParams().width = (listView.getWidth()) / 2;
            holder.container.getLayoutParams().height = (listView.getWidth()) / 2;

            Picasso.with(context).load(items.get(position).getImagePath()).into(holder.icon);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (App.isNetworkAvailable(getContext())) {

                        Intent intent;
                        intent = new Intent(getContext(), ImagesFullViewActivity.class);
                        Bundle bundle = new Bundle();
                        // The position captured when this row was bound.
                        bundle.putInt("position", position);
                        // Table and title are read from MainSubCategoriActivity's static fields at
                        // the moment of the tap.
                        bundle.putString("tbl",MainSubCategoriActivity.productTable);
                        bundle.putString("TITLE",MainSubCategoriActivity.actionBarTitle);
                        // The whole ArrayList goes into the bundle. ArrayList is Serializable, but
                        // each Setting element must be as well for the bundle to be written when
                        // the activity starts.
                        bundle.putSerializable("dpmodelData", items);

                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        App.showNoInternetDialog(getContext());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class DpHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            LinearLayout container;

            public DpHolder(View itemView) {

                super(itemView);

                icon = (ImageView) itemView.findViewById(R.id.dp_cat_img);
                container = (LinearLayout) itemView.findViewById(R.id.dp_l);
            }
        }
    }



    /**
     * Fetches full-screen video entries for the current product table and category, then shows
     * them in a two-column grid on listView.
     */
    private void loadFullVideos() {

        fullVideoItems.clear();

        // Only folder_name is encoded; for example, categoryTitle "Good Morning" becomes
        // "Good%20Morning". table_name is appended as it stands.
        jsonUrl = "http://www.statusfeed.example/fullscreenvideostatus/getAlliFullScreenVideoStatus.php?table_name="+MainSubCategoriActivity.productTable+"&folder_name="+Uri.encode(MainSubCategoriActivity.categoryTitle);

        // The final null is the error listener, so a failed request brings no callback and the
        // list stays as it was.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, jsonUrl, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                parseFullVideos(response);
            }

            // Each element of "result" must carry id, title, video_path and video_image. getString
            // throws JSONException on a missing key, which ends the loop. Items added before the
            // throw stay in fullVideoItems, but no adapter is set.
            public void parseFullVideos( JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);

                        Profile model = new Profile();
                        model.setId(json.getString("id"));
                        model.setTitle(json.getString("title"));
                        model.setVideoPath(json.getString("video_path"));
                        model.setVideoImage(json.getString("video_image"));

                        fullVideoItems.add(model);
                    }

                    // A new adapter is built on every response and also kept in the static field.
                    // listView is shown and hindiListView hidden.
                    fullVideoAdapter = new FullVideoAdapter(getContext(),fullVideoItems);
                    listView.setVisibility(View.VISIBLE);
                    hindiListView.setVisibility(View.GONE);
                    // Tells RecyclerView that its own size does not change with the adapter's
                    // contents, so item changes skip a full relayout of the list.
                    listView.setHasFixedSize(true);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                    listView.setLayoutManager(gridLayoutManager);
                    listView.setAdapter(fullVideoAdapter);

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, null);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches dp image paths for the current product table and shows them through DpAdapter in a
     * two-column grid on listView.
     */
    private void loadJokes() {
        jokesItems.clear();

        jsonUrl = "http://www.statusfeed.example/good_day/getJokesCategory.php?tbl_name="+MainSubCategoriActivity.productTable;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, jsonUrl, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                parseJokes(response);
            }

            public void parseJokes( JSONObject response) {
                try {
                    // A response with no "result" key throws before the loop, leaving jokesItems
                    // empty and no adapter set.
                    JSONArray jsonArray = response.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);

                        Setting model = new Setting();
                        model.setId(json.getString("id"));
                        // Only id and dp_path are read, so each Setting carries no title.
                        model.setImagePath(json.getString("dp_path"));


                        jokesItems.add(model);
                    }

                    DpAdapter newAdp = new DpAdapter(getContext(),jokesItems);
                    listView.setVisibility(View.VISIBLE);
                    listView.setHasFixedSize(true);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                    listView.setLayoutManager(gridLayoutManager);
                    listView.setAdapter(newAdp);


                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, null);
        requestQueue.add(jsonObjectRequest);

    }
    /**
     * Fetches the sub-categories for the selected column and table, then shows them as a
     * single-column list on listView.
     */
    private void loadSubCategories() {
        subCategoryItems.clear();
        // The column name comes from MainSubCategoriActivity and the table name from
        // CategoryActivity, both read when this method runs.
        jsonUrl = "http://www.statusfeed.example/good_day/getAllInOneSubCategory.php?clmn_name="+MainSubCategoriActivity.columnName+"&t_name="+CategoryActivity.selectedTableName;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, jsonUrl, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                parseSubCategories(response);
            }

            public void parseSubCategories( JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);

                        Event model = new Event();
                        // sub_product_tbl is kept on each item because a later tap copies it to
                        // subProductTable, which becomes loadHindiVideos' f_name parameter.
                        model.setSubCategoryId(json.getString("sub_cat_id"));
                        model.setTitle(json.getString("dp_title"));
                        model.setImagePoster(json.getString("dp_image_poster"));
                        model.setSubProductTable(json.getString("sub_product_tbl"));


                        subCategoryItems.add(model);
                    }

                    SayriAdapter newAdp = new SayriAdapter(getContext(),subCategoryItems);
                    listView.setVisibility(View.VISIBLE);
                    hindiListView.setVisibility(View.GONE);
                    listView.setHasFixedSize(true);
                    // A span count of 1 makes the grid a plain vertical list, unlike the
                    // two-column video and image grids.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
                    listView.setLayoutManager(gridLayoutManager);
                    listView.setAdapter(newAdp);


                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, null);
        requestQueue.add(jsonObjectRequest);

    }
    /**
     * Fetches video status entries for the current product table and shows them through
     * VideoStatusAdapter in a two-column grid on listView.
     */
    private void loadVideoStatus() {

        videoStatusItems.clear();

        jsonUrl = "http://www.statusfeed.example/good_day/getVideoStatus.php?t_name="+MainSubCategoriActivity.productTable;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, jsonUrl, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                parseVideoStatus(response);
            }

            public void parseVideoStatus( JSONObject response) {
                try {
                    // Parsing stops at the first element missing any of the four keys; the catch
                    // only logs the trace.
                    JSONArray jsonArray = response.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);

                        Category model = new Category();
                        model.setId(json.getString("id"));
                        model.setTitle(json.getString("title"));
                        model.setVideoPath(json.getString("video_path"));
                        model.setVideoImage(json.getString("video_image"));

                        videoStatusItems.add(model);
                    }

                    // Each response installs a new adapter over the cleared-and-refilled
                    // videoStatusItems.
                    VideoStatusAdapter newAdp = new VideoStatusAdapter(getContext(),videoStatusItems);
                    listView.setVisibility(View.VISIBLE);
                    hindiListView.setVisibility(View.GONE);
                    listView.setHasFixedSize(true);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                    listView.setLayoutManager(gridLayoutManager);
                    listView.setAdapter(newAdp);


                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, null);
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Runs from a SayriAdapter tap, not from onCreateView. It fetches the videos of the tapped
     * sub-category and replaces the visible list with hindiListView on the same screen.
     */
    private void loadHindiVideos() {

        hindiVideoItems.clear();

        // t_name is the product table; f_name is the subProductTable that the tap stored just
        // before this call.
        jsonUrl = "http://www.statusfeed.example/good_day/getHindiVideo.php?t_name="+MainSubCategoriActivity.productTable+"&f_name="+subProductTable;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, jsonUrl, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                parseHindiVideos(response);
            }

            public void parseHindiVideos( JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);

                        TimeRange model = new TimeRange();
                        model.setId(json.getString("id"));
                        model.setTitle(json.getString("title"));
                        model.setVideoPath(json.getString("video_path"));
                        model.setVideoImage(json.getString("video_image"));

                        hindiVideoItems.add(model);
                    }

                    HindiVideoAdapter newAdp = new HindiVideoAdapter(getContext(),hindiVideoItems);
                    // Showing hindiListView and hiding listView makes the video grid take the
                    // sub-category list's place.
                    hindiListView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    hindiListView.setHasFixedSize(true);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                    hindiListView.setLayoutManager(gridLayoutManager);
                    // A fresh adapter replaces any earlier one, so tapping another sub-category
                    // swaps the grid to that sub-category's videos.
                    hindiListView.setAdapter(newAdp);


                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, null);
        requestQueue.add(jsonObjectRequest);

    }

}
