package com.telnoza.goodday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.telnoza.goodday.base.App;
import com.telnoza.goodday.content.ContentFragment;
import com.telnoza.goodday.content.VideoListFragment;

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
public class FullVideoStatusActivityTest {
    @ClassRule
    public static final TestRule MEDIA_STORE = Shares.legacyMediaStore();

    private static ActivityController<FullVideoStatusActivity> start(String file) throws Exception {
        Host.backend();
        Shares.storage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullVideoStatusActivity.class)
                .putExtra("EXTRA_SESSION_ID", VideoActivityTest.MEDIA + file)
                .putExtra("jsonUrl", VideoActivityTest.LIST).putExtra("tbl", "Love");
        return Robolectric.buildActivity(FullVideoStatusActivity.class, intent).setup();
    }

    private static FullVideoStatusActivity open(String file) throws Exception {
        return start(file).get();
    }

    @Test
    public void playsAndMoreTogglesTheListWhoseTapSwitchesTheVideoAndBackFinishes() throws Exception {
        ActivityController<FullVideoStatusActivity> controller = start("v2.mp4");
        // Recreating first checks that the restored activity holds exactly one fragment, not one
        // per creation.
        controller.recreate();
        FullVideoStatusActivity player = controller.get();
        assertEquals(1, player.getSupportFragmentManager().getFragments().size());
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals(VideoActivityTest.MEDIA + "v2.mp4", shadowOf(video).getVideoPath());
        RecyclerView list = player.findViewById(R.id.videoListRv_full);
        // more_fab shows the list; a second press further down hides it again.
        player.findViewById(R.id.more_fab).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        Host.waitFor(() -> Host.rows(list) == 2);
        Host.tapRow(list, 0, R.id.video_sayri_list);
        // Tapping row 0 switches the same VideoView to v1.mp4 instead of starting a new screen.
        assertEquals(VideoActivityTest.MEDIA + "v1.mp4", shadowOf(video).getVideoPath());
        player.findViewById(R.id.more_fab).performClick();
        assertEquals(View.GONE, list.getVisibility());
        player.findViewById(R.id.back_act).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void fabDownloadsThenTogglesTheSharePanelWhoseButtonsSendTheFile() throws Exception {
        // The saved name is tbl, then _video_status_, then the media file name: Love +
        // _video_status_ + v2.mp4.
        File file = Shares.absent(App.videoDir, "Love_video_status_v2.mp4");
        FullVideoStatusActivity player = open("v2.mp4");
        View panel = player.findViewById(R.id.share_layout);
        player.findViewById(R.id.fab).performClick();
        Host.waitFor(() -> "Download file success ".equals(ShadowToast.getTextOfLatestToast()));
        // Equal length with the served file shows the whole body was written.
        assertEquals(new File("stubs/backend/media/v2.mp4").length(), file.length());
        // The first fab press only downloads; the share panel stays hidden until the second press.
        assertEquals(View.GONE, panel.getVisibility());

        player.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        player.findViewById(R.id.share_full_status).performClick();
        assertEquals(VideoActivityTest.PROVIDED + "Love_video_status_v2.mp4", Shares.stream(Host.nextStarted(player)).toString());
        player.findViewById(R.id.whatsapp_full_status).performClick();
        player.findViewById(R.id.insta_full_status).performClick();
        // Before any app is installed, neither the WhatsApp nor the Instagram button starts
        // anything, and Instagram says so in a toast.
        assertNull(Host.nextStarted(player));
        assertEquals("Instagrame can't install ..", ShadowToast.getTextOfLatestToast());

        VideoActivityTest.installVideoApps();
        player.findViewById(R.id.whatsapp_full_status).performClick();
        Intent whatsapp = Host.nextStarted(player);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(VideoActivityTest.PROVIDED + "Love_video_status_v2.mp4", Shares.stream(whatsapp).toString());
        player.findViewById(R.id.fb_full_status).performClick();
        // Facebook and Instagram are reached through a chooser, so Shares.target unwraps the
        // Intent inside it to read the package.
        assertEquals("com.facebook.katana", Shares.target(Host.nextStarted(player)).getPackage());
        player.findViewById(R.id.insta_full_status).performClick();
        Intent instagram = Shares.target(Host.nextStarted(player));
        assertEquals(Intent.ACTION_SEND, instagram.getAction());
        assertEquals("com.instagram.android", instagram.getPackage());
        // A third fab press hides the panel again.
        player.findViewById(R.id.fab).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aDownloadStartedFromACategorysGridIsNamedAfterTheTableItHandsOn() throws Exception {
        // Cleared so the table name can only come from the navigation below, not from an earlier
        // test.
        VideoListFragment.tableName = null;
        MainSubCategoriActivityTest home = new MainSubCategoriActivityTest();
        home.open("Full Screen Video Status", "video_id", "fullscreen_sub", 3);
        Host.waitFor(() -> Host.rows(ContentFragment.listView) == 2);
        Intent intent = home.tapAndGetNext(0, R.id.video_sayri_list);
        Shares.storage();
        // The expected name starts with the category title Full Screen Video Status, followed by
        // _video_status_ and v1.mp4.
        File file = Shares.absent(App.videoDir, "Full Screen Video Status_video_status_v1.mp4");
        FullVideoStatusActivity player = Robolectric.buildActivity(FullVideoStatusActivity.class, intent).setup().get();
        player.findViewById(R.id.fab).performClick();
        Host.waitFor(() -> "Download file success ".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(file.exists());
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesNoSharePanel() throws Exception {
        File file = Shares.absent(App.videoDir, "Love_video_status_missing.mp4");
        FullVideoStatusActivity player = open("missing.mp4");
        player.findViewById(R.id.fab).performClick();
        // Polls for any toast, then checks that it reports failure.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download file failed ", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        // After a failure the fab press does not open the share panel; it leads to a second toast
        // instead.
        player.findViewById(R.id.fab).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.share_layout).getVisibility());
        Host.waitFor(() -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void leavingWhileTheVideoDownloadsKeepsTheFileAndDoesNotCrash() throws Exception {
        File file = Shares.absent(App.videoDir, "Love_video_status_v3.mp4");
        ActivityController<FullVideoStatusActivity> controller = start("v3.mp4");
        // Shares.leaveWhileDownloading presses the fab and leaves the activity during the
        // download; the file must still end up with the full length.
        Shares.leaveWhileDownloading(controller, R.id.fab);
        assertEquals(new File("stubs/backend/media/v3.mp4").length(), file.length());
    }
}
