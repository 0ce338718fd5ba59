/*
 * Holds app-wide static helpers: storage paths under external storage, a network check, an
 * interstitial ad that shows itself once loaded, and a no-connection alert. Callers such as
 * VideoListFragment check isNetworkAvailable first, then either load content with an ad or show
 * the alert.
 */
package com.telnoza.goodday.base;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class App extends Application {

    public static String serverUrl = "http://192.168.1.143/Editore/getFilterImage.php";
    /**
     * Both directories are computed once when the class loads and end with a slash, so file names
     * can be appended directly.
     */
    public static String videoDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Good_day/Video/";
    public static String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Good_day/Images/";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        // A null connectivity service yields false.
        if(cm!=null)
        {
            // Mobile network is present and connected
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Mobile is checked first, and Wi-Fi is queried only when mobile is absent or
            // disconnected. Any other network type counts as unavailable.
            if(mobileInfo != null && mobileInfo.isConnected())
                isAvailable = true;
                // Otherwise fall back to Wi-Fi
            else {
                NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(info != null && info.isConnected())
                    isAvailable = true;
            }
        }
        return isAvailable;
    }

    public static void showInterstitialAd(final Context context) {

        final InterstitialAd interstitialAd = new InterstitialAd(context);
        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener shows the ad as soon as it loads, so each call can pop up an ad with no
        // further step from the caller.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });

    }
    public static void showNoInternetDialog(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setMessage("Please check your internet connection ..");

        // The OK handler is empty, so pressing it just dismisses the dialog.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }
}
