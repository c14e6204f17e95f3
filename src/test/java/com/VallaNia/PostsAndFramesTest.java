/*
 * Exercises the home pager's Posts page and the frame editor against feeds the test writes into
 * the served folder. post builds a one-item feed, and firstPost opens HomeActivity1 on the posts
 * page, waits for a card and reads back its event and closing date. The frame test walks from the
 * frames grid into PhotoEditActivity. There it picks a photo through a chooser result and then
 * saves a file to external storage.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.leftBeforeTheAnswer;
import static com.VallaNia.Backdrop.serve;
import static com.VallaNia.Backdrop.waitUntil;
import static com.VallaNia.Backdrop.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.activities.PhotoEditActivity;
import com.VallaNia.fragments.HomePostFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PostsAndFramesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a feed whose data array holds one entry. Only the event and closing date vary, and
     * they are the two texts firstPost returns.
     */
    static String post(String event, String closed) {
        return "{\"data\":[{\"url\":\"http://feeds-primary.example/p.png\",\"event\":\"" + event + "\",\"exp_fg\":\"0\",\"closed_date\":\"" + closed + "\"}]}";
    }

    /** The first post on the Posts page of the home pager, as "event, closing date". */
    static String firstPost() throws Exception {
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();
        // Jumps straight to page 3 without the smooth-scroll animation.
        home.viewPager.setCurrentItem(3, false);
        // A one-element array because the polling lambda can only capture effectively final
        // locals.
        RecyclerView[] rv = new RecyclerView[1];
        waitUntil(() -> {
            // Searches every attached fragment on each poll, since the posts page's view exists
            // only after the pager creates it.
            for (Fragment page : home.getSupportFragmentManager().getFragments()) {
                if (page instanceof HomePostFragment && page.getView() != null) {
                    rv[0] = page.getView().findViewById(R.id.rv);
                }
            }
            // Done only once the list has laid out at least one card.
            return rv[0] != null && rv[0].getChildCount() > 0;
        });
        // The card spans the list's width, less its equal margins.
        assertEquals(rv[0].getWidth(), rv[0].getChildAt(0).getLeft() + rv[0].getChildAt(0).getRight());
        return ((TextView) rv[0].getChildAt(0).findViewById(R.id.tvTitle)).getText() + ", "
                + ((TextView) rv[0].getChildAt(0).findViewById(R.id.tvContentType)).getText();
    }

    @Test
    public void postsAreListed() throws Exception {
        // Example: a feed with event Sankranti and date 14-01-2027 must show as Sankranti,
        // 14-01-2027.
        write(serve(tmp.getRoot()), "feeds-primary.example/Contests/home-urls.json", post("Sankranti", "14-01-2027"));
        assertEquals("Sankranti, 14-01-2027", firstPost());
    }

    @Test
    public void postsComeFromTheBackupFeedWhenThePrimaryAnswersBadJson() throws Exception {
        File data = serve(tmp.getRoot());
        // The primary answers with HTML, which is not JSON, so the expected posts are the backup
        // path's.
        write(data, "feeds-primary.example/Contests/home-urls.json", "<html>busy</html>");
        write(data, "feeds-backup.example/TeluguHome/home-urls.json", post("Ugadi", "30-03-2027"));
        assertEquals("Ugadi, 30-03-2027", firstPost());
    }

    @Test
    public void postsLeftBeforeTheFeedAnswersRetryOnceAndDoNotCrash() throws Exception {
        write(serve(tmp.getRoot()), "feeds-primary.example/Contests/home-urls.json", post("Sankranti", "14-01-2027"));
        // Expects the helper to report a single retry, as the list [1].
        assertEquals(Arrays.asList(1), leftBeforeTheAnswer(new HomePostFragment()));
    }

    @Test
    public void aFrameOpensOverAPickedPhotoAndIsSaved() throws Exception {
        serve(tmp.getRoot());
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();
        // Page 5 of the home pager holds the frames grid.
        home.viewPager.setCurrentItem(5, false);
        GridView[] grid = new GridView[1];
        waitUntil(() -> (grid[0] = home.findViewById(R.id.gridView)) != null && grid[0].getChildCount() > 0);
        // Three frames are expected, and a click on index 1 is then expected to open the editor
        // with the land_2 frame.
        assertEquals(3, grid[0].getAdapter().getCount());
        grid[0].performItemClick(grid[0].getChildAt(1), 1, 1);
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());

        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, edit).setup().get();
        ImageView frame = editor.findViewById(R.id.ivFrame);
        // Identifies the frame by the resource its shown bitmap was decoded from.
        assertEquals(R.drawable.land_2, shadowOf(((BitmapDrawable) frame.getDrawable()).getBitmap()).getCreatedFromResId());

        editor.findViewById(R.id.btnPick).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // The started intent is a chooser that wraps a GET_CONTENT request.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        File photo = tmp.newFile("photo.png");
        // Writes a real 8 by 6 PNG with the JVM's ImageIO so the editor has a decodable file to
        // load.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Delivers the picked file back as the result of the pick request.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Width 8 matches the picked 8 by 6 photo, showing that file is the one displayed.
        assertEquals(8, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivPhoto)).getDrawable()).getBitmap().getWidth());

        editor.findViewById(R.id.btnSave).performClick();
        // Saving is expected to create exactly one non-empty file under TeluguWishes on external
        // storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "TeluguWishes").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
