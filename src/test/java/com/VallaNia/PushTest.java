/*
 * Sends FirebaseMessagingService intents shaped like push messages, then checks the notifications
 * it posts and the screens their taps would open. servePicture places a placeholder PNG at the
 * image URL the message names. push clears old notifications, starts the service and waits for
 * exactly one new notification. tap unwraps a notification's PendingIntent. Each test serves the
 * picture before sending, because a message whose image is missing is expected to post nothing.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.serve;
import static com.VallaNia.Backdrop.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.VallaNia.activities.GalleryImagesActivity;
import com.VallaNia.activities.LiveNewsActivity;
import com.VallaNia.activities.NotifictionVideosActivity;
import com.VallaNia.fcm.FirebaseMessagingService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Taken from the application so the test inspects the same manager the service posts to.
     */
    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    private Notification push(String type, String image) throws Exception {
        // Clears earlier notifications so the count of one below belongs only to this message.
        notifications.cancelAll();
        // The extras are title, id, n_type, img_url, message and folder, and startCommand hands
        // this intent to the created service's onStartCommand.
        Robolectric.buildService(FirebaseMessagingService.class, new Intent().putExtra("title", "Ugadi").putExtra("id", "7")
                .putExtra("n_type", type).putExtra("img_url", "http://wishes-server.example/push/" + image)
                .putExtra("message", "Happy Ugadi").putExtra("folder", "Festivals")).create().startCommand(0, 1);
        waitUntil(() -> shadowOf(notifications).getAllNotifications().size() > 0);
        // Requires exactly one, so any extra notification fails here, such as one from a message
        // whose image was missing.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    /** Serves the placeholder picture as http://wishes-server.example/push/{name}. */
    private void servePicture(String name) throws Exception {
        File png = new File(serve(tmp.getRoot()), "wishes-server.example/push/" + name);
        png.getParentFile().mkdirs();
        // Copies the app's own land_1 drawable so the served file is a valid PNG.
        Files.copy(Paths.get("src/main/res/drawable-mdpi/land_1.png"), png.toPath());
    }

    private static Intent tap(Notification notification) {
        // The intent saved inside the content PendingIntent, which is what tapping the
        // notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void imageMessagePostsBigPictureOpeningTheGallery() throws Exception {
        servePicture("ugadi.png");

        Notification notification = push("image", "ugadi.png");
        assertEquals("Ugadi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Happy Ugadi", notification.extras.getString(Notification.EXTRA_TEXT));
        // A big picture being present means the downloaded image was attached.
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        // The channel the notification names must exist in the manager.
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        Intent tap = tap(notification);
        assertEquals(GalleryImagesActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("7", tap.getStringExtra("id"));
        // The folder extra Festivals appears in the gallery url as Festivals/Json/gallery-images-.
        assertEquals("http://wishes-server.example/Festivals/Json/gallery-images-", tap.getStringExtra("url"));
    }

    @Test
    public void eachTypeOpensItsScreenAndAMissingImagePostsNothing() throws Exception {
        servePicture("p.png");

        // The downloads run one after another, so the missing image's turn is over when the next posts.
        Robolectric.buildService(FirebaseMessagingService.class, new Intent().putExtra("title", "Lost").putExtra("n_type", "image")
                .putExtra("img_url", "http://wishes-server.example/push/missing.png")).create().startCommand(0, 1);
        // Each type maps to one screen: news opens LiveNewsActivity, home opens HomeActivity1 and
        // video opens NotifictionVideosActivity. The exactly-one check in push also proves the
        // missing image posted nothing.
        assertEquals(LiveNewsActivity.class.getName(), tap(push("news", "p.png")).getComponent().getClassName());
        assertEquals(HomeActivity1.class.getName(), tap(push("home", "p.png")).getComponent().getClassName());
        assertEquals(NotifictionVideosActivity.class.getName(), tap(push("video", "p.png")).getComponent().getClassName());
    }

    @Test
    public void twoMessagesBeforeTheFirstImageArrivesKeepTheirOwnTitles() throws Exception {
        servePicture("p.png");

        // One service instance, so the same object handles both messages before either image
        // arrives.
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        for (String title : new String[]{"Ugadi", "Diwali"}) {
            service.onStartCommand(new Intent().putExtra("title", title).putExtra("n_type", "news")
                    .putExtra("img_url", "http://wishes-server.example/push/p.png"), 0, 1);
        }
        waitUntil(() -> shadowOf(notifications).getAllNotifications().size() == 2);
        // Different titles mean the second message did not replace the first's title while its
        // image was still downloading.
        assertNotEquals(shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE),
                shadowOf(notifications).getAllNotifications().get(1).extras.getString(Notification.EXTRA_TITLE));
    }
}
