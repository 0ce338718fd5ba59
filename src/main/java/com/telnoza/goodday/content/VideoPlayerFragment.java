/*
 * Plays one video in a full-width player and lists more videos below it, each of which can be
 * downloaded or shared. onViewCreated takes the starting address from VideoActivity and fetches a
 * JSON list from VideoActivity.jsonUrl through Volley. The list fills a two-column grid, and
 * tapping a cell changes the videoUrl field and reloads the player. Every button turns videoUrl
 * into a local file path. If that file exists the button shares it, otherwise it starts a
 * DownloadTask, which reads the fileName field when it is created.
 */
package com.telnoza.goodday.content;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.telnoza.goodday.MainSubCategoriActivity;
import com.telnoza.goodday.R;
import com.telnoza.goodday.VideoActivity;
import com.telnoza.goodday.model.Category;
import com.telnoza.goodday.base.App;
import com.squareup.picasso.Picasso;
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

public class VideoPlayerFragment extends Fragment implements UniversalVideoView.VideoViewCallback {

    /**
     * Address of the current video. It is replaced in onViewCreated before anything reads it, and
     * again by each grid tap, so the buttons always act on the video last put into the player.
     */
    String videoUrl = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    RecyclerView videoList;
    /**
     * Holds the parsed list items; it is passed to the adapter as the same list, and loadVideos
     * clears it before each request.
     */
    ArrayList<Category> videos = new ArrayList<>();
    Button downloadButton, shareButton, whatsappButton, facebookButton,instagramButton;
    RequestQueue requestQueue;
    private ProgressDialog progressDialog;
    UniversalVideoView videoView;
    UniversalMediaController mediaController;
    View videoLayout;
    /**
     * fileName and filePath are recomputed by every button press from videoUrl, so they describe
     * the current video only after a press.
     */
    String fileName;
    String filePath;

    public VideoPlayerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        // The queue must exist before loadVideos adds its request; a fresh queue is built every
        // time the view is created and stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getContext());
        if (App.isNetworkAvailable(getContext())) {

            // videoList is assigned a few lines below, after this call. This is still in time,
            // because Volley delivers the response on the main thread after onViewCreated has
            // returned.
            loadVideos();
        } else {
            App.showNoInternetDialog(getContext());
        }
        // The starting video comes from a static field set elsewhere, so VideoActivity must fill
        // it before this fragment's view is created.
        videoUrl = VideoActivity.videoSessionId;
        videoList = (RecyclerView) view.findViewById(R.id.videoListRv);
        downloadButton = (Button) view.findViewById(R.id.videoDownload);
        whatsappButton = (Button) view.findViewById(R.id.videoWatsapp);
        facebookButton = (Button) view.findViewById(R.id.videoFb);
        shareButton = (Button) view.findViewById(R.id.videoShare);
        instagramButton = (Button) view.findViewById(R.id.videoInsta);

