/*
 * Opens each media screen directly with the extras it would receive from elsewhere. It then checks
 * the title bar, the page loaded in its WebView, or the first card of its list. open builds any of
 * these activities from name/value pairs, and page and title read back what a screen shows.
 * firstCard condenses a list's first card and what its tap opens into one string, so each screen
 * is checked with a single assert.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.serve;
import static com.VallaNia.Backdrop.waitUntil;
import static com.VallaNia.Backdrop.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.activities.DetailsPageActivity;
import com.VallaNia.activities.LiveNewsActivity;
import com.VallaNia.activities.MoreNewsActivity;
import com.VallaNia.activities.NotifictionVideosActivity;
import com.VallaNia.activities.VideosInCategoryActivity;
import com.VallaNia.activities.YoutubeEmbededPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Extras are given as name, value pairs, so their count must be even.
     */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String page(Activity screen) {
        // Returns the url most recently passed to the screen's WebView loadUrl.
        return shadowOf((WebView) screen.findViewById(R.id.wv)).getLastLoadedUrl();
    }

    static String title(AppCompatActivity screen) {
        return screen.getSupportActionBar().getTitle().toString();
    }

    /** The first card of a list screen, once loaded: its title and content type, and what a tap on its image opens. */
    static String firstCard(Activity screen) throws Exception {
        RecyclerView rv = screen.findViewById(R.id.rv);
        waitUntil(() -> rv.getChildCount() > 0);
        // Both the image and the whole card are clicked. getNextStartedActivity returns the
        // earliest started intent, which is the one from the image tap.
        rv.getChildAt(0).findViewById(R.id.ivImg).performClick();
        rv.getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        return ((TextView) rv.getChildAt(0).findViewById(R.id.tvTitle)).getText() + " "
                + ((TextView) rv.getChildAt(0).findViewById(R.id.tvContentType)).getText() + " "
                + opened.getComponent().getShortClassName() + " " + opened.getExtras().getString("youtubeid", opened.getStringExtra("slink"));
    }

    @Test
    public void screensShowWhatTheirExtrasOrFeedName() throws Exception {
        File data = serve(tmp.getRoot());
        String feed = "{\"data\":[{\"title\":\"%s\",\"link\":\"%s\",\"url\":\"http://media-feeds.example/t.jpg\"}]}";
        write(data, "media-feeds.example/RSSNews/Json/telugu-more-News.json", String.format(feed, "Rains", "https://news.example/rains"));
        write(data, "media-feeds.example/Songs/Json/videos-7.json", String.format(feed, "Song", "vid7"));
        write(data, "media-feeds.example/RSSNews/Json/telugu-more-LiveNews.json", String.format(feed, "Live", "live1"));

        // DetailsPageActivity loads the url extra as given and uses the title extra as its title.
        DetailsPageActivity web = open(DetailsPageActivity.class, "from", "dash", "url", "https://shop.example/", "title", "Shop");
        assertEquals("Shop https://shop.example/", title(web) + " " + page(web));
        YoutubeEmbededPlayer player = open(YoutubeEmbededPlayer.class, "youtubeid", "abc");
        // The player builds a YouTube embed url from youtubeid and uses the fixed title "Video".
        assertEquals("Video https://www.youtube.com/embed/abc", title(player) + " " + page(player));
        // A notification video carries its id under "id" instead of "youtubeid", yet still loads
        // the same embed form.
        NotifictionVideosActivity pushed = open(NotifictionVideosActivity.class, "title", "Pushed", "id", "xyz", "from", "notification");
        assertEquals("Pushed https://www.youtube.com/embed/xyz", title(pushed) + " " + page(pushed));

        MoreNewsActivity more = open(MoreNewsActivity.class, "title", "News", "from", "home", "url", "http://media-feeds.example/RSSNews/Json/telugu-more-News.json");
        assertEquals("News", title(more));
        // The two spaces come from an empty content type for a news item. The tap opens
        // DetailsActivity with the link as slink.
        assertEquals("Rains  .activities.DetailsActivity https://news.example/rains", firstCard(more));
        // The url here is a prefix, and with cid 7 the screen reads Songs/Json/videos-7.json.
        VideosInCategoryActivity videos = open(VideosInCategoryActivity.class, "cid", "7", "title", "Songs", "url", "http://media-feeds.example/Songs/Json/videos-", "from", "home");
        assertEquals("Songs", title(videos));
        assertEquals("Song Video .activities.YoutubeEmbededPlayer vid7", firstCard(videos));
        // LiveNewsActivity gets no url extra. It still lists telugu-more-LiveNews.json and titles
        // itself "Live News".
        LiveNewsActivity live = open(LiveNewsActivity.class, "from", "notification");
        assertEquals("Live News", title(live));
        assertEquals("Live Video .activities.YoutubeEmbededPlayer live1", firstCard(live));
    }
}
