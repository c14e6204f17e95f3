/*
 * Turns an incoming push message into a system notification that carries a downloaded picture.
 * onMessageReceived copies the payload keys into fields, and showNotification stores the message
 * text and starts a LoadImage task, whose own fields copy those values as it is created. The task
 * fetches the image off the main thread and calls the second showNotification only when a bitmap
 * came back. That method picks the activity to open from n_type, wraps it in a PendingIntent and
 * posts a big-picture notification under a random id. A message whose image cannot be fetched or
 * decoded produces no notification.
 */
package com.VallaNia.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import com.VallaNia.activities.LiveNewsActivity;
import com.VallaNia.activities.NotifictionVideosActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {


    String n_type,id,title,mImgUrl,description,folder;
    String mMessage;
    private NotificationChannel mChannel;
    private NotificationManager notifManager;
    Intent intent;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The payload values go into fields, and each download (LoadImage) takes its own copy of
        // them, because a newer message overwrites them before an older download finishes.
        title = remoteMessage.getData().get("title");
        id = remoteMessage.getData().get("id");
        n_type = remoteMessage.getData().get("n_type");


             // img_url is the address LoadImage downloads, and message becomes the notification
             // text.
             mImgUrl = remoteMessage.getData().get("img_url");
             description = remoteMessage.getData().get("message");

        folder = remoteMessage.getData().get("folder");




        // The text is handed over as a parameter here, and showNotification then stores it in the
        // mMessage field.
        String mMessage = remoteMessage.getData().get("message");
        showNotification(mMessage);

    }

    Bitmap bitmap;
    URL myfileurl = null;

    /**
     * Only records the text and starts the download; the notification itself is posted later from
     * LoadImage.onPostExecute.
     */
    private void showNotification(String mMessage) {

        // The download task takes the text from this field, not from the parameter.
        this.mMessage = mMessage;

        // The field write above must come before this constructor call, since LoadImage copies
        // mMessage and the other fields as it is created. execute runs doInBackground on a
        // background thread and onPostExecute on the main thread.
        new LoadImage().execute(mImgUrl);





    }

    /**
     * One task per message: it downloads the URL given to execute and passes the decoded bitmap,
     * together with the values it copied when created, to showNotification.
     */
    private class LoadImage extends AsyncTask<String, String, Bitmap> {

        // This message's own values, for its notification.
        final String n_type = FirebaseMessagingService.this.n_type, id = FirebaseMessagingService.this.id,
                title = FirebaseMessagingService.this.title, folder = FirebaseMessagingService.this.folder,
                mMessage = FirebaseMessagingService.this.mMessage;

        /**
         * Returns null on a malformed URL, on an I/O failure or when the response reports no
         * positive length; errors are only printed.
         */
        @Override
        protected Bitmap doInBackground(String... args) {

            Bitmap bitmap = null;

            try {

                URL myfileurl = new URL(args[0]);

                try {

                    HttpURLConnection conn = (HttpURLConnection) myfileurl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    // getContentLength gives -1 when the server sends no Content-Length header, so
                    // such responses, like empty ones, skip decoding and yield null.
                    int length = conn.getContentLength();
                    if (length > 0) {
                        // decodeStream also yields null when the bytes are not an image
                        // BitmapFactory can read.
                        bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                    }
                    conn.disconnect();


                } catch (IOException e) {
                    e.printStackTrace();
                }


            } catch (MalformedURLException e) {
                e.printStackTrace();
            }


            return bitmap;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {

            Log.i("onPostExecute", "onPostExecute");

            // A null bitmap ends the flow here, so the message is dropped without any
            // notification.
            if(bitmap!=null) {

                showNotification(bitmap, n_type, id, title, folder, mMessage);

            }




        }

    }


    /**
     * Chooses the target activity by n_type, compared case-insensitively: "image" opens
     * GalleryImagesActivity with a JSON URL built from the server base and folder (folder x gives
     * base + "x/Json/gallery-images-"), "news" opens LiveNewsActivity, "home" opens HomeActivity1,
     * and any other value opens NotifictionVideosActivity with empty url, folder and server. Every
     * branch marks the intent as coming from "notification".
     */
    private void showNotification(Bitmap bitmap, String n_type, String id, String title, String folder, String mMessage) {





        Intent intent;


            if(n_type.equalsIgnoreCase("image")) {

                Log.i("type", "image");
                 intent = new Intent(FirebaseMessagingService.this, GalleryImagesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK is required to start an activity from a service context; CLEAR_TOP with
                // SINGLE_TOP reuses an instance already on top and delivers the intent to it
                // instead of stacking a copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                // A timestamp action makes each intent differ under Intent.filterEquals, so a new
                // PendingIntent does not match an earlier one and reuse its old extras.
                intent.setAction(Long.toString(System.currentTimeMillis()));
                intent.putExtra("title", title);
                intent.putExtra("id", id);
                intent.putExtra("from", "notification");
                intent.putExtra("url", "http://wishes-server.example/" + folder + "/Json/gallery-images-");
                intent.putExtra("folder", folder);
                intent.putExtra("server", "http://wishes-server.example/");



            }


            else if(n_type.equalsIgnoreCase("news")) {

                Log.i("type", "news");

                 intent = new Intent(FirebaseMessagingService.this, LiveNewsActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Long.toString(System.currentTimeMillis()));
                intent.putExtra("from", "notification");


            }

            else if(n_type.equalsIgnoreCase("home")) {



                Log.i("type", "home");

                intent = new Intent(FirebaseMessagingService.this, HomeActivity1.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Long.toString(System.currentTimeMillis()));
                intent.putExtra("from", "notification");


            }




        else {

               intent = new Intent(FirebaseMessagingService.this, NotifictionVideosActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Long.toString(System.currentTimeMillis()));
                intent.putExtra("title", title);
                intent.putExtra("id", id);
                intent.putExtra("from", "notification");
                intent.putExtra("url", "");
                intent.putExtra("folder", "");
                intent.putExtra("server", "");


            }







        // Request code 0 is shared by every notification; FLAG_ONE_SHOT lets this PendingIntent be
        // sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(FirebaseMessagingService.this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        String message = "asdasdasd ads assd asd assd asd assd asdd asasd assd assd asd asd asd asdasd assd asdasdas assd asd assd as asdsad asd assda asd ad asda sd assdasd assd asds asdsa sd assd asdsad asd assd assd message adas asdass  ass asdasd asdasd as ";


        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(message);



        NotificationCompat.BigPictureStyle bigPictureStyleConfiguration = new NotificationCompat.BigPictureStyle();

        // The downloaded bitmap, which is non-null on this path, fills the expanded view.
        bigPictureStyleConfiguration.bigPicture(bitmap);

        // Configure big content view
        // first the title:
        bigPictureStyleConfiguration.setBigContentTitle(title);

        // then the message:
        bigPictureStyleConfiguration.setSummaryText(mMessage);


        // Auto-cancel removes the notification once it is tapped. setWhen(0) supplies a fixed
        // timestamp instead of the current time. From Oreo on, a notification without a channel is
        // dropped, so it goes to channel "0", as in displayCustomNotificationForOrders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("0", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // The title serves as ticker and collapsed title, and mMessage is both the collapsed text
        // and, through the style, the expanded summary.
        Notification countNotification = new NotificationCompat.Builder(this, "0")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setTicker(title)
                .setSmallIcon(getNotificationIcon())

                .setStyle(bigPictureStyleConfiguration)
                .setContentIntent(contentIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher))


                .setContentText(mMessage)
                .build();

        NotificationManager countNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Ids fall in 0 to 999, so notifications usually stack separately, and two that draw the
        // same id replace one another.
        countNotificationManager.notify(new Random().nextInt(1000),
                countNotification);

    }

    /**
     * Returns R.drawable.ic_notify on every API level.
     */
    private int getNotificationIcon() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notify : R.drawable.ic_notify;

    }

    private void displayCustomNotificationForOrders(String title,String s) {



        NotificationCompat.BigPictureStyle bigPictureStyleConfiguration = new NotificationCompat.BigPictureStyle();

        bigPictureStyleConfiguration.bigPicture(bitmap);


        // Configure big content view
        // first the title:
        bigPictureStyleConfiguration.setBigContentTitle(title);

        // then the message:
        bigPictureStyleConfiguration.setSummaryText(mMessage);



        if(n_type.equalsIgnoreCase("image")) {

            intent = new Intent(FirebaseMessagingService.this, GalleryImagesActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("id", id);
            intent.putExtra("from", "notification");
            intent.putExtra("url", "http://wishes-server.example/" + folder + "/Json/gallery-images-");
            intent.putExtra("folder", folder);
            intent.putExtra("server", "http://wishes-server.example/");


        }

        else if(n_type.equalsIgnoreCase("news")) {


             intent = new Intent(FirebaseMessagingService.this, LiveNewsActivity.class);

            intent.putExtra("from", "notification");


        }

        else if(!n_type.equalsIgnoreCase("video")) {

            intent = new Intent(FirebaseMessagingService.this, NotifictionVideosActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("id", id);
            intent.putExtra("from", "notification");
            intent.putExtra("url", "");
            intent.putExtra("folder", "");
            intent.putExtra("server", "");


        }




        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        int notificationId = 0;
        String channelId = notificationId + "";
        String channelName = title;

        // Support Version >= Android 8
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            if (mChannel == null) {
                mChannel = new NotificationChannel(channelId, channelName, importance);
                mChannel.setDescription(s);
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Configure notification content
            Notification notification = notificationBuilder.setContentTitle(title)
                    .setSmallIcon(getNotificationIcon())
                    .setContentText(s)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)

                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))



                    .setContentIntent(pendingIntent)

                    .setStyle(bigPictureStyleConfiguration)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))



                    .build();
            notifManager.notify(notificationId, notification);

        }
        else {

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Notification notification= new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(s)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                    .setSound(soundUri) //This sets the sound to play
                    .setSmallIcon(getNotificationIcon())


                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .setBigContentTitle(title)
                            .bigText(s)).build();


            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(1251, notification);

        }

    }
}
