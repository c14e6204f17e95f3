/*
 * Walks from a category gallery into GallerySildeshowActivity and checks likes, dislikes,
 * downloads, sharing, wallpaper and paging. gallery writes a two-image list for category 7 into
 * the served folder but serves only the second image's file. As a result, actions on the first
 * page fail and those on the second succeed. slideshow taps a grid cell and builds the activity
 * from the intent that tap started. page finds a pager page by its likes text, and image reads the
 * served list back to see what votes were written.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.read;
import static com.VallaNia.Backdrop.serve;
import static com.VallaNia.Backdrop.waitUntil;
import static com.VallaNia.Backdrop.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.VallaNia.activities.GalleryImagesActivity;
import com.VallaNia.activities.GallerySildeshowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The served list for category 7, which image reads back after votes.
     */
    static final String IMAGES = "wishes-primary.example/GodWallpapers/Json/gallery-images-7.json";

    /** Opens the gallery of category 7 as GalleryAdapter does and waits for its two images. */
    static GalleryImagesActivity gallery(File data) throws Exception {
        write(data, IMAGES, "{\"data\":[{\"id\":11,\"cid\":\"7\",\"imgurl\":\"diwali1.png\",\"likes\":\"5\",\"dislikes\":\"1\"},"
                + "{\"id\":12,\"cid\":\"7\",\"imgurl\":\"diwali2.png\",\"likes\":\"8\",\"dislikes\":\"4\"}]}");
        // Only diwali2.png gets a file, so any download of diwali1.png fails.
        Files.copy(Paths.get("src/main/res/drawable-mdpi/loading.png"), new File(data, "wishes-primary.example/GodWallpapers/diwali2.png").toPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryImagesActivity.class)
                .putExtra("title", "Diwali").putExtra("id", "7").putExtra("from", "dash")
                .putExtra("url", "http://wishes-primary.example/GodWallpapers/Json/gallery-images-")
                .putExtra("folder", "GodWallpapers/").putExtra("server", "http://wishes-primary.example/");
        GalleryImagesActivity gallery = Robolectric.buildActivity(GalleryImagesActivity.class, intent).setup().get();
        GridView grid = gallery.findViewById(R.id.gridView);
        // Two cells mean both list entries were loaded.
        waitUntil(() -> grid.getChildCount() == 2);
        return gallery;
    }

    /** Taps the gallery's image at position and opens the slideshow that this starts. */
    static GallerySildeshowActivity slideshow(File data, int position) throws Exception {
        GalleryImagesActivity gallery = gallery(data);
        GridView grid = gallery.findViewById(R.id.gridView);
        // Position serves as both the clicked child's index and its id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Built from the intent the click started, so it carries whatever extras the gallery
        // passes.
        return Robolectric.buildActivity(GallerySildeshowActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
    }

    /** The slideshow page that shows this many likes. */
    static View page(Activity slideshow, String likes) {
        // Only pages the ViewPager has created are its children, so the search covers the current
        // page and the neighbours it keeps.
        ViewPager pager = slideshow.findViewById(R.id.pager1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (likes.equals(((TextView) pager.getChildAt(i).findViewById(R.id.tvLikes)).getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        // Returns null when no attached page shows that likes text.
        return null;
    }

    static JSONObject image(File data, int index) throws Exception {
        // Index 0 is diwali1 and index 1 is diwali2, in the order gallery wrote them.
        return new JSONObject(read(data, IMAGES)).getJSONArray("data").getJSONObject(index);
    }

    @Test
    public void slideshowShowsTheImageCountsLikesDislikesAndDownloads() throws Exception {
        File data = serve(tmp.getRoot());
        GallerySildeshowActivity slideshow = slideshow(data, 1);
        // Opening position 1 of two images shows the counter 2 / 2 after the title.
        assertEquals("Diwali [ 2 / 2]", slideshow.getSupportActionBar().getTitle().toString());
        // Likes of 8 identify the diwali2 page.
        View page = page(slideshow, "8");

        page.findViewById(R.id.ibLikes).performClick();
        // One tap raises the shown likes from 8 to 9 at once, and the toast and the served file
        // must show 9 afterwards.
        assertEquals("9", ((TextView) page.findViewById(R.id.tvLikes)).getText().toString());
        waitUntil(() -> "Liked: likes now 9".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, image(data, 1).getInt("likes"));
        page.findViewById(R.id.ibDisLikes).performClick();
        // Dislikes go from 4 to 5 in the same way.
        assertEquals("5", ((TextView) page.findViewById(R.id.tvDisLikes)).getText().toString());
        waitUntil(() -> "Disliked: dislikes now 5".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, image(data, 1).getInt("dislikes"));
        // The other image keeps its dislikes of 1, so only the tapped image's entry changes.
        assertEquals(1, image(data, 0).getInt("dislikes"));

        page.findViewById(R.id.ibDownload).performClick();
        DownloadManager downloads = (DownloadManager) slideshow.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The request asks for the image's url under the GodWallpapers folder and saves it as
        // TeluguWishes/diwali2.png.
        assertEquals(Uri.parse("http://wishes-primary.example/GodWallpapers/diwali2.png"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath().endsWith("/TeluguWishes/diwali2.png"));
    }

    /** Taps a page's button and returns the intent inside the chooser started once the image is saved. */
    static Intent chosen(Activity slideshow, View page, int button) throws Exception {
        // Removes any copy an earlier button saved, so each tap has to save the image again.
        new File("/sdcard/TeluguWishes/diwali2.png").delete();
        page.findViewById(button).performClick();
        Intent[] started = new Intent[1];
        // Polls the shadow because the chooser is started after the save, not during the click.
        waitUntil(() -> (started[0] = shadowOf(slideshow).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        return started[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareAndSetAsSaveTheImageThenOfferIt() throws Exception {
        File data = serve(tmp.getRoot());
        GallerySildeshowActivity slideshow = slideshow(data, 1);
        View page = page(slideshow, "8");
        Uri saved = Uri.parse("file:///sdcard/TeluguWishes/diwali2.png");
        // Likes of 5 mark diwali1, whose file is not served, so sharing it must end in the
        // download-failed toast.
        page(slideshow, "5").findViewById(R.id.btnShare).performClick();
        waitUntil(() -> "Download failed.".equals(ShadowToast.getTextOfLatestToast()));

        Intent share = chosen(slideshow, page, R.id.btnShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The saved file must match the served bytes exactly.
        assertArrayEquals(Files.readAllBytes(new File(data, "wishes-primary.example/GodWallpapers/diwali2.png").toPath()),
                Files.readAllBytes(Paths.get("/sdcard/TeluguWishes/diwali2.png")));
        share = chosen(slideshow, page, R.id.btnWAShare);
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // This variant targets a single package, so the chooser's inner intent names it.
        assertEquals("com.whatsapp", share.getPackage());

        Intent setAs = chosen(slideshow, page, R.id.ic_action_profile_pic);
        // Set-as uses ATTACH_DATA and carries the saved file as its data rather than as a stream
        // extra.
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(saved, setAs.getData());
        setAs = chosen(slideshow, page, R.id.ic_action_whatsapp_profile_pic);
        assertEquals(saved, setAs.getData());
        assertEquals("com.whatsapp", setAs.getPackage());
    }

    /** Robolectric's own WallpaperManager shadow names a class that its SDK 35 lacks; this one keeps the bitmap. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static so the test can read what setBitmap received without reaching the shadow
         * instance.
         */
        static Bitmap set;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            set = bitmap;
        }
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void wallpaperIsSetFromTheImage() throws Exception {
        GallerySildeshowActivity slideshow = slideshow(serve(tmp.getRoot()), 1);
        // Setting the wallpaper from diwali1 fails because its file is missing.
        page(slideshow, "5").findViewById(R.id.ic_action_wallpaper).performClick();
        waitUntil(() -> "Download failed.".equals(ShadowToast.getTextOfLatestToast()));
        page(slideshow, "8").findViewById(R.id.ic_action_wallpaper).performClick();
        waitUntil(() -> "WallPaper applied successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // A recorded bitmap shows that the wallpaper manager was called.
        assertNotNull(Wallpaper.set);
    }

    @Test
    public void nextAndPreviousHideAtTheEnds() throws Exception {
        // Opens at position 0, the first of two images.
        GallerySildeshowActivity slideshow = slideshow(serve(tmp.getRoot()), 0);
        View next = slideshow.findViewById(R.id.nextBtn);
        View previous = slideshow.findViewById(R.id.previousBtn);

        next.performClick();
        // One step forward reaches the last image, so next hides and previous shows.
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());
        previous.performClick();
        // Back at the first image, previous hides and next returns.
        assertEquals(View.GONE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }
}
