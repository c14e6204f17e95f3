/*
 * Turns incoming Firebase Cloud Messaging data messages into Android notifications.
 * onMessageReceived reads the "n_type" field: a "carousal" message goes to
 * setupCarousalNotification, which gives the Carousal builder the title, the message and items
 * parsed from the "ndata" JSON array. Any other type is copied into instance fields and shown by
 * displayCustomNotificationForOrders. That method picks the activity to open from n_type, wraps it
 * in a PendingIntent, and posts through a notification channel on Android 8.0 and later or
 * directly on older versions. The fields are shared state between these calls, so a message's
 * values must be stored before the display code reads them.
 */
package com.VallaNia.carousalnotify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.VallaNia.HomeActivity1;
import com.VallaNia.R;
import com.VallaNia.activities.GalleryImagesActivity;
import com.VallaNia.activities.MoreNewsActivity;
import com.VallaNia.activities.VideosInCategoryActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses the Firebase messaging service so that onMessageReceived is handed each message's
 * data map.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

     /**
      * Type given to every carousel item by setupCarousalNotification, whatever that item's own
      * atype is.
      */
     public static final String TYPE_QUOTE = "Quote";

    /**
     * Filled from the data map in onMessageReceived and read later by the display methods; a
     * carousel message does not touch them, so they keep the previous message's values.
     */
    String mMessage, title, description, mImgUrl, n_type, id, deal_url, folder;
    Bitmap bitmap;
    Intent intent;
    /**
     * Random id from 0 to 999 for notifications posted below Android 8.0, so a new one usually
     * appears beside earlier ones rather than replacing them; two messages can still draw the same
     * id.
     */
    int mNotificationId;
    /**
     * Looked up once, on the first display, and reused after that.
     */
    private NotificationManager notifManager;
    private NotificationChannel mChannel;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // equals is called on the map value, so "carousal" must match exactly, case included; the
        // later type checks ignore case.
        if (remoteMessage.getData().get("n_type").equals("carousal")){
            setupCarousalNotification(remoteMessage);
        }else {



            // Each field takes this message's value; a key that is absent gives null.
            title = remoteMessage.getData().get("title");
            Log.i("title", String.valueOf(title));
            id = remoteMessage.getData().get("id");
            n_type = remoteMessage.getData().get("n_type");
            mImgUrl = remoteMessage.getData().get("img_url1");
            Log.i("mImgUrl", String.valueOf(mImgUrl));
            description = remoteMessage.getData().get("message");
            folder = remoteMessage.getData().get("folder");

            // The message text is already stored in description; showNotification also keeps it in
            // mMessage, which the picture-style builder uses for its summary and content text.
            showNotification(remoteMessage.getData().get("message"));


        }


    }


    private void setupCarousalNotification(RemoteMessage remoteMessage) {
        try {

            // The code goes on configuring the object that beginTransaction returns, not the one
            // from with.
            Carousal carousal = Carousal.with(this);
            carousal = carousal.beginTransaction();

            carousal.setContentTitle(remoteMessage.getData().get("title"));
            carousal.setContentText(remoteMessage.getData().get("message"));
            carousal.setBigContentTitle(remoteMessage.getData().get("title"));
            carousal.setBigContentText(remoteMessage.getData().get("message"));

            // "ndata" holds a JSON array of objects, each needing id, title, atype, imgurl and
            // folder; one missing key throws, the catch only logs it, and no carousel is built.
            JSONArray dataArray = new JSONArray(remoteMessage.getData().get("ndata"));
            // Items are added in array order; an empty array adds no items before buildCarousal
            // runs.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject json_data = dataArray.getJSONObject(i);
                // The arguments are passed in the order id, title, atype, imgurl, and the item's
                // folder goes into pkgname.
                CarousalItem item = new CarousalItem(json_data.getString("id"), json_data.getString("title"), json_data.getString("atype"), json_data.getString("imgurl"));
                item.setPkgname(json_data.getString("folder"));
                item.setType(TYPE_QUOTE);
                carousal.addCarousalItem(item);
            }

            carousal.setOtherRegionClickable(true);
            carousal.buildCarousal();
        } catch (Exception e) {
            // Any failure, such as bad JSON or a missing "ndata", is only printed, and
            // buildCarousal is skipped for that message.
            e.printStackTrace();
        }
    }

    private void showNotification(String message) {

        mMessage = message;
        Log.i("mMessage", String.valueOf(mMessage));
        displayCustomNotificationForOrders(title, description);

    }

    private void displayCustomNotificationForOrders(String title, String description) {

        Log.i("title - description", title + description);

        // "image" opens the gallery, "news" the news list, "video" the category videos, and
        // anything else the home screen; case is ignored, so "News" also goes to the news list.
        if (n_type.equalsIgnoreCase("image")) {
            intent = new Intent(FirebaseMessagingService.this, GalleryImagesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // setFlags replaces the CLEAR_TOP added just before and sets it again along with
            // NEW_TASK and SINGLE_TOP; NEW_TASK is needed because the intent is started from a
            // service, not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("title", title);
            intent.putExtra("id", id);
            intent.putExtra("from", "notification");
            intent.putExtra("url", "http://content-host-one.example/" + folder + "/Json/gallery-images-");
            intent.putExtra("folder", folder);
            intent.putExtra("server", "http://content-host-one.example/");
        } else if (n_type.equalsIgnoreCase("news")) {
            intent = new Intent(FirebaseMessagingService.this, MoreNewsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("title", title);
            intent.putExtra("from", "notification");
            // For example, folder "politics" gives ".../RSSNews/Json/telugu-more-politics.json".
            intent.putExtra("url", "http://content-host-one.example/RSSNews/Json/telugu-more-" + folder + ".json");
        } else if (n_type.equalsIgnoreCase("video")) {
            // This branch sets only NO_ANIMATION and passes the id under the key "cid" instead of
            // "id".
            intent = new Intent(FirebaseMessagingService.this, VideosInCategoryActivity
                    .class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("cid", id);
            intent.putExtra("title", title);
            intent.putExtra("url", "http://content-host-two.example/TeluguMovieTalkies/Json/videos-"
            );
            intent.putExtra("from", "notification");
        } else {
            intent = new Intent(FirebaseMessagingService.this, HomeActivity1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("title", title);
            intent.putExtra("id", id);
            intent.putExtra("from", "notification");
            // The home screen gets empty url, folder and server extras instead of values built
            // from the message.
            intent.putExtra("url", "");
            intent.putExtra("folder", "");
            intent.putExtra("server", "");
        }

        // With request code 0 and FLAG_CANCEL_CURRENT, each display cancels the earlier
        // PendingIntent for the same activity and makes a new one carrying the current extras, so
        // an older notification still holding the cancelled one can no longer launch it.
        PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (notifManager == null) {
            notifManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Android 8.0 and later drop notifications that have no channel, so a channel is set up
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) //Oreo
        {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            if (mChannel == null) {
                // The system keeps one channel per id, so creating it again with the same id
                // leaves a single channel.
                NotificationChannel channel = new NotificationChannel("sakshi-channel-01", "Sakshi Apps", importance);
                channel.setShowBadge(true);
                notifManager.createNotificationChannel(channel);
            }
            // This channel id must be the same string as the one the channel was created with.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(FirebaseMessagingService.this, "sakshi-channel-01");
            builder.setContentTitle(title)
                    .setSmallIcon(getNotificationIcon()) // required
                    .setContentText(description)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            Notification notification = builder.build();
            // The id is always 0 here, so on Android 8.0 and later each new notification replaces
            // the one before it.
            notifManager.notify(0, notification);
        } else { //Below Oreo


            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                    .setSound(alarmSound)
                    .setSmallIcon(getNotificationIcon()).setContentIntent(pendingIntent);


            final NotificationManager notificationManager = (NotificationManager) getSystemService(getBaseContext().NOTIFICATION_SERVICE);
            // nextInt(1000) returns a value from 0 to 999.
            mNotificationId = new Random().nextInt(1000);


            notificationManager.notify(mNotificationId, builder.build());
        }

    }

    /**
     * Downloads the image at args[0] off the main thread and keeps it in the shared bitmap field;
     * onPostExecute shows the standard notification only when a bitmap came back.
     */
    private class LoadImage extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... args) {
            Log.i("doInBackground", "doInBackground");
            try {
                URL url = new URL(args[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream gives null when the bytes cannot be decoded, and that null then
                // reaches onPostExecute.
                bitmap = BitmapFactory.decodeStream(input);
                Log.e("Bitmap", "returned");
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("Exception", e.getMessage());
                // Returning null on a network error makes onPostExecute log the error and post
                // nothing.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap image) {

            if (image != null) {
                Log.i("1- onPostExecute", "image != null");
                displayCustomNotificationForOrders(title, description);
            } else {
                Log.i("1- onPostExecute", "image == null");
            }
        }
    }

    /**
     * Builds a big-picture notification from the given bitmap, the stored title and mMessage; only
     * the picture style is attached to the builder.
     */
    private void showNotification(Bitmap bitImage) {
        PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, 0, null, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
        notiStyle.bigText("asdasdasd ads assd asd assd asd assd asdd asasd assd assd asd asd asd asdasd assd asdasdas assd asd assd as asdsad asd assda asd ad asda sd assdasd assd asds asdsa sd assd asdsad asd assd assd message adas asdass  ass asdasd asdasd as ");

        NotificationCompat.BigPictureStyle notiStyle1 = new NotificationCompat.BigPictureStyle();
        notiStyle1.bigPicture(bitImage);
        notiStyle1.setBigContentTitle(title);
        notiStyle1.setSummaryText(mMessage);

        // Builder setters overwrite each other, so the later ticker "Wishes" and the icon from
        // getNotificationIcon are the values that stay.
        Notification notification = new NotificationCompat.Builder(FirebaseMessagingService.this).setSmallIcon(R.mipmap.ic_launcher).setTicker(title).setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setTicker("Wishes")
                .setSmallIcon(getNotificationIcon())
                .setStyle(notiStyle1)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentText(mMessage)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A random id from 0 to 999, so these notifications usually do not replace each other.
        notificationManager.notify(new Random().nextInt(1000), notification);
    }


    /**
     * Both branches return the same drawable, so the version check gives the same icon on every
     * API level.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notify : R.drawable.ic_notify;
    }
}
