/*
 * Turns incoming push data messages into on-screen notifications that open CategoryActivity. The
 * data map's string form is parsed as JSON, which must hold a data object with title, message and
 * image fields. A literal "null" image string picks the plain notification and any other value
 * picks the image one. Parsing or display failures are only logged.
 */
package com.telnoza.goodday.Service;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telnoza.goodday.CategoryActivity;
import com.telnoza.goodday.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class    MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with an empty data map are ignored.
        if (remoteMessage.getData().size() > 0) {
            Log.e("MyFirebaseMsgService", "Data Payload: " + remoteMessage.getData().toString());
            try {
                showNotificationFromJson(new JSONObject(remoteMessage.getData().toString()));
            } catch (Exception e) {
                Log.e("MyFirebaseMsgService", "Exception: " + e.getMessage());
            }
        }
    }


    private void showNotificationFromJson(JSONObject json) {
        Log.e("MyFirebaseMsgService", "Notification JSON " + json.toString());

        try {
            JSONObject data = json.getJSONObject("data");
            // getString throws if any of the three keys is missing, and that lands in the
            // JSONException branch.
            String title = data.getString("title");
            String message = data.getString("message");
            String url = data.getString("image");
            NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());

            Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Example: an image value of "null" calls showNotification, while any other string is
            // passed on as the image URL to showNotificationWithImage.
            if (url.equals("null")) {
                notificationHelper.showNotification(title, message, intent);
            } else {
                notificationHelper.showNotificationWithImage(title, message, url, intent);
            }

        } catch (JSONException e) {
            Log.e("MyFirebaseMsgService", "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e("MyFirebaseMsgService", "Exception: " + e.getMessage());
        }
    }
}
