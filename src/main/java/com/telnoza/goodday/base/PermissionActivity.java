/*
 * Base activity that asks for a set of runtime permissions and calls the subclass's
 * onPermissionGranted with the request code once all are held. That happens either at once, when
 * they are already granted, or after the system result arrives. Status values are summed, so a
 * total equal to PERMISSION_GRANTED (zero) means every entry was granted.
 */
package com.telnoza.goodday.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;

public abstract class PermissionActivity extends AppCompatActivity {
    private SparseIntArray pendingRequestCodes;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is created in onCreate, so requestPermissionsIfNeeded must not be called before
        // super.onCreate has run.
        pendingRequestCodes = new SparseIntArray();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                     int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionCheck = 0;
        for (int permission : grantResults) {
            permissionCheck += permission;
        }

        // An empty result array counts as not granted, and any denial leaves onPermissionGranted
        // uncalled.
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        }
    }

    public abstract void onPermissionGranted(int requestCode);

    public void requestPermissionsIfNeeded(String[] permissions, int fromCode, int code) {
        pendingRequestCodes.put(code, fromCode);

        int permissionStatus = 0;
        boolean shouldShow = false;
        for (String permission : permissions) {
            permissionStatus += ContextCompat.checkSelfPermission(this, permission);
            shouldShow = shouldShow || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            if (shouldShow) {
                ActivityCompat.requestPermissions(this, permissions, code);
            } else {
                ActivityCompat.requestPermissions(this, permissions, code);
            }
        } else {
            // When everything is already granted, the callback runs synchronously with the same
            // code and no dialog is shown.
            onPermissionGranted(code);
        }
    }
}
