/*
 * Keeps one shared instance that writes and reads a single push token string in private shared
 * preferences, so the token survives process restarts. getInstance must be called before saveToken
 * or getToken, and the context passed on the first call is the one kept for every later call.
 */
package com.telnoza.goodday.Service;

import android.content.Context;
import android.content.SharedPreferences;

public class FcmTokenStore {

    private static FcmTokenStore instance;

    private static Context context;


    private FcmTokenStore(Context context) {
        this.context = context;
    }

    public static synchronized FcmTokenStore getInstance(Context context) {
        if (instance == null) {
            instance = new FcmTokenStore(context);
        }
        return instance;
    }

    public boolean saveToken(String token) {

        // The same file name and key must be used by getToken.
        SharedPreferences pref = this.context.getSharedPreferences("FCMSharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("tagtoken", token);
        editor.apply();
        return true;
    }

    public String getToken() {
        SharedPreferences pref = this.context.getSharedPreferences("FCMSharedPref", Context.MODE_PRIVATE);
        // Returns null when no token has been saved yet.
        return pref.getString("tagtoken", null);
    }
}
