/*
 * Checks the horizontal rows on the home dashboard. Each row fetches its own JSON feed, shows the
 * items in a RecyclerView, and on a tap opens details, a "more" list, a store page or a category
 * screen. Feeds are written under the served folder, at paths built from FEEDS plus the row's
 * name, before the activity is built. first() is the shared probe: it waits for a row's list,
 * requires exactly one item and returns the first title, so every feed here holds a single entry.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.leftBeforeTheAnswer;
import static com.VallaNia.Backdrop.serve;
import static com.VallaNia.Backdrop.waitUntil;
import static com.VallaNia.Backdrop.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.activities.DetailsActivity;
import com.VallaNia.activities.MoreNewsActivity;
import com.VallaNia.activities.OtherApps;
import com.VallaNia.activities.VideosInCategoryActivity;
import com.VallaNia.fragments.HomeOtherAppsFragment;
import com.VallaNia.fragments.HomeVideoFragment;
import com.VallaNia.fragments.HomeVideoSongsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeRowsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The common path prefix. Home rows append "home-" plus the row name and ".json", and the more
     * screen uses "more-" plus the name.
     */
    static final String FEEDS = "media-feeds.example/RSSNews/Json/telugu-";

    @Test
    public void rowsListTheirFeedsAndOpenMoreAndDetails() throws Exception {
        String[] names = {"Photos", "Cinema", "Health", "News", "SciTech"};
        // Row container ids in the same order as names, so row i must show names[i] + " story".
        int[] rows = {R.id.flphotos, R.id.flentertainment, R.id.flhealth, R.id.flnews, R.id.flscience};
        serve(tmp.getRoot());
        for (String name : names) {
            write(tmp.getRoot(), FEEDS + "home-" + name + ".json",
                    "{\"data\":[{\"title\":\"" + name + " story\",\"link\":\"http://site.example/" + name + "\",\"url\":\"http://site.example/" + name + ".png\"}]}");
        }
        // Only Cinema gets a more feed, because only its more link is followed.
        write(tmp.getRoot(), FEEDS + "more-Cinema.json", "{\"data\":[{\"title\":\"Cinema more\",\"link\":\"l\",\"url\":\"u\"}]}");
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();

        for (int i = 0; i < rows.length; i++) {
            assertEquals(names[i] + " story", first(home.findViewById(rows[i])));
        }

        View cinema = home.findViewById(R.id.flentertainment);
        cinema.findViewById(R.id.tvMore).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreNewsActivity.class.getName(), more.getComponent().getClassName());
        MoreNewsActivity moreNews = Robolectric.buildActivity(MoreNewsActivity.class, more).setup().get();
        // The more screen shows the row's own display title rather than the English feed name.
        assertEquals("సినిమా", moreNews.getSupportActionBar().getTitle().toString());
        // android.R.id.content is passed so that first() searches the whole screen for its list.
        assertEquals("Cinema more", first(moreNews.findViewById(android.R.id.content)));

        ((RecyclerView) cinema.findViewById(R.id.rv)).getChildAt(0).performClick();
        // A tap on a row item opens DetailsActivity with the title, the item's link as slink and
        // its image as url.
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Cinema story", details.getStringExtra("title"));
        assertEquals("http://site.example/Cinema", details.getStringExtra("slink"));
        assertEquals("http://site.example/Cinema.png", details.getStringExtra("url"));
    }

    @Test
    public void rowsLeftBeforeTheirFeedsAnswerRetryOnceAndDoNotCrash() throws Exception {
        // One record carries every field that the three row types read, so the same text can serve
        // all three feeds.
        String feed = "{\"data\":[{\"title\":\"T\",\"link\":\"l\",\"url\":\"u\",\"package_name\":\"p\",\"img_url\":\"u\","
                + "\"folder\":\"f\",\"cid\":\"1\",\"imgurl\":\"u\",\"ctype\":\"2\"}]}";
        write(serve(tmp.getRoot()), FEEDS + "home-Photos.json", feed);
        write(tmp.getRoot(), "media-feeds.example/VideoSongs/HomeJson/VideoSongs.json", feed);
        write(tmp.getRoot(), "catalog.example/OtherApps/other-apps.json", feed);
        // leftBeforeTheAnswer is given three fragments and must return one count for each, in the
        // order given.
        assertEquals(Arrays.asList(1, 1, 1),
                leftBeforeTheAnswer(new HomeVideoFragment(), new HomeVideoSongsFragment(), new HomeOtherAppsFragment()));
    }

    static String first(View row) throws Exception {
        RecyclerView rv = row.findViewById(R.id.rv);
        // Polls because the feed arrives asynchronously. The item count then rules out an entry
        // being added twice.
        waitUntil(() -> rv.getChildCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        return ((TextView) rv.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void otherAppsListTheAppsAndOpenTheirStorePages() throws Exception {
        // The other-apps feed is read from its own host, separate from the media feeds.
        write(serve(tmp.getRoot()), "catalog.example/OtherApps/other-apps.json",
                "{\"data\":[{\"title\":\"Quiz\",\"package_name\":\"com.example.quiz\",\"img_url\":\"http://site.example/q.png\"}]}");
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();

        View row = home.findViewById(R.id.flotherapps);
        assertEquals("Quiz", first(row));
        ((RecyclerView) row.findViewById(R.id.rv)).getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.quiz", shadowOf(home).getNextStartedActivity().getDataString());

        // The more link opens the OtherApps screen, which must list the same feed and open the
        // same store page.
        row.findViewById(R.id.tvMore).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherApps.class.getName(), more.getComponent().getClassName());
        OtherApps all = Robolectric.buildActivity(OtherApps.class, more).setup().get();
        assertEquals("Quiz", first(all.findViewById(android.R.id.content)));
        ((RecyclerView) all.findViewById(R.id.rv)).getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.quiz", shadowOf(all).getNextStartedActivity().getDataString());
    }

    @Test
    public void videoSongsRowListsCategoriesOfType2() throws Exception {
        // Two categories are offered, but only the one with ctype "2" may appear. first() enforces
        // this by requiring exactly one item.
        write(serve(tmp.getRoot()), "media-feeds.example/VideoSongs/HomeJson/VideoSongs.json", "{\"data\":["
                + "{\"title\":\"Melodies\",\"folder\":\"Melody\",\"cid\":\"7\",\"imgurl\":\"http://site.example/m.png\",\"ctype\":\"2\"},"
                + "{\"title\":\"Other\",\"folder\":\"Other\",\"cid\":\"8\",\"imgurl\":\"http://site.example/o.png\",\"ctype\":\"1\"}]}");
        // The category's folder and cid select the video list it opens: Melody/Json/videos-7.json.
        write(tmp.getRoot(), "media-feeds.example/Melody/Json/videos-7.json",
                "{\"data\":[{\"title\":\"Song one\",\"link\":\"abc123\",\"url\":\"http://site.example/s.png\"}]}");
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();
        View row = home.findViewById(R.id.flvideosongs);
        assertEquals("Melodies", first(row));
        ((RecyclerView) row.findViewById(R.id.rv)).getChildAt(0).performClick();
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(VideosInCategoryActivity.class.getName(), category.getComponent().getClassName());
        VideosInCategoryActivity videos = Robolectric.buildActivity(VideosInCategoryActivity.class, category).setup().get();
        assertEquals("Song one", first(videos.findViewById(android.R.id.content)));

        assertEquals(0, home.viewPager.getCurrentItem());
        row.findViewById(R.id.tvMore).performClick();
        // This row's more link switches the pager from page 0 to page 6 instead of starting an
        // activity.
        assertEquals(6, home.viewPager.getCurrentItem());
    }
}
