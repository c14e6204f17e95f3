/*
 * Keeps one shared carousel that callers fill through chained setters between beginTransaction and
 * buildCarousal. buildCarousal posts the current item at once without a picture, then downloads
 * that item's image in the background and posts again under the same id once it decodes. Previous
 * and Next are broadcast PendingIntents aimed at this class. onReceive may run on a separate
 * receiver instance created for the broadcast, so it works only through the static instance, moves
 * current around the list and rebuilds. All state sits on that one instance, so a later with()
 * call reconfigures the carousel on show.
 */
package com.VallaNia.carousalnotify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.VallaNia.HomeActivity1;
import com.VallaNia.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * A notification that shows one item of a list at a time, with its picture once that has loaded.
 * Its previous and next actions come back to this class as a broadcast, which steps to the
 * neighbouring item and posts the notification again.
 */
public class Carousal extends BroadcastReceiver {

    static final String ACTION_PREVIOUS = "com.VallaNia.carousal.PREVIOUS";
    static final String ACTION_NEXT = "com.VallaNia.carousal.NEXT";
    static final String CHANNEL_ID = "carousal";
    static final int NOTIFICATION_ID = 7001;

    /**
     * The carousel on show; the actions step through its items.
     */
    private static Carousal carousal;

    private Context context;
    private String contentTitle, contentText, bigContentTitle, bigContentText;
    private ArrayList<CarousalItem> items = new ArrayList<CarousalItem>();
    private int current;
    private Bitmap picture;
    private boolean otherRegionClickable;

    public static Carousal with(Context context) {
        if (carousal == null) {
            carousal = new Carousal();
        }
        // The application context is kept because the static instance outlives whoever called
        // with(). Holding an Activity here would keep it alive after it closes.
        carousal.context = context.getApplicationContext();
        return carousal;
    }

    /**
     * Only the items and the position are reset. The titles, texts and click flag carry over from
     * the previous carousel unless they are set again.
     */
    public Carousal beginTransaction() {
        items = new ArrayList<CarousalItem>();
        current = 0;
        return this;
    }

    public Carousal setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public Carousal setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public Carousal setBigContentTitle(String bigContentTitle) {
        this.bigContentTitle = bigContentTitle;
        return this;
    }

    public Carousal setBigContentText(String bigContentText) {
        this.bigContentText = bigContentText;
        return this;
    }

    public Carousal addCarousalItem(CarousalItem item) {
        items.add(item);
        return this;
    }

    public Carousal setOtherRegionClickable(boolean otherRegionClickable) {
        this.otherRegionClickable = otherRegionClickable;
        return this;
    }

    public void buildCarousal() {
        // With no items nothing is posted and nothing is loaded.
        if (items.isEmpty()) {
            return;
        }
        // The picture is cleared first, so the newly current item is never shown with the previous
        // item's picture while its own picture downloads.
        picture = null;
        post();
        new LoadPicture(items.get(current)).execute();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (carousal == null || carousal.items.isEmpty()) {
            return;
        }
        int size = carousal.items.size();
        // Adding size - 1 is a step back that stays non-negative. For example, with size 3 and
        // current 0, Previous gives (0 + 2) % 3 = 2, the last item, and Next from 2 gives (2 + 1)
        // % 3 = 0.
        int step = ACTION_PREVIOUS.equals(intent.getAction()) ? size - 1 : 1;
        carousal.current = (carousal.current + step) % size;
        carousal.buildCarousal();
    }

    private void post() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs an existing channel. Creating a channel whose id
            // already exists leaves it as it is, so repeating this on every post is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Carousal", NotificationManager.IMPORTANCE_DEFAULT));
        }
        CarousalItem item = items.get(current);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(contentTitle)
                .setContentText(item.getTitle())
                .setSubText(contentText)
                .setOnlyAlertOnce(true)
                .addAction(0, "Previous", action(ACTION_PREVIOUS))
                .addAction(0, "Next", action(ACTION_NEXT));
        if (picture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(picture)
                    .setBigContentTitle(bigContentTitle)
                    .setSummaryText(bigContentText));
        }
        // Without this flag the notification body has no content intent and a tap on it opens
        // nothing.
        if (otherRegionClickable) {
            Intent intent = new Intent(context, HomeActivity1.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent action(String action) {
        // The explicit component sends the broadcast to this class. Both actions use request code
        // 0, but they differ in their action string, so the system keeps two distinct
        // PendingIntents.
        Intent intent = new Intent(context, Carousal.class).setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Downloads an item's picture; when it decodes and the item is still the one on show, the
     * notification is posted again with it.
     */
    private class LoadPicture extends AsyncTask<Void, Void, Bitmap> {

        private final CarousalItem item;

        LoadPicture(CarousalItem item) {
            this.item = item;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Any failure, such as a malformed url or a network error, falls into the catch
                // and yields null. BitmapFactory.decodeStream also returns null for data it cannot
                // decode.
                InputStream input = new URL(item.getImgurl()).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                return bitmap;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // indexOf relies on equals, which CarousalItem does not override, so this is an
            // identity check. A picture that arrives after the user has stepped on, or after
            // beginTransaction has replaced the list (where indexOf gives -1), is dropped. A null
            // bitmap leaves the notification without a picture.
            if (bitmap != null && items.indexOf(item) == current) {
                picture = bitmap;
                post();
            }
        }
    }
}
