/*
 * Tests FullViewTextActivity, which turns a text into an image card, saves it as a JPEG under
 * App.imageDir and shares it. open prepares storage, sets the static title Love and starts the
 * screen on the second of two texts. The tests cover picking a background and saving once, a save
 * that cannot be written, and the share buttons, where Facebook and Instagram do nothing until
 * apps answering ACTION_SEND are installed.
 */
package com.telnoza.goodday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.telnoza.goodday.base.App;
import com.telnoza.goodday.model.TextEntry;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullViewTextActivityTest {

    private static FullViewTextActivity open() {
        Shares.storage();
        // Both expected file names in the tests begin with this title.
        CategoryStatusAndQuotesAndShayriActivity.title = "Love";
        ArrayList<TextEntry> texts = new ArrayList<>();
        for (String text : new String[] {"Home is wherever I'm with you.", "It's okay not to be okay."}) {
            TextEntry entry = new TextEntry();
            entry.setText(text);
            texts.add(entry);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullViewTextActivity.class)
                .putExtra("modelData", texts).putExtra("position", 1);
        return Robolectric.buildActivity(FullViewTextActivity.class, intent).setup().get();
    }

    @Test
    public void thePickerShowsTheBackgroundsAndThePickedOneIsSavedOnceAsTheCardsJpeg() throws Exception {
        File card = Shares.absent(App.imageDir, "Love0000bg_211.jpg");
        FullViewTextActivity maker = open();
        Drawable before = maker.findViewById(R.id.bck).getBackground();
        maker.findViewById(R.id.bg).performClick();
        RecyclerView picker = maker.findViewById(R.id.bgRecycler);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // Waits until every laid-out thumbnail holds a Glide image; a TransitionDrawable is
        // unwrapped to its layer 1, which must be the loaded GlideDrawable.
        Host.waitFor(() -> {
            for (int i = 0; i < Host.rows(picker); i++) {
                Drawable thumbnail = ((ImageView) picker.getChildAt(i).findViewById(R.id.imageView1)).getDrawable();
                if (thumbnail instanceof TransitionDrawable) {
                    thumbnail = ((TransitionDrawable) thumbnail).getDrawable(1);
                }
                if (!(thumbnail instanceof GlideDrawable)) {
                    return false;
                }
            }
            // An empty picker would pass the loop, so at least one child is required.
            return picker.getChildCount() > 0;
        });
        Host.tapRow(picker, 1, R.id.imageView1);
        // Tapping thumbnail 1 replaces the card's background drawable.
        assertNotEquals(before, maker.findViewById(R.id.bck).getBackground());

        maker.findViewById(R.id.Save).performClick();
        byte[] jpeg = Files.readAllBytes(card.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the saved file holds a JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // A second save finds the same file and only toasts.
        maker.findViewById(R.id.Save).performClick();
        assertEquals("Already Exists ..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardThatCannotBeWrittenIsNotReportedSavedAndItsCacheGoesOff() throws Exception {
        FullViewTextActivity maker = open();
        File images = new File(App.imageDir);
        File aside = new File(images.getPath() + ".aside");
        // Moves the image directory aside and puts an empty file at its path so writing the card
        // fails; the finally block restores the directory.
        images.renameTo(aside);
        Files.write(images.toPath(), new byte[0]);
        try {
            maker.findViewById(R.id.Save).performClick();
            assertEquals("Image Not Saved ..", ShadowToast.getTextOfLatestToast());
            // After the failed save the card view's drawing cache is switched off.
            assertFalse(maker.findViewById(R.id.mainframe).isDrawingCacheEnabled());
        } finally {
            images.delete();
            aside.renameTo(images);
        }
    }

    @Test
    public void sharesSendTheCardThroughTheProviderFacebookAndInstagramOnlyWhenInstalled() throws Exception {
        Shares.absent(App.imageDir, "Love0000null1.jpg");
        FullViewTextActivity maker = open();
        maker.findViewById(R.id.share).performClick();
        // The general share goes through a chooser whose stream is the card's FileProvider URI.
        Intent chooser = Host.nextStarted(maker);
        assertEquals("content://com.telnoza.goodday.fileprovider/good_day/Images/Love0000null1.jpg",
                Shares.stream(chooser).toString());
        maker.findViewById(R.id.whatsapp).performClick();
        Intent whatsapp = Host.nextStarted(maker);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // WhatsApp is addressed by package and gets the same URI.
        assertEquals(Shares.stream(chooser), Shares.stream(whatsapp));
        maker.findViewById(R.id.fb).performClick();
        maker.findViewById(R.id.insta).performClick();
        // Without those apps installed, Facebook and Instagram start nothing.
        assertNull(Host.nextStarted(maker));

        // Installing apps that answer ACTION_SEND for text/plain makes both buttons start a
        // chooser aimed at that app.
        Shares.install("com.facebook.katana", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        Shares.install("com.instagram.android", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        maker.findViewById(R.id.fb).performClick();
        assertEquals("com.facebook.katana", Shares.target(Host.nextStarted(maker)).getPackage());
        maker.findViewById(R.id.insta).performClick();
        Intent instagram = Host.nextStarted(maker);
        assertEquals("com.instagram.android", Shares.target(instagram).getPackage());
        assertEquals(Shares.stream(chooser), Shares.stream(instagram));
    }
}
