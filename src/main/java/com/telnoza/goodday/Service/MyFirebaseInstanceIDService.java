/*
 * Receives token-refresh callbacks from Firebase's instance-ID service and hands the new token to
 * FcmTokenStore, which persists it under the application context.
 */
package com.telnoza.goodday.Service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().d();
        Log.d("MyFirebaseIIDService", "Refreshed token received");
        saveToken(refreshedToken);
    }

    private void saveToken(String token) {

        FcmTokenStore.getInstance(getApplicationContext()).saveToken(token);
    }
}
