/*
 * Hands data messages straight to a newly set-up MyFirebaseMessagingService and reads what it
 * posted through the shadow NotificationManager. The payload is a JSON string under the "data"
 * key. A message without a picture is posted as notification 235 and one with an image URL as 234,
 * and both open CategoryActivity. Only the image case calls Host.backend, since the picture comes
 * from its URL.
 */
package com.telnoza.goodday.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.telnoza.goodday.CategoryActivity;
import com.telnoza.goodday.Host;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * setupService builds and creates a new service on each call; the returned shadow is then read
     * by notification id or by count.
     */
    private static ShadowNotificationManager push(String key, String value) {
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Collections.singletonMap(key, value)));
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aPushWithoutAnImagePostsNotification235ThatOpensTheHomeScreen() {
        // The image field holds the text "null", not a JSON null, and this test expects it to take
        // the no-picture path.
        Notification shown = push("data", "{\"title\":\"Good day\",\"message\":\"New status\",\"image\":\"null\"}")
                .getNotification(235);
        assertEquals("Good day", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New status", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(CategoryActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPushWithAnImagePostsTheBigPictureNotification234() throws Exception {
        Host.backend();
        ShadowNotificationManager notifications = push("data",
                "{\"title\":\"Good day\",\"message\":\"New DP\",\"image\":\"http://www.backend.example/media/dp1.png\"}");
        Notification shown = notifications.getNotification(234);
        assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(CategoryActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // The image path posts only the big-picture notification, not the plain one as well.
        assertNull(notifications.getNotification(235));
    }

    @Test
    public void aPayloadWithoutTitleMessageAndImagePostsNone() {
        // A payload missing message and image, and a message with no "data" key at all, each post
        // nothing.
        assertEquals(0, push("data", "{\"title\":\"Good day\"}").size());
        assertEquals(0, push("title", "Good day").size());
    }
}
