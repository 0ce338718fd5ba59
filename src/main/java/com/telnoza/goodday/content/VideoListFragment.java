/*
 * Shows a two-column grid of video thumbnails for the category chosen in CategoryActivity, fetched
 * as JSON with Volley and refreshed by swipe. On creation it checks the network, then loads videos
 * and an interstitial ad, or shows the no-connection alert. Each response builds a new
 * VideoGridAdapter over the shared videos list. Tapping a tile stores the video path and title in
 * static fields and starts FullVideoStatusActivity with them and the request URL as extras. The
 * request queue is stopped when the view is destroyed.
 */
package com.telnoza.goodday.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.telnoza.goodday.CategoryActivity;
import com.telnoza.goodday.FullVideoStatusActivity;
import com.telnoza.goodday.R;
import com.telnoza.goodday.base.App;
import com.telnoza.goodday.model.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These are static, so the view and adapter live at class level; loadVideos reuses the last
     * adapter to announce the cleared list.
     */
    public static RecyclerView videoList;
    public static VideoGridAdapter videoAdapter;
    /**
     * Set on each tile tap to the chosen video's path.
     */
    public static String sessionId;
    RequestQueue requestQueue;
    /**
     * Filled by each response and cleared before each request; adapters wrap this same list rather
     * than a copy.
     */
    ArrayList<Profile> videos = new ArrayList<Profile>();
    String jsonUrl;
    SwipeRefreshLayout swipeRefresh;
    public static String tableName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fullscreen_video_status_content, container, false);
        requestQueue = Volley.newRequestQueue(getContext());
        videoList = (RecyclerView) rootView.findViewById(R.id.full_video_list_view);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Posting defers the first load until the layout has been attached, after onCreateView
        // returns.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                if(App.isNetworkAvailable(getContext())) {
                    loadVideos();
                    // An ad load starts with the first load of the fragment, not on swipe
                    // refreshes.
                    App.showInterstitialAd(getContext());
                }
                else
                    App.showNoInternetDialog(getContext());
            }
        });
        return rootView;
    }

    private void loadVideos() {
        // Cleared before the request, and the shown adapter told so, so the grid is empty until
        // the response arrives.
        videos.clear();
        if (videoAdapter != null) videoAdapter.notifyDataSetChanged();
        // Turned off again in the success, parse-failure and error paths.
        swipeRefresh.setRefreshing(true);
        // Built from CategoryActivity's current selection; the title is URL-encoded.
        jsonUrl = "http://www.status.example/fullscreenvideostatus/getAlliFullScreenVideoStatus.php?table_name="+CategoryActivity.selectedTableName + "&folder_name="+ Uri.encode(CategoryActivity.selectedTitle);
        // A fresh request is built on each load from the URL current at that moment; jsonUrl is
        // also read later by tile taps.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, jsonUrl,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        //everything worked out here
                        parseResponse(response);
                    }

                    public void parseResponse(JSONObject response) {
                        try {
                            // Each result entry needs id, title, video_path and video_image
                            // strings. A missing key throws and stops the loop, leaving earlier
                            // entries in the list but setting no new adapter.
                            JSONArray result = response.getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject post = result.getJSONObject(i);

                                Profile video = new Profile();
                                video.setId(post.getString("id"));
                                video.setTitle(post.getString("title"));
                                video.setVideoPath(post.getString("video_path"));
                                video.setVideoImage(post.getString("video_image"));
                                videos.add(video);
                            }

                            // A new adapter and grid manager are built on every successful load
                            // rather than updating the existing ones.
                            videoAdapter = new VideoGridAdapter(getContext(), videos);
                            videoList.setVisibility(View.VISIBLE);
                            videoList.setHasFixedSize(true);
                            // Two columns, matching bindItem, which sizes each tile to half the
                            // list's width and height.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
                            videoList.setLayoutManager(gridLayoutManager);
                            videoList.setAdapter(videoAdapter);
                            swipeRefresh.setRefreshing(false);
                        } catch (JSONException e) {
                            swipeRefresh.setRefreshing(false);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed load ends the spinner and says so, as a missing connection does.
                        swipeRefresh.setRefreshing(false);
                        // isAdded guards against showing a dialog after the fragment has left its
                        // activity.
                        if (isAdded()) App.showNoInternetDialog(getContext());
                    }
                });
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onRefresh() {
        // Swipe refresh reloads without rechecking the network; a failure reaches the error
        // listener instead.
        loadVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue halts dispatch of pending requests once the view is gone.
        requestQueue.stop();
    }

    public class VideoGridAdapter extends RecyclerView.Adapter {
        private List<Profile> items;
        private Context context;
        /**
         * videoItems is a copy taken at construction, while items is the live shared list that
         * getItemCount and bindItem read.
         */
        ArrayList<Profile> videoItems = new ArrayList<>();
        public VideoGridAdapter(Context context, ArrayList<Profile> videos) {
            this.items = videos;
            this.context = context;
            this.videoItems.addAll(videos);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((VideoViewHolder)holder, position);
        }

        public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.full_video_list, parent, false);
            return new VideoViewHolder(view);
        }


        public void bindItem(VideoViewHolder holder, final int position) {

            // Example: a 1080 by 1600 list gives 540 by 800 tiles, and if the list has no size yet
            // both are 0.
            holder.container.getLayoutParams().width = videoList.getWidth()/2;
            holder.container.getLayoutParams().height = videoList.getHeight()/2;

            // Picasso loads the thumbnail from the entry's video_image value.
            Picasso.with(context).load(items.get(position).getVideoImage()).into(holder.thumbnail);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The video's path is stored statically and also sent as an extra.
                    sessionId = items.get(position).getVideoPath();
                    tableName = CategoryActivity.selectedTitle;
                    // Without a connection the tap shows the alert and opens nothing.
                    if(App.isNetworkAvailable(getContext())) {
                        Intent fullVideoIntent = new Intent(getContext(), FullVideoStatusActivity.class);
                        fullVideoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        fullVideoIntent.putExtra("EXTRA_SESSION_ID", sessionId);
                        fullVideoIntent.putExtra("jsonUrl", jsonUrl);
                        fullVideoIntent.putExtra("tbl", tableName);
                        startActivity(fullVideoIntent);
                    }
                    else
                        App.showNoInternetDialog(getContext());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so clearing videos empties the grid on the next notify.
            return items.size();
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {

            private ImageView thumbnail;
            LinearLayout container;
            private TextView titleLabel;

            public VideoViewHolder(View v) {
                super(v);
                thumbnail = (ImageView) v.findViewById(R.id.video_cat_icon);
                titleLabel = (TextView) v.findViewById(R.id.video_lable_list);
                container =(LinearLayout)v.findViewById(R.id.video_sayri_list);
            }
        }
    }
}
