/*
 * Checks the App helpers under Robolectric: network availability read through a shadowed
 * ConnectivityManager, the no-internet dialog and its positive button, and that showing the
 * interstitial ad opens no dialog.
 */
package com.telnoza.goodday.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Builds a NetworkInfo of the given type with subtype 0, marked available, whose connected
     * flag and detailed state both follow connected.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected);
    }

    @Test
    public void networkIsAvailableOnMobileElseOnWifi() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager networks =
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Mobile up with Wi-Fi down must count as available, then the reverse, then both down as
        // unavailable. Only Wi-Fi is reset for the last case because mobile is already down.
        networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
        networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        assertTrue(App.isNetworkAvailable(app));
        networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(App.isNetworkAvailable(app));
        networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        assertFalse(App.isNetworkAvailable(app));
    }

    @Test
    public void noInternetDialogAsksToCheckTheConnectionAndTheAdShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        App.showNoInternetDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection", shadowOf(dialog).getTitle().toString());
        assertEquals("Please check your internet connection ..", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        App.showInterstitialAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest dialog is still the dismissed one, so showInterstitialAd opened no dialog of
        // its own.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
