/*
 * Posts status-bar notifications that open a given Intent when tapped, in a plain form and in a
 * form with a large picture fetched from a URL. Each form uses one fixed number, 234 or 235, as
 * both the PendingIntent request code and the notification id. A new notification of the same form
 * therefore replaces the previous one, and FLAG_UPDATE_CURRENT puts the new intent's extras on the
 * existing PendingIntent. The picture is downloaded synchronously inside
 * showNotificationWithImage, so callers need to run it off the main thread, where Android forbids
 * network access.
 */
package com.telnoza.goodday;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationHelper {

    /**
     * Used for the PendingIntent, the logo resource and the notification system service.
     */
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }


    /**
     * Blocks until downloadBitmap returns, then posts under id 234; setAutoCancel(false) keeps the
     * notification after it is tapped.
     */
    public void showNotificationWithImage(String title, String text, String imageUri, Intent intent) {

        // Define Pending Intent for start App
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 234, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Set Big picture Style
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setBigContentTitle(title);
        // Html.fromHtml strips markup for the expanded summary, while setContentText further down
        // gets the raw text.
        style.setSummaryText(Html.fromHtml(text).toString());
        // Receives null when the download or decoding fails.
        style.bigPicture(downloadBitmap(imageUri));

        // Set notification
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title).setWhen(0L).setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(false).setContentIntent(pendingIntent).setTicker(title)
                .setStyle(style).setSmallIcon(R.drawable.logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                .setContentText(text).build();

        // OR adds the lights flag without clearing the flags that build() already set.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(234, notification);
    }


    /**
     * Same as the picture form minus the style and download, posted under id 235 so the two forms
     * never replace each other.
     */
    public void showNotification(String title, String text, Intent intent) {

        // Define Pending Intent for start App
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 235, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Set notification
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title).setWhen(0L).setContentIntent(pendingIntent)
                .setTicker(title).setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(false).setSmallIcon(R.drawable.logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                .setContentText(text).build();

        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(235, notification);
    }


    /**
     * Returns null on any IOException or undecodable data; the connection, and with it the stream,
     * is closed either way.
     */
    private Bitmap downloadBitmap(String urlString) {
        Bitmap bitmap = null;
        HttpURLConnection con = null;
        try {
            // A malformed URL throws MalformedURLException, an IOException, so it also ends in a
            // null return.
            URL url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.connect();
            InputStream input = con.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (con != null) con.disconnect();
        }
        return bitmap;
    }
}
