/*
 * Drives the picture viewer under Robolectric. open builds one Setting per file name under MEDIA
 * and starts the viewer at position 0 of table "dp_love". A picture's local copy is named from the
 * table and the URL's file name, so dp1.png becomes dp_love_dp1.png in App.imageDir. Shares.absent
 * deletes that copy first because those directories outlive a test. A button that needs the file
 * only downloads on its first click, Shares.downloaded waits for the progress dialog to close, and
 * a later click sends the file.
 */
package com.telnoza.goodday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.telnoza.goodday.base.App;
import com.telnoza.goodday.model.Setting;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagesFullViewActivityTest {
    private static final String MEDIA = "http://www.backend.example/media/";

    /**
     * Shares.storage has to run before the activity is built, so the storage permissions are
     * granted and external storage sits where App's directories already point. The extras are the
     * keys the viewer reads its pictures, start page, table and title from.
     */
    private static ImagesFullViewActivity open(String... files) throws Exception {
        Host.backend();
        Shares.storage();
        ArrayList<Setting> pictures = new ArrayList<>();
        for (String file : files) {
            Setting picture = new Setting();
            picture.setImagePath(MEDIA + file);
            pictures.add(picture);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesFullViewActivity.class)
                .putExtra("dpmodelData", pictures).putExtra("position", 0)
                .putExtra("tbl", "dp_love").putExtra("TITLE", "DP Love");
        return Robolectric.buildActivity(ImagesFullViewActivity.class, intent).setup().get();
    }

    @Test
    public void arrowsPageAndToastAtTheEnds() throws Exception {
        // With two pictures, left on page 0 only toasts. One right reaches page 1, and a second
        // right toasts the last-page text while the pager stays on 1.
        ImagesFullViewActivity viewer = open("dp1.png", "dp2.png");
        ViewPager pager = viewer.findViewById(R.id.dppager);
        viewer.findViewById(R.id.dpleftArrow).performClick();
        assertEquals(" This is first Page .. ", ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.dprightArrow).performClick();
        assertEquals(1, pager.getCurrentItem());
        viewer.findViewById(R.id.dprightArrow).performClick();
        assertEquals(" This is last Page .. ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void firstTapDownloadsThenShareSendsTheFileThroughTheProvider() throws Exception {
        File file = Shares.absent(App.imageDir, "dp_love_dp1.png");
        ImagesFullViewActivity viewer = open("dp1.png");
        viewer.findViewById(R.id.dpshare).performClick();
        // The first click only fetches the picture, so the checks after the dialog closes are that
        // bytes landed and that no intent was started.
        Shares.downloaded();
        assertTrue(file.length() > 0);
        assertNull(Host.nextStarted(viewer));

        viewer.findViewById(R.id.dpshare).performClick();
        Intent chooser = Host.nextStarted(viewer);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The sent URI is the FileProvider form of the downloaded file: the app's fileprovider
        // authority, then good_day/Images and the local file name. The WhatsApp button must send
        // that same URI.
        assertEquals("content://com.telnoza.goodday.fileprovider/good_day/Images/dp_love_dp1.png",
                Shares.stream(chooser).toString());
        viewer.findViewById(R.id.dpwhatsapp).performClick();
        Intent whatsapp = Host.nextStarted(viewer);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(Shares.stream(chooser), Shares.stream(whatsapp));
    }

    @Test
    public void facebookAndInstagramShareOnlyWhenSuchAnAppIsInstalled() throws Exception {
        File file = Shares.absent(App.imageDir, "dp_love_dp2.png");
        ImagesFullViewActivity viewer = open("dp2.png");
        // Save downloads the picture. While no app is listed for them, the copy and Insta buttons
        // start nothing.
        viewer.findViewById(R.id.dpsave).performClick();
        Shares.downloaded();
        assertTrue(file.exists());
        viewer.findViewById(R.id.dpcopy).performClick();
        viewer.findViewById(R.id.dpInsta).performClick();
        assertNull(Host.nextStarted(viewer));

        // Once each package is listed for an ACTION_SEND intent, the same two buttons start a
        // share for that package, which Shares.target takes out of a chooser. Both carry the one
        // file's URI.
        Shares.install("com.facebook.katana", new Intent(Intent.ACTION_SEND).setType("image/*"));
        Shares.install("com.instagram.android", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        viewer.findViewById(R.id.dpcopy).performClick();
        Intent facebook = Host.nextStarted(viewer);
        assertEquals("com.facebook.katana", Shares.target(facebook).getPackage());
        viewer.findViewById(R.id.dpInsta).performClick();
        Intent instagram = Host.nextStarted(viewer);
        assertEquals("com.instagram.android", Shares.target(instagram).getPackage());
        assertEquals(Shares.stream(facebook), Shares.stream(instagram));
    }

    @Test
    public void anExistingPictureIsReusedNotDownloadedAgain() throws Exception {
        // A file already present under the expected name stops any download. Save toasts instead,
        // share shows no progress dialog and sends at once, and the file still holds the four
        // bytes written here.
        File file = Shares.absent(App.imageDir, "dp_love_dp3.png");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "kept".getBytes());
        ImagesFullViewActivity viewer = open("dp3.png");
        viewer.findViewById(R.id.dpsave).performClick();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.dpshare).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Shares.stream(Host.nextStarted(viewer)).toString().endsWith("/dp_love_dp3.png"));
        assertEquals("kept", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesNothingToShare() throws Exception {
        // missing.png cannot be fetched, so the download fails with a toast and leaves no file
        // behind. The next click starts another download rather than a share, and the closing
        // Shares.downloaded waits for that one to end.
        File file = Shares.absent(App.imageDir, "dp_love_missing.png");
        ImagesFullViewActivity viewer = open("missing.png");
        viewer.findViewById(R.id.dpwhatsapp).performClick();
        Shares.downloaded();
        assertEquals("Downloading Failed . ", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        viewer.findViewById(R.id.dpwhatsapp).performClick();
        assertNull(Host.nextStarted(viewer));
        Shares.downloaded();
    }
}
