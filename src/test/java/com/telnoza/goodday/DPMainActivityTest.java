package com.telnoza.goodday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DPMainActivityTest {
    /**
     * Set by openLove; subs holds the sub-category list and pictures the grid of one sub-category.
     */
    DPMainActivity dp;
    RecyclerView subs;
    RecyclerView pictures;

    /** Starts the DP browser as the home row 0 does and opens the sub-category "Love". */
    void openLove() throws Exception {
        Host.backend();
        CategoryActivity.selectedColumnId = "dp_id";
        CategoryActivity.selectedTableName = "dp_sub";
        dp = Robolectric.buildActivity(DPMainActivity.class).setup().get();
        subs = (RecyclerView) dp.findViewById(R.id.dp_recyclerview);
        pictures = (RecyclerView) dp.findViewById(R.id.sub_dp_cate);
        // Loading is asynchronous, so the test polls until both rows are laid out.
        Host.waitFor(() -> Host.rows(subs) == 2);
        assertEquals("Love\nSad\n", Host.texts(subs));
        Host.tapRow(subs, 0, R.id.sayri_list);
        Host.waitFor(() -> Host.rows(pictures) == 3);
    }

    @Test
    public void subCategoryOpensPictureGridAndPictureOpensViewer() throws Exception {
        openLove();
        assertEquals("DP Love", dp.getSupportActionBar().getTitle());
        assertEquals(View.GONE, subs.getVisibility());

        Host.tapRow(pictures, 1, R.id.dp_l);
        Intent viewer = Host.nextStarted(dp);
        assertEquals(ImagesFullViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the tapped index, the sub-category's table, the bar title and the whole
        // list of 3 pictures, not just the tapped one.
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals("dp_love", viewer.getStringExtra("tbl"));
        assertEquals("DP Love", viewer.getStringExtra("TITLE"));
        assertEquals(3, ((List<?>) viewer.getSerializableExtra("dpmodelData")).size());
    }

    @Test
    public void backGoesFromGridToListThenExitsOnSecondPress() throws Exception {
        openLove();
        dp.onBackPressed();
        assertEquals(View.VISIBLE, subs.getVisibility());
        assertEquals(View.GONE, pictures.getVisibility());
        assertEquals("DP", dp.getSupportActionBar().getTitle());
        assertFalse(dp.isFinishing());

        // The first back from the list only toasts; a second one finishes.
        dp.onBackPressed();
        assertEquals("Please click back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(dp.isFinishing());
        dp.onBackPressed();
        assertTrue(dp.isFinishing());
    }
}
