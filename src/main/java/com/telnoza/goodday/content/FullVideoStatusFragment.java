/*
 * Plays a video whose path comes from a static field of the hosting activity, and below it a
 * horizontal list of further videos fetched as JSON; tapping an entry swaps the playing video.
 * Each video maps to a local file whose name is built from VideoListFragment.tableName, a fixed
 * infix and the last path segment of the current videoUrl, and whether that file exists decides if
 * the round button downloads the video or opens the share panel. Downloads run in an AsyncTask
 * that streams to that file and reports percent progress to the button. The share panel and the
 * video list are toggled through two boolean flags that keep at most one of them open. All four
 * share buttons go through one click listener, which rebuilds the file path from videoUrl before
 * handing a URI to another app.
 */
package com.telnoza.goodday.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.MobileAds;
import com.telnoza.goodday.FullVideoStatusActivity;
import com.telnoza.goodday.R;
import com.telnoza.goodday.base.App;
import com.telnoza.goodday.model.Profile;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FullVideoStatusFragment extends Fragment implements UniversalVideoView.VideoViewCallback{


    /**
     * videoLayout is the container whose size onScaleChange sets; videoView and mediaController
     * are paired in onViewCreated.
     */
    UniversalVideoView videoView;
    UniversalMediaController mediaController;
    View videoLayout;


    /**
     * Shared state: the download button, the share handlers and list taps each rebuild these two
     * from videoUrl just before use. DownloadVideoTask reads fileName when it is constructed.
     */
    String fileName;
    String filePath;
    /**
     * Overwritten in onViewCreated before its first use, and later by each list tap; every
     * file-name computation reads whatever value it holds at that moment.
     */
    String videoUrl = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    /**
     * Filled by parseVideos. The same list object is handed to VideoListAdapter, so the adapter
     * reads exactly these entries.
     */
    ArrayList<Profile> videoItems = new ArrayList<>();
    FloatingActionButton downloadButton , moreButton;
    private int spanCount = 4;
    /**
     * Matches the 0 to 100 percent scale that downloadFile publishes, so progress values need no
     * rescaling.
     */
    private int maxProgress = 100;
    LinearLayout shareLayout;
    android.support.design.widget.FloatingActionButton whatsappButton ,facebookButton ,shareButton ,instagramButton;
    ImageView backButton;
    /**
     * Visibility flags for shareLayout and videoList. toggleShareLayout, toggleVideoList and the
     * list tap keep them in step with the views.
     */
    private boolean shareLayoutVisible = false ;
    private boolean videoListVisible = false ;
    private Animation openAnimation;
    private Animation closeAnimation;



    RecyclerView videoList;
    /**
     * Created in onViewCreated and stopped in onDestroyView, so it lives only as long as the
     * fragment's view.
     */
    RequestQueue requestQueue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_full_video_status, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The queue must exist before loadVideoList runs further down, because that method adds
        // its request to it.
        requestQueue = Volley.newRequestQueue(getContext());

        openAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.fab_open);
        closeAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.fab_close);


        // The hosting activity must set FullVideoStatusActivity.sessionId before this view is
        // created. A null here would fail at the substring call that builds fileName below.
        videoUrl = FullVideoStatusActivity.sessionId;


        videoList = (RecyclerView)view.findViewById(R.id.videoListRv_full);

        whatsappButton = (android.support.design.widget.FloatingActionButton)view.findViewById(R.id.whatsapp_full_status);
        facebookButton = (android.support.design.widget.FloatingActionButton)view.findViewById(R.id.fb_full_status);
        shareButton = (android.support.design.widget.FloatingActionButton)view.findViewById(R.id.share_full_status);
        instagramButton = (android.support.design.widget.FloatingActionButton)view.findViewById(R.id.insta_full_status);

        shareLayout = (LinearLayout)view.findViewById(R.id.share_layout);
        backButton = (ImageView) view.findViewById(R.id.back_act);

        // Starts hidden to match shareLayoutVisible = false.
        shareLayout.setVisibility(View.GONE);


        videoLayout = view.findViewById(R.id.video_layout);

        videoView = (UniversalVideoView) view.findViewById(R.id.videoView);
        mediaController = (UniversalMediaController) view.findViewById(R.id.media_controller);
        // The controller is attached before the path is set, in the same order the list tap uses
        // later.
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoUrl);
        videoView.requestFocus();
        videoView.a();
        // Registers this fragment, so the VideoViewCallback methods below, including
        // onScaleChange, receive the view's events.
        videoView.setVideoViewCallback(this);
        // The body is empty, so nothing happens when playback ends.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });





        downloadButton = (FloatingActionButton)view.findViewById(R.id.fab);
        moreButton = (FloatingActionButton)view.findViewById(R.id.more_fab);
        // With a maximum of 100, the percent strings from downloadFile can be passed straight to
        // setProgress.
        downloadButton.setMax(maxProgress);

        // Hidden at first to match videoListVisible = false; the more button reveals it.
        videoList.setVisibility(View.GONE);



        // Example: tableName "quotes" and videoUrl ".../clips/a1.mp4" give lastIndexOf("/") + 1 at
        // the start of "a1.mp4", so fileName is "quotes_video_status_a1.mp4". A URL with no slash
        // gives -1 + 1 = 0, so the whole URL is used.
        fileName = VideoListFragment.tableName + "_video_status_"+ videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
        // Plain string concatenation. The same rule is repeated in the share handlers, the list
        // tap and DownloadVideoTask, and they must all agree for the existence checks to find a
        // downloaded file.
        filePath = App.videoDir + fileName;
        File file = new File(filePath);

        // The share icon means the file is already local, so the button will open the share panel
        // instead of downloading.
        if(file.exists()) {
            downloadButton.setImageResource(R.drawable.ic_share_black_24dp);
        }
        else{
            downloadButton.setImageResource(R.drawable.ic_file_download);
        }



        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVideoList();

            }
        });

        // The forward arrow marks the list as closed; toggleVideoList switches it to the back
        // arrow while the list is open.
        moreButton.setImageResource(R.drawable.ic_arrow_forward_black_24dp);
        // Asynchronous: the RecyclerView gets its adapter only when the JSON response arrives, so
        // the list stays empty until then.
        loadVideoList();


        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed at click time because a list tap may have changed videoUrl since the
                // view was created.
                fileName = VideoListFragment.tableName + "_video_status_"+  videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                filePath = App.videoDir + fileName;
                File file = new File(filePath);
                if(file.exists()) {
                    toggleShareLayout();
                }
                else {
                    // The task is constructed right after fileName is recomputed, so its target
                    // field holds this video's path.
                    new DownloadVideoTask().execute(videoUrl);
                }
            }
        });



        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity, not only this fragment.
                getActivity().finish();

            }
        });




        // One listener serves all four share buttons and dispatches on the view id. Each branch
        // needs App.isNetworkAvailable to be true and the local file to exist; when the file is
        // missing the branch does nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId() == R.id.whatsapp_full_status){


                    if(App.isNetworkAvailable(getContext())) {
                        fileName = VideoListFragment.tableName + "_video_status_"+  videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                        filePath = App.videoDir + fileName;
                        File file = new File(filePath);
                        if (file.exists()) {
                            // The authority is the package name plus ".fileprovider". It must
                            // match a FileProvider declared for a path that covers App.videoDir,
                            // otherwise getUriForFile throws IllegalArgumentException.
                            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);


                            // This looks through the activities that take a shared video for a
                            // package name starting with the messenger prefix; a match sets the
                            // intent's package.
                            boolean appInstalled = false;
                            PackageManager pm = getActivity().getPackageManager();
                            Intent sendIntent = new Intent(Intent.ACTION_SEND).setType("video/*");
                            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                            for (ResolveInfo ri : resInfo) {
                                String packageName = ri.activityInfo.packageName;
                                if (packageName.toLowerCase().startsWith("com.whatsapp")) {

                                    sendIntent.setPackage(ri.activityInfo.packageName);
                                    appInstalled = true;
                                    break;
                                }
                            }
                            // From here the intent carries the file as EXTRA_STREAM plus a text
                            // line with the app name and a store link built from the package name.
                            if (appInstalled) {

                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setPackage("com.whatsapp");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+", Download: https://play.google.com/store/apps/details?id="+ getContext().getPackageName());
                                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                sendIntent.setType("video/*");
                                // The receiving app gets read access to the content URI only
                                // through this flag.
                                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    // If no activity handles the intent, the exception is
                                    // swallowed and the user sees nothing.
                                    startActivity(sendIntent);
                                } catch (android.content.ActivityNotFoundException ex) {
                                }
                            } else {
                                Toast.makeText(getContext(), "WhatsApp can't install ..", Toast.LENGTH_SHORT).show();

                            }

                        }
                    }
                    else{
                        App.showNoInternetDialog(getContext());
                    }


                }


                else if(view.getId() == R.id.fb_full_status){


                    if(App.isNetworkAvailable(getContext())) {


                        fileName = VideoListFragment.tableName + "_video_status_" + videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                        filePath = App.videoDir + fileName;
                        File file = new File(filePath);
                        if (file.exists()) {
                            String path = file.getPath();
                            // This branch shares through a MediaStore entry instead of a
                            // FileProvider URI. Each press inserts a new video row that points at
                            // the file path and shares the URI that insert returns.
                            ContentValues content = new ContentValues(4);
                            content.put(MediaStore.Video.VideoColumns.DATE_ADDED,
                                    System.currentTimeMillis() / 1000);
                            content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

                            content.put(MediaStore.Video.Media.DATA, path);
                            ContentResolver resolver = getContext().getContentResolver();
                            Uri videoUri = resolver
                                    .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);


                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setPackage("com.facebook.katana");
                            shareIntent.setType("video/*");


                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Whats app " + getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);

                            try {
                                startActivity(Intent.createChooser(shareIntent, "Share Video"));
                            } catch (android.content.ActivityNotFoundException ex) {
                            }


                        }
                    }
                    else{
                        App.showNoInternetDialog(getContext());
                    }

                }


                else if(view.getId() == R.id.insta_full_status){

                    if(App.isNetworkAvailable(getContext())) {

                        fileName = VideoListFragment.tableName + "_video_status_" + videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                        filePath = App.videoDir + fileName;
                        File file = new File(filePath);
                        if (file.exists()) {
                            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);



                            // Same package search as the first branch, with a different prefix.
                            boolean appInstalled = false;
                            PackageManager pm = getActivity().getPackageManager();
                            Intent sendIntent = new Intent(Intent.ACTION_SEND).setType("video/*");
                            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                            for (ResolveInfo ri : resInfo) {
                                String packageName = ri.activityInfo.packageName;
                                if (packageName.toLowerCase().startsWith("com.instagram.android")) {
                                    sendIntent.setPackage(ri.activityInfo.packageName);

                                    appInstalled = true;
                                    break;
                                }
                            }
                            if (appInstalled) {

                                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                sendIntent.setType("video/*");
                                sendIntent.setPackage("com.instagram.android");
                                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+", Download: https://play.google.com/store/apps/details?id="+ getContext().getPackageName());
                                try {
                                    // Wrapped in a chooser, so the user picks among that package's
                                    // activities that accept the send.
                                    startActivity(Intent.createChooser(sendIntent, "Instagram Share"));


                                } catch (android.content.ActivityNotFoundException ex) {
                                }

                            } else {
                                // Shown when no activity accepting the send has a package name
                                // with this prefix.
                                Toast.makeText(getContext(), "Instagrame can't install ..", Toast.LENGTH_SHORT).show();


                            }

                        }

                    }
                    else{
                        App.showNoInternetDialog(getContext());
                    }

                }


                else if(view.getId() == R.id.share_full_status){


                    if(App.isNetworkAvailable(getContext())) {

                        fileName = VideoListFragment.tableName + "_video_status_" + videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                        filePath = App.videoDir + fileName;
                        File file = new File(filePath);
                        if (file.exists()) {
                            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+", Download: https://play.google.com/store/apps/details?id="+ getContext().getPackageName());
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.setType("video/*");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); startActivity(Intent.createChooser(shareIntent, "send"));

                        }



                    }
                    else{
                        App.showNoInternetDialog(getContext());
                    }

                }

            }
        } ;

        // All four buttons share the listener above; the branch taken depends only on the clicked
        // view's id.
        shareButton.setOnClickListener(onClickListener);
        facebookButton.setOnClickListener(onClickListener);
        whatsappButton.setOnClickListener(onClickListener);
        instagramButton.setOnClickListener(onClickListener);




    }


    /**
     * Opening the list hides the share panel and clears its flag, so the two flags are never both
     * true. Closing hides both views and restores the forward arrow.
     */
    public void toggleVideoList(){

        if(videoListVisible == true){
            moreButton.setImageResource(R.drawable.ic_arrow_forward_black_24dp);
            videoList.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);

            videoListVisible = false;

        }
        else{
            moreButton.setImageResource(R.drawable.ic_arrow_back_black_24dp);
            shareLayout.setVisibility(View.GONE);
            videoList.setVisibility(View.VISIBLE);
            shareLayoutVisible = false ;
            videoListVisible = true ;

        }


    }

    /**
     * Opening the panel closes the list and resets the more button's arrow, mirroring
     * toggleVideoList. Closing hides both views.
     */
    public void toggleShareLayout(){

        if(shareLayoutVisible == true){
            shareLayout.setVisibility(View.GONE);
            videoList.setVisibility(View.GONE);

            shareLayoutVisible = false ;

        }
        else{
            shareLayout.setVisibility(View.VISIBLE);
            videoList.setVisibility(View.GONE);

            moreButton.setImageResource(R.drawable.ic_arrow_forward_black_24dp);

            videoListVisible = false ;
            shareLayoutVisible = true ;

        }


    }


    /**
     * These four callbacks have empty bodies and have no effect.
     */
    @Override
    public void a(MediaPlayer mp) {

    }

    @Override
    public void b(MediaPlayer mp) {

    }

    @Override
    public void c(MediaPlayer mp) {

    }

    @Override
    public void d(MediaPlayer mp) {

    }


    /**
     * isFullscreen is ignored: the layout is set to fill its parent in both directions for either
     * value.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
        ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
        videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayout.setLayoutParams(videoLayoutParams);
    }


    /**
     * Stops the queue's dispatchers when the view goes away; parseVideos writes into videoList,
     * which belongs to that view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }


    /**
     * Clears videoItems first so a repeat call does not append duplicates. The error listener is
     * null, so on a failed request the list simply stays empty.
     */
    private void loadVideoList() {
        videoItems.clear();
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, FullVideoStatusActivity.dataUrl,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // display response

                        parseVideos(response);


                    }
                },
                null
        );
        requestQueue.add(getRequest);

    }


    /**
     * Each element of "result" becomes a Profile. A JSONException stops the loop, so items added
     * before the bad entry stay in videoItems.
     */
    public void parseVideos(JSONObject response) {
        Profile item;

        try {
            // A response without a "result" array throws JSONException before any adapter is set,
            // so the list stays without an adapter.
            JSONArray jsonArray = response.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject videoData = jsonArray.getJSONObject(i);

                item = new Profile();
                item.setId(videoData.getString("id"));
                item.setTitle(videoData.getString("title"));
                item.setVideoPath(videoData.getString("video_path"));
                item.setVideoImage(videoData.getString("video_image"));
                videoItems.add(item);


            }
            // Built only after the loop, from the same videoItems object. A horizontal
            // LinearLayoutManager lays the items out in one scrolling row.
            VideoListAdapter adapter = new VideoListAdapter(getContext(), videoItems);
            videoList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            videoList.setLayoutManager(layoutManager);
            videoList.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Binds each Profile to a row with its title and thumbnail. A tap on a row makes that entry's
     * video current: it updates the fragment's videoUrl, the download icon and the player.
     */
    public class VideoListAdapter extends RecyclerView.Adapter {

        private ArrayList<Profile> items;
        private Context context;
        public VideoListAdapter(Context context, ArrayList<Profile> items) {
            this.items = items;
            this.context = context;
        }


        @Override
        public VideoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.full_video_list_status_hoorizantol, parent, false);
            return new VideoItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((VideoItemViewHolder) holder, position);
        }

        public void bindItem(VideoItemViewHolder holder, final int position) {
            // Titles go through Html.fromHtml, so markup or entities in the JSON title appear as
            // formatted text.
            holder.titleText.setText(Html.fromHtml(items.get(position).getTitle()));
            // Picasso fetches the thumbnail URL asynchronously and puts it into the row's
            // ImageView.
            Picasso.with(context).load(items.get(position).getVideoImage()).into(holder.thumbnailImage);

            // position is captured when the row is bound; the click reads the list entry at that
            // index when it fires.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Changes the fragment's shared videoUrl, so later download and share presses
                    // act on this video.
                    videoUrl = items.get(position).getVideoPath();

                    fileName = VideoListFragment.tableName + "_video_status_"+  videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                    filePath = App.videoDir + fileName;
                    File file = new File(filePath);
                    // Same icon rule as in onViewCreated, re-evaluated for the newly chosen video.
                    if(file.exists()) {
                        downloadButton.setImageResource(R.drawable.ic_share_black_24dp);
                    }
                    else{
                        downloadButton.setImageResource(R.drawable.ic_file_download);
                    }

                    // The open share panel belonged to the previous video, so it is closed and its
                    // flag cleared.
                    if(shareLayoutVisible==true){
                        shareLayoutVisible=false;
                        shareLayout.setVisibility(View.GONE);
                    }



                    mediaController.f();
                    videoView.e();
                    // The new path is set and focus requested in the same order as in
                    // onViewCreated.
                    videoView.setVideoPath(videoUrl);
                    videoView.requestFocus();
                    videoView.a();

                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the same list that parseVideos fills.
            return items.size();
        }

        /**
         * Looks up the thumbnail, title and clickable container once per row view so that binding
         * does not search the view tree again.
         */
        public class VideoItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView thumbnailImage;
            private TextView titleText;
            LinearLayout itemLayout;

            public VideoItemViewHolder(View itemView) {
                super(itemView);
                thumbnailImage = (ImageView) itemView.findViewById(R.id.video_cat_icon);
                titleText = (TextView) itemView.findViewById(R.id.video_lable_list);
                itemLayout = (LinearLayout)itemView.findViewById(R.id.video_sayri_list);
            }
        }

    }


    /**
     * The parameter is the URL string and progress values are percent strings. The result is the
     * written path, or null on failure. onProgressUpdate and onPostExecute run on the UI thread,
     * which lets them touch downloadButton.
     */
    class DownloadVideoTask extends AsyncTask<String, String, String> {

        // Taken when the task is made, so a tap that renames fileName while the video downloads
        // does not change where it is written.
        String target = App.videoDir + fileName;

        @Override
        protected String doInBackground(String... url) {
            // Runs off the UI thread; the network and file work happens here.
            return downloadFile(url);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Called on the UI thread for each publishProgress in downloadFile.
            showDownloadProgress(progress);
        }

        @Override
        protected void onPostExecute(String message) {
            // Receives the value downloadFile returned: the target path, or null.
            onDownloadComplete(message);

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }



        /**
         * Only the first URL argument is used. It returns the written path; after any exception,
         * which is logged, it deletes the part-written file and returns null.
         */
        protected String downloadFile(String... Url) {
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(Url[0]);
                // This connection supplies the content length. The bytes are read through
                // url.openStream() below, which opens a connection of its own.
                URLConnection connection = url.openConnection();
                connection.connect();
                // Creates the video directory, and any missing parents, before the
                // FileOutputStream needs it.
                new File(App.videoDir).mkdirs();
                // getting file length
                int lengthOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(target);

                // Reads 1024 bytes at a time from a stream buffered in 8192-byte blocks.
                byte data[] = new byte[1024];

                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    // total is a long, so total * 100 cannot overflow int. Example: lengthOfFile
                    // 2,000,000 and total 500,000 give 50,000,000 / 2,000,000 = 25 percent.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // Returning the target path tells onDownloadComplete that the download succeeded.
                return target;

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // The file is deleted only if the output stream was opened, since only then can a
                // partial file exist.
                if (output != null) new File(target).delete();
            } finally {
                // Closes whatever is still open on every path; exceptions from closing are
                // ignored.
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (Exception e) {
                }
            }

            return null;

        }

        /**
         * progress[0] is a percent string from downloadFile, parsed back to an int for the
         * button's progress display.
         */
        protected void showDownloadProgress(String... progress){
            downloadButton.setShowProgressBackground(true);
            downloadButton.setIndeterminate(true);
            downloadButton.setProgress(Integer.parseInt(progress[0]),true);

        }


        /**
         * After a download the button switches to the share icon, so the next press opens the
         * share panel and no second download starts; after a failure (a null path) it keeps the
         * download icon. Nothing is done once the screen has gone. The progress display is turned
         * off after the toast and the ad.
         */
        protected void onDownloadComplete(String message) {
            if (getContext() == null) {
                return;
            }

            downloadButton.setImageResource(message != null ? R.drawable.ic_share_black_24dp : R.drawable.ic_file_download);

            Toast.makeText(getContext(), message != null ? "Download file success " : "Download file failed ", Toast.LENGTH_SHORT).show();


            // The Mobile Ads SDK is initialized on each completion, just before
            // App.showInterstitialAd is called.
            MobileAds.initialize(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX\n");
            App.showInterstitialAd(getContext());

            downloadButton.setShowProgressBackground(false);
            downloadButton.setIndeterminate(false);

        }

    }

}
