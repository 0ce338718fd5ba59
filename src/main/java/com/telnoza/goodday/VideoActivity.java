/*
 * Hosts a VideoPlayerFragment in the activity's content view and asks for read access to external
 * storage. The intent extras "EXTRA_SESSION_ID" and "jsonUrl" are copied into public static
 * fields, so any class can read them and they keep the values of the latest launch.
 */
package com.telnoza.goodday;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.telnoza.goodday.content.VideoPlayerFragment;
import com.telnoza.goodday.base.App;

public class VideoActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs; getStringExtra also returns null when the extra is absent, so it
     * can stay null.
     */
    public static String videoSessionId = null;

    public static String jsonUrl = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        videoSessionId = getIntent().getStringExtra("EXTRA_SESSION_ID");
        jsonUrl = getIntent().getStringExtra("jsonUrl");



        if (App.isNetworkAvailable(VideoActivity.this)) {
            // With no connection no fragment is added, and the storage permission is still asked
            // for below. A recreated activity gets its player back from the saved state.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoPlayerFragment()).commit();
            }
        }else{
            App.showNoInternetDialog(VideoActivity.this);
        }

        // Request code 1 matches the single case handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Any other request code matches no case and is ignored.
        switch (requestCode) {
            case 1: {
                // An empty result means the request was interrupted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // Refusal only shows a toast; the activity and the player keep running.
                    Toast.makeText(this, "please grant read permission", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for changes the manifest declares as handled, and for those the
        // activity is not recreated.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
