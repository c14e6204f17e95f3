/*
 * Drives FirebaseMessagingService with an intent whose extras form a push, and inspects the posted
 * notifications through Robolectric's NotificationManager shadow. For a carousel push, three
 * copies of one drawable are served as the item images, so the presence of EXTRA_PICTURE shows
 * that the current item's download has finished. Stepping sends the notification's own action
 * PendingIntents, which reach Carousal as broadcasts. The last test checks that each other push
 * type posts plain message text and a tap intent for its own screen.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.serve;
import static com.VallaNia.Backdrop.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.VallaNia.activities.GalleryImagesActivity;
import com.VallaNia.activities.MoreNewsActivity;
import com.VallaNia.activities.VideosInCategoryActivity;
import com.VallaNia.carousalnotify.FirebaseMessagingService;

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
public class CarousalTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * n_type is the type under test and ndata the item list as JSON, which is null for the
     * non-carousel types. The other extras stay the same in every push.
     */
    private void push(String type, String ndata) {
        Robolectric.buildService(FirebaseMessagingService.class, new Intent().putExtra("n_type", type).putExtra("title", "Ugadi")
                .putExtra("id", "7").putExtra("message", "Happy Ugadi").putExtra("folder", "Festivals").putExtra("img_url1", "")
                .putExtra("ndata", ndata)).create().startCommand(0, 1);
    }

    private Notification shown() {
        // Index 0 is enough because each test asserts that there is exactly one notification.
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    private String carousel() throws Exception {
        File data = serve(tmp.getRoot());
        StringBuilder ndata = new StringBuilder("[");
        for (String title : new String[]{"One", "Two", "Three"}) {
            // The file path is the host/path of the item's imgurl, so the served image answers
            // that url.
            File png = new File(data, "content-host-one.example/c/" + title + ".png");
            png.getParentFile().mkdirs();
            Files.copy(Paths.get("src/main/res/drawable-mdpi/land_1.png"), png.toPath());
            // A comma is prepended for every entry except the first, which is detected by the
            // builder still holding only "[".
            ndata.append(ndata.length() > 1 ? "," : "").append("{\"id\":\"1\",\"title\":\"").append(title)
                    .append("\",\"atype\":\"image\",\"folder\":\"F\",\"imgurl\":\"http://content-host-one.example/c/").append(title).append(".png\"}");
        }
        push("carousal", ndata.append("]").toString());
        return waitForItem();
    }

    private String waitForItem() throws Exception {
        // Waiting on the picture covers the asynchronous download. The text read afterwards is the
        // item whose picture was attached.
        waitUntil(() -> shown().extras.getParcelable(Notification.EXTRA_PICTURE) != null);
        return shown().extras.getString(Notification.EXTRA_TEXT);
    }

    private String step(int action) throws Exception {
        // actions[0] is Previous and actions[1] is Next, as the first test asserts.
        shown().actions[action].actionIntent.send();
        return waitForItem();
    }

    @Test
    public void carousalMessagePostsItsFirstItemOpeningHome() throws Exception {
        assertEquals("One", carousel());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("Ugadi", shown().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(HomeActivity1.class.getName(), shadowOf(shown().contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Previous", shown().actions[0].title.toString());
        assertEquals("Next", shown().actions[1].title.toString());
    }

    @Test
    public void nextAndPreviousStepThroughTheItems() throws Exception {
        carousel();
        // Next goes One, Two, Three and wraps back to One. Previous from One then wraps to Three.
        assertEquals("Two", step(1));
        assertEquals("Three", step(1));
        assertEquals("One", step(1));
        assertEquals("Three", step(0));
    }

    @Test
    public void eachOtherTypeOpensItsScreen() throws Exception {
        String[][] screens = {{"image", GalleryImagesActivity.class.getName()}, {"news", MoreNewsActivity.class.getName()},
                {"video", VideosInCategoryActivity.class.getName()}, {"home", HomeActivity1.class.getName()}};
        for (String[] screen : screens) {
            push(screen[0], null);
            // The count stays at 1 after every push, so each type's notification replaces the
            // previous one instead of stacking.
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());
            assertEquals("Happy Ugadi", shown().extras.getString(Notification.EXTRA_TEXT));
            Intent tap = shadowOf(shown().contentIntent).getSavedIntent();
            // The type is the assertion message, so a failure names the push type that opened the
            // wrong screen.
            assertEquals(screen[0], screen[1], tap.getComponent().getClassName());
        }
    }
}
