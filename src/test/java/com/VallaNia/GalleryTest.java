/*
 * Exercises the gallery pages of the home pager, the image grid, the hand-off to the slideshow and
 * the deep-link entry point. All of them are fed from JSON files written under the served folder,
 * keyed by host and path. Category pages are fragments inside home.viewPager. firstCard selects a
 * page and polls that fragment's RecyclerView until its first card exists, and most tests start
 * from there. Host fallback is checked by giving the primary host a bad answer and the backup a
 * good one, then reading which server the opened gallery was handed.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.retries;
import static com.VallaNia.Backdrop.serve;
import static com.VallaNia.Backdrop.waitUntil;
import static com.VallaNia.Backdrop.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.activities.DeepLinkActivity;
import com.VallaNia.activities.GalleryImagesActivity;
import com.VallaNia.activities.GallerySildeshowActivity;
import com.VallaNia.fragments.ChitakaluFragment;
import com.VallaNia.fragments.GodWallpapersFragment;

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
public class GalleryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A one-category feed whose title is filled in through String.format. Its id 7 is the value
     * the gallery intents then carry.
     */
    private static final String CATEGORIES = "{\"data\":[{\"title\":\"%s\",\"id\":7,\"thumb_url\":\"t.png\"}]}";

    /** Selects a home page and waits for its first category card. */
    private static View firstCard(HomeActivity1 home, int page) throws Exception {
        // The page is selected first so that the pager has a fragment for it before the lookup
        // runs.
        home.viewPager.setCurrentItem(page);
        View[] card = new View[1];
        waitUntil(() -> {
            // The fragment is looked up again on every poll through the pager adapter, so a view
            // rebuilt between polls is still found.
            RecyclerView rv = ((Fragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, page)).getView().findViewById(R.id.rv);
            // The assignment inside the condition keeps the card for the return once it is
            // non-null.
            return (card[0] = rv.getChildAt(0)) != null;
        });
        return card[0];
    }

    @Test
    public void wishesPageListsCategoriesAndOpensOne() throws Exception {
        // Three categories with ids 7, 8 and 9, all in one row.
        write(serve(tmp.getRoot()), "wishes-primary.example/GodWallpapers/Json/gallery-categories.json", "{\"data\":["
                + "{\"title\":\"Diwali\",\"id\":7,\"thumb_url\":\"t.png\"},{\"title\":\"Ugadi\",\"id\":8,\"thumb_url\":\"t.png\"},"
                + "{\"title\":\"Sankranti\",\"id\":9,\"thumb_url\":\"t.png\"}]}");
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();

        // Three cards side by side in the row, each inside the list and opening its own gallery.
        ViewGroup row = (ViewGroup) firstCard(home, 1).getParent();
        waitUntil(() -> row.getChildCount() == 3);
        // Walks from the rightmost card down to the second one. Each card must lie right of its
        // left neighbour and within the row's width. A tap on card i must start a gallery whose id
        // is 7+i; for example, i=2 gives "9".
        for (int i = 2; i > 0; i--) {
            View card = row.getChildAt(i);
            assertTrue(row.getChildAt(i - 1).getRight() <= card.getLeft() && card.getRight() <= row.getWidth());
            card.performClick();
            assertEquals("" + (7 + i), shadowOf(home).getNextStartedActivity().getStringExtra("id"));
        }
        View card = row.getChildAt(0);
        assertEquals("Diwali", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        card.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryImagesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Diwali", started.getStringExtra("title"));
        assertEquals("7", started.getStringExtra("id"));
        // The url extra is only a prefix ending in "gallery-images-", and the category id travels
        // separately in the id extra.
        assertEquals("http://wishes-primary.example/GodWallpapers/Json/gallery-images-", started.getStringExtra("url"));
        assertEquals("GodWallpapers/", started.getStringExtra("folder"));
        assertEquals("http://wishes-primary.example/", started.getStringExtra("server"));

        // The pager drops the page two pages away; when it comes back it lists its categories again.
        home.viewPager.setCurrentItem(5, false);
        // firstCard goes back to page 1 and polls until the rebuilt list shows Diwali again.
        assertEquals("Diwali", ((TextView) firstCard(home, 1).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aHostThatTimesOutIsRetriedOnceBeforeTheBackup() throws Exception {
        serve(tmp.getRoot());
        // Both fragments are made visible without being attached to any activity. retries() must
        // then list one retry for each, in the order they were made.
        new GodWallpapersFragment().setUserVisibleHint(true);
        new ChitakaluFragment().setUserVisibleHint(true);
        assertEquals(Arrays.asList(1, 1), retries());
    }

    @Test
    public void aPageWhoseViewIsMadeAnewListsItsCategoriesAgain() throws Exception {
        // The two pages read their categories from different primary hosts, each written here with
        // its own title.
        File data = serve(tmp.getRoot());
        write(data, "wishes-primary.example/GodWallpapers/Json/gallery-categories.json", String.format(CATEGORIES, "Diwali"));
        write(data, "primary-host.example/TeluguVantintiChitkalu/Json/gallery-categories.json", String.format(CATEGORIES, "Tips"));
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();
        for (int page = 1; page < 3; page++) {
            firstCard(home, page);
            Fragment fragment = (Fragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, page);
            // Detaching and then reattaching with commitNow destroys and recreates the fragment's
            // view synchronously while keeping the fragment object. The second firstCard only
            // succeeds if the new view loads its list again.
            home.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            home.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            View card = firstCard(home, page);
            assertEquals(page == 1 ? "Diwali" : "Tips", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
            // The loading label must be hidden on the remade view as well, not only on the first
            // one.
            assertEquals(View.GONE, fragment.getView().findViewById(R.id.tvLoading).getVisibility());
        }
    }

    @Test
    public void pagesFallBackToTheBackupHostOnBadJsonOrError() throws Exception {
        File data = serve(tmp.getRoot());
        // A primary answer that is not JSON must send page 1 to its backup host.
        write(data, "wishes-primary.example/GodWallpapers/Json/gallery-categories.json", "<html>busy</html>");
        write(data, "wishes-backup.example/GodWallpapers/Json/gallery-categories.json", String.format(CATEGORIES, "Ugadi"));
        // Page 2 has no file on its primary host, so its request fails and it must fall back to
        // backup-host.example.
        write(data, "backup-host.example/TeluguVantintiChitkalu/Json/gallery-categories.json", String.format(CATEGORIES, "Tips"));
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();

        View card = firstCard(home, 1);
        assertEquals("Ugadi", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        card.performClick();
        // The server extra passed on to the gallery names the host that actually answered, here
        // the backup.
        assertEquals("http://wishes-backup.example/", shadowOf(home).getNextStartedActivity().getStringExtra("server"));

        card = firstCard(home, 2);
        assertEquals("Tips", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        card.performClick();
        // Page 2's urls use https while page 1's use http, as the expected strings show.
        assertEquals("https://backup-host.example/TeluguVantintiChitkalu/Json/gallery-images-", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void galleryShowsTheImagesAndOpensTheSlideshowAtTheTappedOne() throws Exception {
        // The gallery returned by SlideshowTest.gallery holds the Diwali category with two images,
        // as the extras checked below confirm.
        GalleryImagesActivity gallery = SlideshowTest.gallery(serve(tmp.getRoot()));

        GridView grid = gallery.findViewById(R.id.gridView);
        assertEquals(View.GONE, gallery.findViewById(R.id.tvLoading).getVisibility());
        // Grid items are full image urls: the server, then the folder, then the file name.
        assertEquals("http://wishes-primary.example/GodWallpapers/diwali2.png", grid.getAdapter().getItem(1));
        // Clicking position 1 must start the slideshow at that image. Position and size travel as
        // strings, here "1" of "2".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GallerySildeshowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Diwali", started.getStringExtra("title"));
        assertEquals("GodWallpapers/", started.getStringExtra("folder"));
        // The server reaches the slideshow under the extra name mBackser rather than server.
        assertEquals("http://wishes-primary.example/", started.getStringExtra("mBackser"));
        assertEquals("1", started.getStringExtra("position"));
        assertEquals("2", started.getStringExtra("size"));
    }

    @Test
    public void deepLinkOpensThatGalleryWhoseImageHasNoCounts() throws Exception {
        // The link's parms value has three colon-separated parts: title, folder and category id.
        // "Title:Folder:7" makes the gallery read Folder/Json/gallery-images-7.json from
        // app-server.example.
        write(serve(tmp.getRoot()), "app-server.example/Folder/Json/gallery-images-7.json",
                "{\"data\":[{\"id\":1,\"cid\":\"7\",\"imgurl\":\"diwali1.png\"}]}");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://deeplinks.example/dlink3/dl.php?parms=Title:Folder:7"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity confirms that the manifest routes a browsable view of this url to
        // DeepLinkActivity.
        assertEquals(DeepLinkActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent started = shadowOf(deepLink).getNextStartedActivity();
        assertEquals("Title", started.getStringExtra("title"));
        GalleryImagesActivity gallery = Robolectric.buildActivity(GalleryImagesActivity.class, started).setup().get();
        GridView grid = gallery.findViewById(R.id.gridView);
        waitUntil(() -> grid.getChildCount() == 1);
        assertEquals("http://app-server.example/Folder/diwali1.png", grid.getAdapter().getItem(0));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The slideshow is built from the intent that the grid tap started.
        Activity slideshow = Robolectric.buildActivity(GallerySildeshowActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        View page = SlideshowTest.page(slideshow, "0");
        // The image record has no like or dislike counts, so a single dislike tap must show "1",
        // counting up from zero.
        page.findViewById(R.id.ibDisLikes).performClick();
        assertEquals("1", ((TextView) page.findViewById(R.id.tvDisLikes)).getText().toString());
    }

    @Test
    public void deepLinkWithoutItsThreePartsJustCloses() {
        // A null link, a link with no query and a link with only two parts must all finish the
        // activity without starting anything.
        for (Uri link : new Uri[]{null, Uri.parse("http://deeplinks.example/dlink3/dl.php"), Uri.parse("http://deeplinks.example/dlink3/dl.php?parms=Title:Folder")}) {
            Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
            assertTrue(deepLink.isFinishing());
            assertNull(shadowOf(deepLink).getNextStartedActivity());
        }
    }
}
