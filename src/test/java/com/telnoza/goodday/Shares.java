package com.telnoza.goodday;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.telnoza.goodday.base.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the share and download tests have in common. */
final class Shares {
    private Shares() {
    }

    /**
     * Grants the storage permissions and keeps external storage where App found it when it loaded:
     * Robolectric gives each test a new directory, while App's directories (and FileProvider's
     * roots) are fixed once per process.
     */
    static void storage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // App.imageDir is two levels below the storage root, so its grandparent is that root.
        ShadowEnvironment.setExternalStorageDirectory(
                new File(App.imageDir).getParentFile().getParentFile().toPath());
    }

    /**
     * Robolectric's own MediaStore provider refuses a "_data" column, which the real one takes from
     * an app that targets API 25 with storage permission (the video Facebook shares insert so).
     */
    static TestRule legacyMediaStore() {
        return new ExternalResource() {
            @Override
            protected void before() {
                // Used as a class rule, so it is set before any test of the class runs. It is
                // cleared afterward so other classes get the fake provider again.
                System.setProperty("robolectric.installFakeMediaProvider", "false");
            }

            @Override
            protected void after() {
                System.clearProperty("robolectric.installFakeMediaProvider");
            }
        };
    }

    /** The file, deleted so the test starts without it (App's directories outlive a test). */
    static File absent(String dir, String name) {
        File file = new File(dir, name);
        // The result of delete is ignored, because a file that was never there is the state the
        // test wants.
        file.delete();
        return file;
    }

    /** Lists an app of that package for the intent, as the package manager does once it is installed. */
    static void install(String packageName, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // Only the package is read by the tests; the activity name is made up from it.
        info.activityInfo.name = packageName + ".Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The intent inside a chooser, or the intent itself. */
    static Intent target(Intent started) {
        return Intent.ACTION_CHOOSER.equals(started.getAction())
                ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    /**
     * The EXTRA_STREAM URI of the intent, or of the intent a chooser wraps.
     */
    static Uri stream(Intent started) {
        return target(started).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Taps the button that starts a download, leaves the screen before the download runs, then
     * lets it run to its end.
     */
    static void leaveWhileDownloading(ActivityController<?> screen, int button) {
        List<Runnable> downloads = new ArrayList<>();
        // Queued download tasks do not run until after destroy, so the download finishes on a
        // screen that is gone.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        screen.get().findViewById(button).performClick();
        screen.pause().stop().destroy();
        downloads.forEach(Runnable::run);
        // Runs the results the download posted to the main thread, after the activity was
        // destroyed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the download's progress dialog, showing now, closes. */
    static void downloaded() throws Exception {
        Dialog progress = ShadowDialog.getLatestDialog();
        // Fails at once when no dialog is showing. Otherwise the wait below would pass on a dialog
        // that closed earlier.
        if (!(progress instanceof ProgressDialog) || !progress.isShowing()) {
            throw new AssertionError("no progress dialog");
        }
        Host.waitFor(() -> !progress.isShowing());
    }
}
