/*
 * Runs the full-screen video and product screens under Robolectric. Each test calls Host.backend()
 * and sets the static CategoryActivity selections before it builds its screen. Lists are reached
 * through static fields such as VideoListFragment.videoList and ContentFragment.listView. They are
 * not full at once, so every row count is awaited with Host.waitFor. Rows are tapped through
 * Host.tapRow, and each screen a tap opens is read back as the Intent from Host.nextStarted.
 */
package com.telnoza.goodday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnoza.goodday.content.ContentFragment;
import com.telnoza.goodday.content.VideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The full-screen video grid, the full-screen tabs and the product pager. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabsAndPagerTest {

    /** Shows the full-screen video grid in a plain host, as a screen hosting it would. */
    private static VideoListFragment showGrid() throws Exception {
        Host.backend();
        CategoryActivity.selectedTitle = "Full Screen Video Status";
        CategoryActivity.selectedTableName = "fullscreen_sub";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoListFragment grid = new VideoListFragment();
        // commitNow runs the transaction at once, so the fragment's view exists before the wait on
        // its list begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        Host.waitFor(() -> Host.rows(VideoListFragment.videoList) == 2);
        return grid;
    }

    @Test
    public void fullScreenVideoGridOpensFullVideoStatus() throws Exception {
        VideoListFragment grid = showGrid();
        Host.tapRow(VideoListFragment.videoList, 0, R.id.video_sayri_list);
        Intent video = Host.nextStarted(grid.getActivity());
        assertEquals(FullVideoStatusActivity.class.getName(), video.getComponent().getClassName());
        // The tapped row's media URL travels in EXTRA_SESSION_ID, a backend query URL in jsonUrl
        // and the selected title in tbl.
        assertEquals("http://www.backend.example/media/v2.mp4", video.getStringExtra("EXTRA_SESSION_ID"));
        assertTrue(video.getStringExtra("jsonUrl").contains(
                "/getAlliFullScreenVideoStatus.php?table_name=fullscreen_sub&folder_name=Full"));
        assertEquals("Full Screen Video Status", video.getStringExtra("tbl"));
    }

    @Test
    public void aRefreshEmptiesTheGridAndOneThatFailsStopsTheSpinnerAndSaysSo() throws Exception {
        VideoListFragment grid = showGrid();
        SwipeRefreshLayout spinner = grid.getView().findViewById(R.id.swipe_container);

        // With port 1 as the HTTP proxy port, the refresh's request has nothing to connect to,
        // which forces the failure path.
        System.setProperty("http.proxyPort", "1");
        grid.onRefresh();
        // the emptied grid is laid out again, so its old cells go before a finger finds them
        assertTrue(VideoListFragment.videoList.isLayoutRequested());
        // Once the spinner stops, the newest alert must carry the same title that
        // App.showNoInternetDialog uses in AppTest.
        Host.waitFor(() -> !spinner.isRefreshing());
        assertEquals("Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Host.backend();
    }

    @Test
    public void fullScreenTabsShowEachTabsVideosOrSubCategoriesAndBackClosesTheGridThenNeedsTwoPresses() throws Exception {
        Host.backend();
        CategoryActivity.selectedTitle = "Full Screen Video Status";
        CategoryActivity.selectedColumnId = "video_id";
        CategoryActivity.selectedTableName = "fullscreen_sub";
        // These are cleared before the screen is built, so it starts with no column name or link
        // left in these static fields.
        MainSubCategoriActivity.columnName = null;
        MainSubCategoriActivity.sendLink = null;
        MainFullScreenSubCategoriActivity screen =
                Robolectric.buildActivity(MainFullScreenSubCategoriActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) screen.findViewById(R.id.tablayout);
        Host.waitFor(() -> tabs.getTabCount() == 3);
        // The expected title is the category title followed by the first tab's name, Portrait.
        assertEquals("Full Screen Video Status Portrait", screen.getSupportActionBar().getTitle());

        Host.waitFor(() -> Host.rows(ContentFragment.listView) == 2);
        // This is kept so the wait after the tab switch can tell when ContentFragment.listView has
        // been replaced.
        RecyclerView portrait = ContentFragment.listView;
        Host.tapRow(portrait, 0, R.id.video_sayri_list);
        assertTrue(Host.nextStarted(screen).getStringExtra("jsonUrl")
                .endsWith("table_name=fullscreen_video&folder_name=Portrait"));

        tabs.getTabAt(1).select();
        assertEquals("Full Screen Video Status Love", screen.getSupportActionBar().getTitle());
        // Waiting for a new list object matters, because the Portrait list already holds two rows
        // and would pass the count at once.
        Host.waitFor(() -> ContentFragment.listView != portrait && Host.rows(ContentFragment.listView) == 2);
        Host.tapRow(ContentFragment.listView, 0, R.id.video_sayri_list);
        assertTrue(Host.nextStarted(screen).getStringExtra("jsonUrl")
                .endsWith("table_name=love_video&folder_name=Love"));

        tabs.getTabAt(2).select();
        // The third tab lists sub-categories, here Romantic and Sad, so tapping one fills a second
        // list, hindiListView, and hides the first.
        Host.waitFor(() -> MainSubCategoriActivityTest.listShows("Romantic\nSad\n"));
        Host.tapRow(ContentFragment.listView, 0, R.id.sayri_list);
        Host.waitFor(() -> Host.rows(ContentFragment.hindiListView) == 2);
        assertEquals(View.GONE, ContentFragment.listView.getVisibility());
        MainSubCategoriActivityTest.backClosesTheVideoGridThenTwoPressesExit(screen);
    }

    @Test
    public void productPagerHasATabPerSubCategoryAndAPagePerProduct() throws Exception {
        Host.backend();
        CategoryActivity.selectedColumnId = "products";
        SubMainActivity screen = Robolectric.buildActivity(SubMainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.catViewPager);
        Host.waitFor(() -> pager.getAdapter() != null);
        // Five pages against two tabs shows that pages follow products while tabs follow
        // sub-categories.
        assertEquals(5, pager.getAdapter().getCount());
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.catTabLayout);
        assertEquals(2, tabs.getTabCount());
        // String.valueOf turns the tab's CharSequence text into a String for the comparison.
        assertEquals("Flowers", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Skies", String.valueOf(tabs.getTabAt(1).getText()));
    }
}
