/*
 * Hosts FullVideoStatusFragment full screen. onCreate copies the session id and JSON URL from the
 * intent into public static fields and the "tbl" extra into VideoListFragment.tableName, then adds
 * the fragment to the content view when online and not being recreated. It also asks for storage
 * read permission with request code 1, and onRequestPermissionsResult shows a toast if that is
 * refused.
 */
package com.telnoza.goodday;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.Toast;

import com.telnoza.goodday.content.FullVideoStatusFragment;
import com.telnoza.goodday.content.VideoListFragment;
import com.telnoza.goodday.base.App;

public class FullVideoStatusActivity extends AppCompatActivity{

    /**
     * Static, so the value outlives this instance and is replaced on every onCreate.
     */
    public static String sessionId;
    /**
     * Holds the "jsonUrl" extra; null when the starting intent does not carry it.
     */
    public static String dataUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature has to run before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_full_video_status);

        Intent intent = getIntent();
        sessionId = intent.getStringExtra("EXTRA_SESSION_ID");
        dataUrl = intent.getStringExtra("jsonUrl");
        // The fragment names its downloads from VideoListFragment.tableName; both starters hand
        // the table on as "tbl".
        VideoListFragment.tableName = intent.getStringExtra("tbl");

        if (App.isNetworkAvailable(this)) {
            // A recreated activity gets its fragment back from the saved state.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content,new FullVideoStatusFragment())
                        .commit();
            }
        } else {
            // Offline, no fragment is added, so the screen stays empty behind the dialog.
            App.showNoInternetDialog(FullVideoStatusActivity.this);
        }
        // Request code 1 is the one onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array, as when the request is cancelled, gives no toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this,"please grant read permission",Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