        videoLayout = view.findViewById(R.id.video_layout);
        videoView = (UniversalVideoView) view.findViewById(R.id.videoView);
        mediaController = (UniversalMediaController) view.findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoUrl);
        videoView.requestFocus();
        videoView.a();

        // Registering the fragment routes the view's scale changes to onScaleChange and its other
        // events to the empty callbacks at the end of the class.
        videoView.setVideoViewCallback(this);

        // The ad SDK is initialised before the banner request is built and loaded into the adView
        // from the layout.
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        App.showInterstitialAd(getContext());

        // The completion listener has an empty body, so reaching the end of a video triggers
        // nothing here.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });

        // One listener serves all five buttons and branches on the clicked view's id. Every branch
        // checks the network first and shows the no-internet dialog when it is down.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.videoWatsapp) {

                    if (App.isNetworkAvailable(getContext())) {
                        // Local copy is named after the current table and the video's file name
                        fileName = MainSubCategoriActivity.productTable + "_" + videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                        filePath = App.videoDir + fileName;
                        File file = new File(filePath);
                        if (file.exists()) {
                            // The file goes out as a content URI that the read grant opens.
                            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
                            // Only the apps that take a shared video are looked through.
                            Intent whatsappIntent = new Intent(Intent.ACTION_SEND).setType("video/*");
                            PackageManager pm = getActivity().getPackageManager();
                            // The query returns every activity that accepts a video send, and the
                            // loop keeps the first one whose lower-cased package begins with the
                            // checked prefix.
                            final List<ResolveInfo> activityList = pm.queryIntentActivities(whatsappIntent, 0);
                            boolean whatsapp = false;
                            for (ResolveInfo app : activityList) {

                                if ((app.activityInfo.packageName).toLowerCase().startsWith("com.whatsapp")) {
                                    whatsapp = true;
                                    whatsappIntent.setPackage(app.activityInfo.packageName);
                                    break;

                                }
                            }
                            if (whatsapp) {
                                whatsappIntent.setAction(Intent.ACTION_SEND);
                                // The package is then set to the exact name, replacing whichever
                                // matching package the loop found.
                                whatsappIntent.setPackage("com.whatsapp");
                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                                whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                whatsappIntent.setType("video/*");
                                // Without the read grant, the receiving app could not open the
                                // content URI from this app's FileProvider.
                                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // If no activity accepts the intent, the exception is caught and
                                // nothing is shown to the user.
                                try {
                                    startActivity(whatsappIntent);
                                } catch (android.content.ActivityNotFoundException ex) {

                                }


                            } else {
                                // Shown when no installed package matched the prefix during the
                                // loop.
                                Toast.makeText(getContext(), "WhatsApp can't install ..", Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            // DownloadTask takes the fileName field when it is made, so fileName
                            // must be set before it; another click before the download ends does
                            // not change the target name.
                            new DownloadTask().execute(videoUrl);
                        }
                    } else {

                        App.showNoInternetDialog(getContext());
                    }
                } else if (v.getId() == R.id.videoFb) {
                    if (App.isNetworkAvailable(getContext())) {
                        fileName = MainSubCategoriActivity.productTable + "_" + videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                        filePath = App.videoDir + fileName;
                        File file = new File(filePath);


                        if (file.exists()) {

                            String path = file.getPath();
                            // This branch shares a MediaStore row instead of a FileProvider URI.
                            // The row records the file path, the MIME type and an added time in
                            // seconds (currentTimeMillis divided by 1000), and insert returns the
                            // content URI that goes into EXTRA_STREAM.
                            ContentValues content = new ContentValues(4);
                            content.put(MediaStore.Video.VideoColumns.DATE_ADDED,
                                    System.currentTimeMillis() / 1000);
                            content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                            content.put(MediaStore.Video.Media.DATA, path);
                            ContentResolver resolver = getContext().getContentResolver();
                            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // The package is fixed before the chooser wraps the intent, so the
                            // chooser lists only that package's activities.
                            intent.setPackage("com.facebook.katana");
                            intent.setType("video/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_TEXT, "Whats app " + getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            try {
                                startActivity(Intent.createChooser(intent, "Share Video"));
                            } catch (ActivityNotFoundException ex) {

                            }
                        } else {
                            new DownloadTask().execute(videoUrl);
                        }
                    } else {

                        App.showNoInternetDialog(getContext());
                    }
                } else if (v.getId() == R.id.videoInsta) {
                    if (App.isNetworkAvailable(getContext())) {
                        fileName = MainSubCategoriActivity.productTable + "_" + videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                        filePath = App.videoDir + fileName;
                        File file = new File(filePath);

                        // Same steps as the branch above: an existing file is sent through a
                        // FileProvider URI to the first matching package, and a missing file is
                        // downloaded first.
                        if (file.exists()) {
                            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
                            Intent instagramIntent = new Intent(Intent.ACTION_SEND).setType("video/*");
                            PackageManager pm = getActivity().getPackageManager();
                            final List<ResolveInfo> activityList = pm.queryIntentActivities(instagramIntent, 0);
                            boolean instagram = false;
                            for (ResolveInfo app : activityList) {
                                if ((app.activityInfo.packageName).toLowerCase().startsWith("com.instagram.android")) {
                                    instagram = true;
                                    instagramIntent.setPackage(app.activityInfo.packageName);
                                    break;

                                }
                            }
                            if (instagram) {
                                instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                instagramIntent.setType("video/*");
                                instagramIntent.setPackage("com.instagram.android");
                                instagramIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                instagramIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                                try {
                                    startActivity(Intent.createChooser(instagramIntent, "Instagram Share"));
                                }catch (ActivityNotFoundException ex){

                                }

                            } else {
                                Toast.makeText(getContext(), "Instagrame can't install ..", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            new DownloadTask().execute(videoUrl);

                        }
                    } else {

                        App.showNoInternetDialog(getContext());
                    }
                } else if (v.getId() == R.id.videoDownload) {

                    if (App.isNetworkAvailable(getContext())) {
                        fileName = MainSubCategoriActivity.productTable + "_" + videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                        filePath = App.videoDir + fileName;
                        File file = new File(filePath);
                        // The download button only fetches files that are missing; an existing
                        // file just produces a toast.
                        if (file.exists()) {

                            Toast.makeText(getContext(), "already downloaded", Toast.LENGTH_SHORT).show();

                        } else {

                            new DownloadTask().execute(videoUrl);
                        }
                    } else {

                        App.showNoInternetDialog(getContext());
                    }

                } else if (v.getId() == R.id.videoShare) {

                    if (App.isNetworkAvailable(getContext())) {
                        fileName = MainSubCategoriActivity.productTable + "_" + videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                        filePath = App.videoDir + fileName;
                        File file = new File(filePath);
                        if (file.exists()) {
                            // The general share sends the same content URI and text to whichever
                            // app the user picks in the chooser.
                            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType("video/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Unlike the other branches, this start is not wrapped in a try.
                            startActivity(Intent.createChooser(intent, "send"));
                        } else {
                            new DownloadTask().execute(videoUrl);
                        }
                    } else {

                        App.showNoInternetDialog(getContext());
                    }
                }
            }
        };

        // Each of the five buttons uses the single listener above, so a new button needs both a
        // setOnClickListener call here and a branch for its id.
        shareButton.setOnClickListener(clickListener);
        downloadButton.setOnClickListener(clickListener);
        facebookButton.setOnClickListener(clickListener);
        whatsappButton.setOnClickListener(clickListener);
        instagramButton.setOnClickListener(clickListener);
    }

    @Override
    public void onScaleChange(boolean fullscreen) {
        // Called by the video view when the player switches scale. The container's params are
        // changed in place and set back, which makes the layout run again with the new size.
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        if (fullscreen) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        videoLayout.setLayoutParams(layoutParams);
    }

    private void loadVideos() {
        // Clearing first stops a repeated load from appending duplicates to the list the adapter
        // shares.
        videos.clear();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, VideoActivity.jsonUrl,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        parseVideos(response);
                    }

                    public void parseVideos(JSONObject jsonObject) {

                        try {
                            // Each element of "result" must carry the string fields id, title,
                            // video_path and video_image. If one is missing, getString throws; the
                            // items parsed before it stay in videos, but the jump to the catch
                            // skips the adapter setup.
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject videoObject = jsonArray.getJSONObject(i);
                                Category video = new Category();
                                video.setId(videoObject.getString("id"));
                                video.setTitle(videoObject.getString("title"));
                                video.setVideoPath(videoObject.getString("video_path"));
                                video.setVideoImage(videoObject.getString("video_image"));

                                videos.add(video);
                            }

                            // The adapter wraps the same videos list, and the span of 2 matches
                            // the half-width cells set in onBindViewHolder.
                            VideoAdapter videoAdapter = new VideoAdapter(getContext(), videos);
                            videoList.setVisibility(View.VISIBLE);

                            videoList.setHasFixedSize(true);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                            videoList.setLayoutManager(gridLayoutManager);
                            videoList.setAdapter(videoAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);

        // The request runs asynchronously and parseVideos runs only on success, because no error
        // listener is passed.
        requestQueue.add(jsonObjectRequest);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue halts its dispatch threads, so the queue built in onViewCreated does
        // not outlive the view.
        requestQueue.stop();
    }

    /**
     * This is an inner class, so it shares the fragment's progressDialog field rather than keeping
     * its own copy; the file name it writes to is taken when it is made.
     */
    class DownloadTask extends AsyncTask<String, String, String> {

        /**
         * The target is fixed when the task object is built; the click handler sets fileName just
         * before that, so the name matches the video at the time of the press.
         */
        String target = App.videoDir + fileName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the main thread before doInBackground starts, with a 0 to
            // 100 range matching the percentages published below.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Please wait...");
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                // f_url[0] is the videoUrl passed to execute; only the first argument is used.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // This first connection is used only to read the content length; the bytes
                // themselves come from a second connection opened by url.openStream below.
                connection.connect();
                File dir = new File(App.videoDir);
                // The directory has to exist before FileOutputStream can create the target file;
                // if it already exists, mkdirs just returns false.
                dir.mkdirs();
                // getting file length
                int lenghtOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(target);

                // Data is copied in 1024-byte chunks, and each read publishes the running total as
                // a percentage.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // total is a long, so total*100 cannot overflow an int. Example: for a length
                    // of 2,000,000 bytes, after 500,000 bytes the value is 50,000,000/2,000,000 =
                    // 25.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // Returning the path marks success; onPostExecute chooses its message on whether
                // this value is null.
                return target;

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A part-written file would pass for the whole video at the next tap.
                if (output != null) new File(target).delete();
            } finally {
                // The finally block runs on both paths and closes whatever was opened, so a failed
                // read still releases the connection and the file.
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (Exception e) {
                }
            }

            // Reached only after an exception, so a null result means the download failed.
            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }


        /**
         * Runs on the main thread with doInBackground's return value, which is the target path on
         * success or null on failure.
         */
        @Override
        protected void onPostExecute(String file_url) {
            // Nothing is left to update once the screen has gone.
            if (getContext() == null) {
                return;
            }

            progressDialog.dismiss();
            Toast.makeText(getContext(), file_url != null ? "Download file success " : "Download file failed ", Toast.LENGTH_SHORT).show();
            // The ad SDK is initialised again before the interstitial is requested, so the ad call
            // here does not depend on the earlier init in onViewCreated.
            MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");
            App.showInterstitialAd(getContext());
        }
    }

    /**
     * Inner class, so each cell's tap can reach the fragment's player, controller and videoUrl
     * directly.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

        private ArrayList<Category> items;
        private Context context;

        public VideoAdapter(Context context, ArrayList<Category> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_list, parent, false);
            return new VideoHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoHolder holder, final int position) {

            // Both sides are half the RecyclerView's width, giving square cells for the two-column
            // grid. For example, a width of 1080 gives 540 by 540; a width still at 0 before
            // layout gives 0.
            holder.layout.getLayoutParams().width = videoList.getWidth() / 2;
            holder.layout.getLayoutParams().height = videoList.getWidth() / 2;

            // Titles are treated as HTML, so entities and simple tags in the server text are
            // rendered rather than shown as raw text.
            holder.title.setText(Html.fromHtml(items.get(position).getTitle()));
            Picasso.with(context).load(items.get(position).getVideoImage()).into(holder.thumbnail);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the cell is bound. Setting videoUrl here also
                    // redirects every share and download button to this video.
                    videoUrl = items.get(position).getVideoPath();
                    mediaController.f();
                    videoView.e();
                    videoView.setVideoPath(videoUrl);
                    videoView.requestFocus();
                    videoView.a();

                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the thumbnail, title and clickable container of one cell, found by id in the
         * video_list layout.
         */
        public class VideoHolder extends RecyclerView.ViewHolder {

            private ImageView thumbnail;
            private TextView title;
            LinearLayout layout;

            public VideoHolder(View view) {
                super(view);

                thumbnail = (ImageView) view.findViewById(R.id.video_cat_icon);
                title = (TextView) view.findViewById(R.id.video_lable_list);
                layout = (LinearLayout) view.findViewById(R.id.video_sayri_list);

            }
        }

    }
    /**
     * These four interface callbacks have empty bodies, so the video view events they receive
     * change nothing in this fragment.
     */
    @Override
    public void b(MediaPlayer mediaPlayer) {

    }

    @Override
    public void c(MediaPlayer mediaPlayer) {

    }

    @Override
    public void d(MediaPlayer mediaPlayer) {

    }

    @Override
    public void a(MediaPlayer mediaPlayer) {

    }

}
