/*
 * Checks two screens. One is the status list of a text sub-category, started with the statics that
 * a sub-category tap would set. The other is FullViewActivity, a pager built from a Bundle holding
 * a serializable list of TextEntry and a start position. Copy is checked through the clipboard,
 * and share and WhatsApp through the text at the start of the sent intent.
 */
package com.telnoza.goodday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.telnoza.goodday.content.ContentFragment;
import com.telnoza.goodday.model.TextEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The status list of a text sub-category and the text pager. */
@RunWith(RobolectricTestRunner.class)
public class TextScreensTest {

    /**
     * String.valueOf turns a null clip into the text "null", so an empty clipboard fails the
     * comparison instead of throwing.
     */
    static String clipboard() {
        return String.valueOf(((ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE)).getText());
    }

    static void assertShares(Intent share, String text, String whatsapp) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(whatsapp, share.getPackage());
        // Only the start is fixed: the shown text, a space and two newlines, after which more
        // follows. The message argument prints the whole text on failure. WhatsApp shares differ
        // only by package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith(text + " \n\n "));
    }

    @Test
    public void statusListSharesCopiesSendsToWhatsAppAndOpensCardMaker() throws Exception {
        Host.backend();
        // These statics choose the table the list loads from and the title it shows when it
        // starts.
        MainSubCategoriActivity.productTable = "status_";
        ContentFragment.subProductTable = "love";
        ContentFragment.titleText = "Status Status Love";
        CategoryStatusAndQuotesAndShayriActivity list =
                Robolectric.buildActivity(CategoryStatusAndQuotesAndShayriActivity.class).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_list_item);
        Host.waitFor(() -> Host.rows(rows) == 3);
        assertEquals("Status Status Love", list.getSupportActionBar().getTitle());
        String second = "Every love story is beautiful, but ours is my favourite.";

        // Row 1 holds the second of three texts, and each button acts on the text of the row
        // clicked.
        Host.tapRow(rows, 1, R.id.share);
        assertShares(Host.nextStarted(list), second, null);
        Host.tapRow(rows, 1, R.id.copy);
        assertEquals(second, clipboard());
        Host.tapRow(rows, 1, R.id.whatsapp);
        assertShares(Host.nextStarted(list), second, "com.whatsapp");

        // Clicking a row's text opens the card screen at that row, with all three entries.
        Host.tapRow(rows, 2, R.id.texts);
        Intent card = Host.nextStarted(list);
        assertEquals(FullViewTextActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(2, card.getIntExtra("position", -1));
        assertEquals(3, ((List<?>) card.getSerializableExtra("modelData")).size());
    }

    /**
     * Replaced by each openPager call, so page and tap always act on the newest pager.
     */
    FullViewActivity pager;

    void openPager(int position) {
        ArrayList<TextEntry> texts = new ArrayList<>();
        for (String text : new String[] {"one", "two", "three"}) {
            TextEntry entry = new TextEntry();
            entry.setText(text);
            texts.add(entry);
        }
        Bundle extras = new Bundle();
        extras.putSerializable("modelData", texts);
        extras.putInt("position", position);
        pager = Robolectric.buildActivity(FullViewActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    int page() {
        return ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem();
    }

    void tap(int id) {
        pager.findViewById(id).performClick();
    }

    @Test
    public void textPagerArrowsMoveAndCopyShareWhatsAppTakeTheShownText() throws Exception {
        // From page 1, right reaches the last page and copy takes "three". Two lefts bring it back
        // to page 0, so share and WhatsApp send "one".
        openPager(1);
        assertEquals(1, page());
        tap(R.id.rightArrow);
        assertEquals(2, page());
        tap(R.id.copy);
        assertEquals("three", clipboard());
        tap(R.id.leftArrow);
        tap(R.id.leftArrow);
        assertEquals(0, page());
        tap(R.id.share);
        assertShares(Host.nextStarted(pager), "one", null);
        tap(R.id.whatsapp);
        assertShares(Host.nextStarted(pager), "one", "com.whatsapp");
    }

    @Test
    public void textPagerArrowsToastAtFirstAndLastPage() throws Exception {
        openPager(0);
        tap(R.id.leftArrow);
        assertEquals(" This is first Page .. ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page());
        // A second activity, opened at the last page, checks the other end.
        openPager(2);
        tap(R.id.rightArrow);
        assertEquals(" This is last Page .. ", ShadowToast.getTextOfLatestToast());
        assertEquals(2, page());
    }
}
