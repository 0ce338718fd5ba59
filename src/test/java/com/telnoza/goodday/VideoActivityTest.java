package com.telnoza.goodday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    static final String MEDIA = "http://www.backend.example/media/";
    static final String LIST = "http://www.statusfeed.example/good_day/getVideoStatus.php?t_name=love_video";

    @ClassRule
    public static final TestRule MEDIA_STORE = Shares.legacyMediaStore();

    private static VideoActivity open(String file) throws Exception {
        Host.backend();
        Shares.storage();
        MainSubCategoriActivity.productTable = "love_video";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("EXTRA_SESSION_ID", MEDIA + file).putExtra("jsonUrl", LIST);
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheChosenVideoAndATapInTheListSwitchesIt() throws Exception {
        VideoActivity player = open("v1.mp4");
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
        assertTrue(Shares.stream(Host.nextStarted(player)).toString().endsWith("/love_video_v1.mp4"));
        player.findViewById(R.id.videoWatsapp).performClick();
        assertEquals("com.whatsapp", Host.nextStarted(player).getPackage());
        player.findViewById(R.id.videoFb).performClick();
        assertEquals("com.facebook.katana", Shares.target(Host.nextStarted(player)).getPackage());
        player.findViewById(R.id.videoInsta).performClick();
        Intent instagram = Shares.target(Host.nextStarted(player));
        assertEquals("com.instagram.android", instagram.getPackage());
        assertTrue(Shares.stream(instagram).toString().endsWith("/love_video_v1.mp4"));
    }

    @Test
    public void aFailedDownloadLeavesNothingToShare() throws Exception {
        File file = Shares.absent(App.videoDir, "love_video_missing.mp4");
        VideoActivity player = open("missing.mp4");
        player.findViewById(R.id.videoShare).performClick();
        Shares.downloaded();
        assertFalse(file.exists());
        player.findViewById(R.id.videoShare).performClick();
        assertNull(Host.nextStarted(player));
        Shares.downloaded();
    }
}
