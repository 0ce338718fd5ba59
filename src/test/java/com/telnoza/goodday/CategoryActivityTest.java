package com.telnoza.goodday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    /** An install whose push token has not come yet. */
    @Implements(FirebaseInstanceId.class)
    public static class NoTokenYet {
        /**
         * Shadow method standing in for d on every FirebaseInstanceId, always answering null.
         */
        @Implementation
        protected String d() {
            return null;
        }
    }

    /**
     * Clears both mobile and Wi-Fi network info on the shadow connectivity service, so the app's
     * connectivity checks find no network from this call to the end of the test.
     */
    static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    static String latestAlertTitle() {
        // String.valueOf turns a missing title into the text null, so a failed comparison still
        // prints something readable.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void homeListsCategoriesAndRowsOpenDpBrowserOrSubCategories() throws Exception {
        // Started before the activity is built, since setup already sends its first requests
        // through the proxy settings this call installs.
        Host.backend();
        CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Setup asks for a permission with request code 20.
        assertEquals(20, shadowOf(home).getLastRequestedPermission().requestCode);
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.category_rev);
        // The list fills asynchronously, so the test polls until all 5 category rows are laid out.
        Host.waitFor(() -> Host.rows(list) == 5);
        String shown = Host.texts(list);
        assertTrue(shown, shown.startsWith("DP\n"));
        assertTrue(shown, shown.contains("Full Screen Video Status"));

        Host.tapRow(list, 0, R.id.sayri_list);
        assertEquals(DPMainActivity.class.getName(), Host.nextStarted(home).getComponent().getClassName());
        // DPMainActivityTest sets the same static fields by hand before it starts DPMainActivity.
        assertEquals("dp_sub", CategoryActivity.selectedTableName);

        // Row 2 is Video Status: it opens MainSubCategoriActivity and stores its title, column id
        // and table name in the static fields.
        Host.tapRow(list, 2, R.id.sayri_list);
        Intent next = Host.nextStarted(home);
        assertEquals(MainSubCategoriActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Video Status", next.getStringExtra("TITLE"));
        assertEquals("Video Status", CategoryActivity.selectedTitle);
        assertEquals("video_id", CategoryActivity.selectedColumnId);
        assertEquals("video_sub", CategoryActivity.selectedTableName);
    }

    @Test
    public void homeWithoutNetworkShowsInternetConnectionDialog() throws Exception {
        Host.backend();
        noNetwork();
        CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        assertEquals("Internet Connection", latestAlertTitle());
        // No adapter means the list was never filled.
        assertEquals(null, ((RecyclerView) home.findViewById(R.id.category_rev)).getAdapter());
    }

    @Test
    public void storedTokenIsRegisteredWithTheBackend() throws Exception {
        // Read before setup; the test then polls the backend until it has received this exact
        // value.
        final String token = FirebaseInstanceId.getInstance().d();
        Robolectric.buildActivity(CategoryActivity.class).setup();
        Host.waitFor(() -> Host.backend().tokens().contains(token));
    }

    @Test
    @Config(shadows = NoTokenYet.class, instrumentedPackages = "com.google.firebase.iid")
    public void noStoredTokenToastsTokenNotGenerated() throws Exception {
        Host.backend();
        Robolectric.buildActivity(CategoryActivity.class).setup();
        // The expected toast text is matched exactly, double space included.
        assertEquals("Token not generated ! try  again .", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for the first Button whose text equals the given one, or null; the loop
     * condition stops at once for a view that is not a ViewGroup.
     */
    static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Presses back and returns the latest dialog, failing if it is not showing.
     */
    static Dialog back(CategoryActivity home) {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backShowsRateDialogWhoseButtonsRateCancelOrFinish() throws Exception {
        Host.backend();
        CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Drops the activities started during setup so the next nextStarted call sees only what
        // the rate dialog starts.
        shadowOf(home).clearNextStartedActivities();

        Dialog dialog = back(home);
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).startsWith("Rate Good Day\n"));
        button(dialog.getWindow().getDecorView(), "Rate Us").performClick();
        Intent store = Host.nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate Us opens the app's Play Store page through ACTION_VIEW.
        assertEquals("https://play.google.com/store/apps/details?id=com.telnoza.goodday",
                store.getDataString());

        dialog = back(home);
        button(dialog.getWindow().getDecorView(), "Cancel").performClick();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog; the activity stays.
        assertFalse(home.isFinishing());

        // Without network Rate Us shows the Internet Connection alert instead and starts nothing.
        noNetwork();
        button(back(home).getWindow().getDecorView(), "Rate Us").performClick();
        assertEquals("Internet Connection", latestAlertTitle());
        assertEquals(null, Host.nextStarted(home));

        button(back(home).getWindow().getDecorView(), "Later").performClick();
        // Later finishes the activity.
        assertTrue(home.isFinishing());
    }
}
