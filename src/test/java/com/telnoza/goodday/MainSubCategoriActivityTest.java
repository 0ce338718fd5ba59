/*
 * Tests the screen of a home category, which reads its category from CategoryActivity's statics.
 * It reports the chosen tab and row through statics on MainSubCategoriActivity and
 * ContentFragment, so tests clear those before each start and assert on them afterwards. Tabs and
 * rows load asynchronously, so each check waits on a condition with Host.waitFor instead of
 * asserting at once. Rows are tapped in ContentFragment's static listView or hindiListView, and
 * the screen a row opens depends on the category's table.
 */
package com.telnoza.goodday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telnoza.goodday.content.ContentFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tabs of a home category and what each tab's ContentFragment shows. */
@RunWith(RobolectricTestRunner.class)
public class MainSubCategoriActivityTest {
    /**
     * Both are set by open and read by the helpers, so every test calls open first.
     */
    MainSubCategoriActivity screen;
    TabLayout tabs;

    /** Starts the screen as a home row does on a first visit, and waits for its tabs. */
    void open(String title, String columnId, String table, int tabCount) throws Exception {
        Host.backend();
        CategoryActivity.selectedTitle = title;
        CategoryActivity.selectedColumnId = columnId;
        CategoryActivity.selectedTableName = table;
        // Statics keep their values between tests, so the ones this screen writes are cleared; any
        // value asserted later was then set by this start.
        MainSubCategoriActivity.sendLink = null;
        MainSubCategoriActivity.productTable = null;
        MainSubCategoriActivity.categoryTitle = null;
        MainSubCategoriActivity.columnName = null;
        MainSubCategoriActivity.actionBarTitle = null;
        screen = Robolectric.buildActivity(MainSubCategoriActivity.class,
                new Intent().putExtra("TITLE", title)).setup().get();
        tabs = (TabLayout) screen.findViewById(R.id.tablayout);
        // Tabs arrive after setup returns, so the wait is on the tab count this category is
        // expected to yield.
        Host.waitFor(() -> tabs.getTabCount() == tabCount);
    }

    /**
     * True only once the list has rows and their texts, each followed by a newline as in
     * "Love\nSad\n", match exactly.
     */
    static boolean listShows(String texts) {
        return Host.rows(ContentFragment.listView) > 0 && Host.texts(ContentFragment.listView).equals(texts);
    }

    /**
     * Clicks the view with containerId inside the row at position of the top list, and returns the
     * intent that click started.
     */
    Intent tapAndGetNext(int position, int containerId) {
        Host.tapRow(ContentFragment.listView, position, containerId);
        return Host.nextStarted(screen);
    }

