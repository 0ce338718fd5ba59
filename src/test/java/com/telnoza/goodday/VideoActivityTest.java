/*
 * Starts VideoActivity as a grid row does, with the video URL and the list URL.
 * MainSubCategoriActivity.productTable is set because the saved file is named from it: love_video
 * plus v1.mp4 gives love_video_v1.mp4 in App.videoDir. Downloads are compared with the size of the
 * matching file under stubs/backend/media, and shares with the FileProvider URI for that name. The
 * class rule keeps Robolectric's fake MediaStore off for every test here.
 */
package com.telnoza.goodday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.telnoza.goodday.base.App;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    static final String MEDIA = "http://www.backend.example/media/";
    static final String LIST = "http://www.statusfeed.example/good_day/getVideoStatus.php?t_name=love_video";
    /**
     * The FileProvider URI prefix for files in App.videoDir; the local file name is appended to
     * it.
     */
    static final String PROVIDED = "content://com.telnoza.goodday.fileprovider/good_day/Video/";

    @ClassRule
    public static final TestRule MEDIA_STORE = Shares.legacyMediaStore();

    /**
     * Returns the controller so a test can recreate or destroy the activity; open is for tests
     * that need only the activity.
     */
    private static ActivityController<VideoActivity> start(String file) throws Exception {
        Host.backend();
        Shares.storage();
        MainSubCategoriActivity.productTable = "love_video";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("EXTRA_SESSION_ID", MEDIA + file).putExtra("jsonUrl", LIST);
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    private static VideoActivity open(String file) throws Exception {
        return start(file).get();
    }

    /** Lists WhatsApp and Instagram among the apps that take a shared video. */
    static void installVideoApps() {
        Shares.install("com.whatsapp", new Intent(Intent.ACTION_SEND).setType("video/*"));
        Shares.install("com.instagram.android", new Intent(Intent.ACTION_SEND).setType("video/*"));
    }

    @Test
    public void playsTheChosenVideoAndATapInTheListSwitchesIt() throws Exception {
        ActivityController<VideoActivity> controller = start("v1.mp4");
        // After recreate, the activity must still hold exactly one fragment and play the chosen
        // video; a list tap then swaps the path.
        controller.recreate();
        VideoActivity player = controller.get();
        assertEquals(1, player.getSupportFragmentManager().getFragments().size());
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals(MEDIA + "v1.mp4", shadowOf(video).getVideoPath());
        RecyclerView list = player.findViewById(R.id.videoListRv);
        Host.waitFor(() -> Host.rows(list) == 2);
        Host.tapRow(list, 1, R.id.video_sayri_list);
        assertEquals(MEDIA + "v2.mp4", shadowOf(video).getVideoPath());
    }

    @Test
    public void downloadWritesTheVideoThenEachShareSendsIt() throws Exception {
        File file = Shares.absent(App.videoDir, "love_video_v1.mp4");
        VideoActivity player = open("v1.mp4");
        player.findViewById(R.id.videoDownload).performClick();
        Shares.downloaded();
        assertEquals(new File("stubs/backend/media/v1.mp4").length(), file.length());

        player.findViewById(R.id.videoShare).performClick();
        assertEquals(PROVIDED + "love_video_v1.mp4", Shares.stream(Host.nextStarted(player)).toString());
        // With no app listed for video, the WhatsApp button starts nothing and toasts. After
        // installVideoApps it targets the package directly, and the Facebook and Instagram buttons
        // are read through Shares.target. All of them carry the same URI.
        player.findViewById(R.id.videoWatsapp).performClick();
        assertNull(Host.nextStarted(player));
        assertEquals("WhatsApp can't install ..", ShadowToast.getTextOfLatestToast());

        installVideoApps();
        player.findViewById(R.id.videoWatsapp).performClick();
        assertEquals("com.whatsapp", Host.nextStarted(player).getPackage());
        player.findViewById(R.id.videoFb).performClick();
        assertEquals("com.facebook.katana", Shares.target(Host.nextStarted(player)).getPackage());
        player.findViewById(R.id.videoInsta).performClick();
        Intent instagram = Shares.target(Host.nextStarted(player));
        assertEquals(Intent.ACTION_SEND, instagram.getAction());
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(PROVIDED + "love_video_v1.mp4", Shares.stream(instagram).toString());
    }

    @Test
    public void aFailedDownloadLeavesNothingToShare() throws Exception {
        File file = Shares.absent(App.videoDir, "love_video_missing.mp4");
        VideoActivity player = open("missing.mp4");
        // The share button downloads first, and missing.mp4 fails with a toast and no file. The
        // next click starts another download rather than a share, which the last Shares.downloaded
        // waits out.
        player.findViewById(R.id.videoShare).performClick();
        Shares.downloaded();
        assertEquals("Download file failed ", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        player.findViewById(R.id.videoShare).performClick();
        assertNull(Host.nextStarted(player));
        Shares.downloaded();
    }

    @Test
    public void leavingWhileTheVideoDownloadsKeepsTheFileAndDoesNotCrash() throws Exception {
        File file = Shares.absent(App.videoDir, "love_video_v3.mp4");
        ActivityController<VideoActivity> controller = start("v3.mp4");
        // The activity is destroyed before the queued download runs. The file must still arrive
        // whole, and nothing may throw on the way.
        Shares.leaveWhileDownloading(controller, R.id.videoDownload);
        assertEquals(new File("stubs/backend/media/v3.mp4").length(), file.length());
    }
}
