package com.telnoza.goodday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void homeListsTheBackendsCategories() throws Exception {
        Host.backend();
        CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.category_rev);
        Host.waitFor(() -> Host.rows(list) == 5);
        String shown = Host.texts(list);
        assertTrue(shown, shown.startsWith("DP\n"));
        assertTrue(shown, shown.contains("Full Screen Video Status"));
    }
}
