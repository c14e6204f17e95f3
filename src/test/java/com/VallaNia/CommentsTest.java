/*
 * Exercises CommentsActivity against JSON comment files served from a temporary folder. The first
 * test reaches the activity from a slideshow page and posts a comment. The second reloads a long
 * list while it is being scrolled. The file path is app-server.example/, then the category extra
 * with its trailing slash, then Comments/comments-<id>.json. So "GodWallpapers/" and "12" give the
 * file written in the first test.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.read;
import static com.VallaNia.Backdrop.retries;
import static com.VallaNia.Backdrop.serve;
import static com.VallaNia.Backdrop.waitUntil;
import static com.VallaNia.Backdrop.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.activities.CommentsActivity;
import com.VallaNia.activities.GallerySildeshowActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * getChildAt indexes only the rows that are laid out, so this reads a visible row.
     */
    static String row(RecyclerView list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void slideshowCommentsAreListedAndANewOneJoinsThem() throws Exception {
        File data = serve(tmp.getRoot());
        String comments = "app-server.example/GodWallpapers/Comments/comments-12.json";
        write(data, comments, "{\"data\":[{\"name\":\"Ravi\",\"comment\":\"Nice\"}]}");
        GallerySildeshowActivity slideshow = SlideshowTest.slideshow(data, 1);
        SlideshowTest.page(slideshow, "8").findViewById(R.id.llComments).performClick();
        Intent opened = shadowOf(slideshow).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("GodWallpapers/", opened.getStringExtra("category"));
        assertEquals("12", opened.getStringExtra("id"));

        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, opened).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvNews);
        // The comments load asynchronously, so the test polls until the single served comment
        // appears as a row.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Ravi", row(list, 0, R.id.tvName));
        assertEquals("Nice", row(list, 0, R.id.tvComment));

        View panel = activity.findViewById(R.id.llComments);
        View write = activity.findViewById(R.id.btnComment);
        write.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, write.getVisibility());
        // The panel opens with an animation attached, which is checked here only by its presence.
        assertTrue(panel.getAnimation() != null);
        ((EditText) activity.findViewById(R.id.etName)).setText("Sita");
        ((EditText) activity.findViewById(R.id.etComment)).setText("Happy Diwali");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The submit request is queued with zero retries, so a timed-out submit is not sent a
        // second time.
        assertEquals(Arrays.asList(0), retries());
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, write.getVisibility());
        assertEquals("Sita", row(list, 1, R.id.tvName));
        assertEquals("Happy Diwali", row(list, 1, R.id.tvComment));
        // The served file now holds the new comment, so the submit reached the backend rather than
        // only the list.
        assertTrue(read(data, comments).contains("Happy Diwali"));
    }

    @Test
    public void aLongListScrollsWhileItReloadsAfterASubmit() throws Exception {
        String comment = "{\"name\":\"Ravi\",\"comment\":\"Nice\"}";
        // Twenty-nine entries followed by a comma, plus one final entry, make 30 comments, more
        // than fit on screen.
        write(serve(tmp.getRoot()), "app-server.example/Cat/Comments/comments-1.json", "{\"data\":[" + (comment + ",").repeat(29) + comment + "]}");
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommentsActivity.class).putExtra("category", "Cat/").putExtra("id", "1")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvNews);
        waitUntil(() -> list.getChildCount() > 0);
        // Submit is clicked without opening the panel or filling the fields. The reload that
        // follows is what this test needs.
        activity.findViewById(R.id.btnSubmit).performClick();
        // One task at a time, to scroll between the list's emptying for the reload and the reload's answer.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(20);
        }
        // The scroll happens while the list is empty and waiting for the reload, and it must not
        // stop the answer from filling the list.
        list.scrollBy(0, 3000);
        // 31 is the 30 served comments plus the one added by the submit.
        waitUntil(() -> list.getAdapter().getItemCount() == 31);
    }
}