    Fragment shown() {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void tabsComeFromBackendAndSelectingOneSetsStaticsTitleAndNewFragment() throws Exception {
        // The action bar title joins the category title and the selected tab's name. "Status" plus
        // the first tab "Status" gives "Status Status", and selecting "Quotes" gives "Status
        // Quotes".
        open("Status", "status_id", "status_sub", 2);
        assertEquals("Quotes", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals("Status Status", screen.getSupportActionBar().getTitle());
        Host.waitFor(() -> Host.rows(ContentFragment.listView) == 2);
        Fragment first = shown();

        tabs.getTabAt(1).select();
        // Selecting a tab puts a new ContentFragment in the container instead of reusing the
        // first. It also records the tab's send type, table prefix and name in statics, while the
        // column id from the home row stays the same.
        Host.waitFor(() -> shown() != first && shown() instanceof ContentFragment);
        assertEquals("Status Quotes", screen.getSupportActionBar().getTitle());
        assertEquals("text", MainSubCategoriActivity.sendLink);
        assertEquals("quotes_", MainSubCategoriActivity.productTable);
        assertEquals("Quotes", MainSubCategoriActivity.categoryTitle);
        assertEquals("status_id", CategoryActivity.selectedColumnId);
        assertNotSame(first, shown());
    }

    @Test
    public void textSubCategoryOpensStatusList() throws Exception {
        open("Status", "status_id", "status_sub", 2);
        Host.waitFor(() -> listShows("Love\nSad\n"));
        // Row 0 of a text category opens the status list. The row name, lower-cased, becomes
        // subProductTable and is appended to the action bar title to form the list's title.
        Intent next = tapAndGetNext(0, R.id.sayri_list);
        assertEquals(CategoryStatusAndQuotesAndShayriActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("love", ContentFragment.subProductTable);
        assertEquals("Status Status Love", ContentFragment.titleText);
    }

    @Test
    public void hindiTabSubCategoryOpensVideoGridThenVideoAndBackClosesGridBeforeExit() throws Exception {
        open("Video Status", "video_id", "video_sub", 3);
        Host.waitFor(() -> Host.rows(ContentFragment.listView) == 2);
        // In Video Status, the second tab's rows open a grid of videos inside this screen and hide
        // the sub-category list, instead of starting an activity.
        tabs.getTabAt(1).select();
        Host.waitFor(() -> listShows("Romantic\nSad\n"));
        Host.tapRow(ContentFragment.listView, 0, R.id.sayri_list);
        Host.waitFor(() -> Host.rows(ContentFragment.hindiListView) == 2);
        assertEquals(View.GONE, ContentFragment.listView.getVisibility());

        Host.tapRow(ContentFragment.hindiListView, 1, R.id.video_sayri_list);
        Intent video = Host.nextStarted(screen);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // Row 1 of the grid plays v2.mp4, and the list URL the player gets names the hindi_video
        // table and the tapped row, lower-cased.
        assertEquals("http://www.backend.example/media/v2.mp4", video.getStringExtra("EXTRA_SESSION_ID"));
        assertTrue(video.getStringExtra("jsonUrl"),
                video.getStringExtra("jsonUrl").endsWith("/good_day/getHindiVideo.php?t_name=hindi_video&f_name=romantic"));
        backClosesTheVideoGridThenTwoPressesExit(screen);
    }

    /** Back with the video grid open closes it first; only then do two presses exit. */
    static void backClosesTheVideoGridThenTwoPressesExit(Activity screen) {
        screen.onBackPressed();
        assertEquals(View.GONE, ContentFragment.hindiListView.getVisibility());
        assertEquals(View.VISIBLE, ContentFragment.listView.getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertEquals("Please click back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoTabShowsVideoGridThatOpensVideo() throws Exception {
        open("Video Status", "video_id", "video_sub", 3);
        Host.waitFor(() -> Host.rows(ContentFragment.listView) == 2);
        // The first tab of Video Status shows its grid directly in listView, so row 0 starts the
        // player with love_video as the list table.
        Intent video = tapAndGetNext(0, R.id.video_sayri_list);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://www.backend.example/media/v1.mp4", video.getStringExtra("EXTRA_SESSION_ID"));
        assertTrue(video.getStringExtra("jsonUrl").endsWith("/good_day/getVideoStatus.php?t_name=love_video"));
    }

    @Test
    public void fullScreenCategoryShowsGridThatOpensFullVideoStatus() throws Exception {
        open("Full Screen Video Status", "video_id", "fullscreen_sub", 3);
        Host.waitFor(() -> Host.rows(ContentFragment.listView) == 2);
        // A fullscreen_sub category sends grid taps to FullVideoStatusActivity instead, and passes
        // the category title as "tbl".
        Intent video = tapAndGetNext(1, R.id.video_sayri_list);
        assertEquals(FullVideoStatusActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://www.backend.example/media/v2.mp4", video.getStringExtra("EXTRA_SESSION_ID"));
        assertTrue(video.getStringExtra("jsonUrl").endsWith(
                "/getAlliFullScreenVideoStatus.php?table_name=love_video&folder_name=Love"));
        assertEquals("Full Screen Video Status", video.getStringExtra("tbl"));
    }

    @Test
    public void jokesShowPictureGridThatOpensPictureViewer() throws Exception {
        open("Jokes", "jokes_id", "jokes_sub", 1);
        Host.waitFor(() -> Host.rows(ContentFragment.listView) == 3);
        // Jokes has one tab whose rows are pictures. Tapping row 2 sends the whole list of three
        // with position 2, so the viewer can page from the tapped picture.
        Intent viewer = tapAndGetNext(2, R.id.dp_l);
        assertEquals(ImagesFullViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("position", -1));
        assertEquals("jokes_pics", viewer.getStringExtra("tbl"));
        assertEquals("Jokes Funny", viewer.getStringExtra("TITLE"));
        assertEquals(3, ((List<?>) viewer.getSerializableExtra("dpmodelData")).size());
    }
}
