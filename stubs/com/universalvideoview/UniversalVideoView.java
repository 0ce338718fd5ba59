// Stand-in for the universal video view library (not served here), over android.widget.VideoView,
// with the members the app calls under the names it calls them: a() starts playback and shows the
// controller, e() stops playback.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private UniversalMediaController mediaController;
    private VideoViewCallback videoViewCallback;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController mediaController) {
        this.mediaController = mediaController;
    }

    public void setVideoViewCallback(VideoViewCallback videoViewCallback) {
        // Never called here, unlike the library, which reports playback and fullscreen changes.
        this.videoViewCallback = videoViewCallback;
    }

    public void a() {
        start();
        if (mediaController != null) {
            mediaController.setVisibility(View.VISIBLE);
        }
    }

    public void e() {
        stopPlayback();
    }

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void a(MediaPlayer mediaPlayer);

        void b(MediaPlayer mediaPlayer);

        void c(MediaPlayer mediaPlayer);

        void d(MediaPlayer mediaPlayer);
    }
}
