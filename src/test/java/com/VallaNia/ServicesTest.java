/*
 * Tests the home pager's A to Z services page and the favourites table behind its bookmarks. The
 * page is expected to load SERVICES from a primary host and fall back to a backup host.
 * servicesPage opens HomeActivity1 on that page and waits for rows, section renders one row as its
 * label plus its item labels, and item picks one item view. Bookmarks are stored through
 * DatabaseHandler, so the last test checks that table directly.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.retries;
import static com.VallaNia.Backdrop.serve;
import static com.VallaNia.Backdrop.waitUntil;
import static com.VallaNia.Backdrop.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.activities.DetailsPageActivity;
import com.VallaNia.database.DatabaseHandler;
import com.VallaNia.fragments.AtoZServiceFragment;
import com.VallaNia.model.ItemDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Path shared by both hosts, which tests prefix with the host folder that should answer.
     */
    static final String SERVICES = "A2ZService/all-services.json";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The Services page of the home pager, once its sections are shown. */
    RecyclerView servicesPage() throws Exception {
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();
        // Page 7 of the home pager holds the services list.
        home.viewPager.setCurrentItem(7, false);
        RecyclerView[] sections = new RecyclerView[1];
        // More than one child means the bookmark section plus at least one loaded section.
        waitUntil(() -> (sections[0] = home.findViewById(R.id.sectioned_recycler_view)) != null && sections[0].getChildCount() > 1);
        return sections[0];
    }

    /** The section at that position: its label and the texts of its items. */
    static String section(RecyclerView sections, int position) {
        ViewGroup row = (ViewGroup) sections.getChildAt(position);
        // Example: the label Shopping with items Shop and Mart gives Shopping Shop Mart, and a
        // section with no items gives only its label.
        StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.section_label)).getText());
        RecyclerView items = row.findViewById(R.id.item_recycler_view);
        for (int i = 0; i < items.getChildCount(); i++) {
            text.append(" ").append(((TextView) items.getChildAt(i).findViewById(R.id.item_label)).getText());
        }
        return text.toString();
    }

    static View item(RecyclerView sections, int position, int index) {
        // Only laid-out children are reachable, so index counts the visible item views within that
        // section.
        return ((RecyclerView) sections.getChildAt(position).findViewById(R.id.item_recycler_view)).getChildAt(index);
    }

    @Test
    public void servicesShowSectionsBookmarkAndOpenThePage() throws Exception {
        // The feed is an array of sections, each an array of items that repeat their section name.
        // The type is written as Grid in one item and as grid in another.
        write(serve(tmp.getRoot()), "primary-host.example/" + SERVICES,
                "[[{\"section\":\"Shopping\",\"type\":\"Grid\",\"title\":\"Shop\",\"weburl\":\"https://shop.example/\",\"imgurl\":\"\"},"
                        + "{\"section\":\"Shopping\",\"type\":\"grid\",\"title\":\"Mart\",\"weburl\":\"https://mart.example/\",\"imgurl\":\"\"}],"
                        + "[{\"section\":\"Movies\",\"type\":\"linear\",\"title\":\"Tickets\",\"weburl\":\"https://tickets.example/\",\"imgurl\":\"\"}]]");
        RecyclerView sections = servicesPage();
        // Section 0 is the bookmark section, and it starts empty.
        assertEquals("Book Marked", section(sections, 0));
        assertEquals("Shopping Shop Mart", section(sections, 1));
        assertEquals("Movies Tickets", section(sections, 2));
        // The Shopping section, typed grid, is expected to use a GridLayoutManager.
        assertTrue(((RecyclerView) sections.getChildAt(1).findViewById(R.id.item_recycler_view)).getLayoutManager() instanceof GridLayoutManager);

        // Tapping the bookmark icon on Tickets adds it to both the bookmark section and the
        // favourites table.
        item(sections, 2, 0).findViewById(R.id.myiv).performClick();
        waitUntil(() -> section(sections, 0).equals("Book Marked Tickets"));
        assertEquals("Tickets", new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllMyFavs().get(0).getTitle());
        // Tapping the same icon on the bookmarked copy removes it again.
        item(sections, 0, 0).findViewById(R.id.myiv).performClick();
        waitUntil(() -> section(sections, 0).equals("Book Marked"));

        item(sections, 1, 1).findViewById(R.id.iv).performClick();
        // Read from the application's shadow, where this start is expected to be recorded.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://mart.example/", page.getStringExtra("url"));
        assertEquals("Mart", page.getStringExtra("title"));
    }

    @Test
    public void servicesComeFromTheBackupHostWhenThePrimaryFails() throws Exception {
        // Only the backup host has the file, so the primary request finds nothing.
        write(serve(tmp.getRoot()), "backup-host.example/" + SERVICES,
                "[[{\"section\":\"Travel\",\"type\":\"linear\",\"title\":\"Trains\",\"weburl\":\"https://trains.example/\",\"imgurl\":\"\"}]]");
        assertEquals("Travel Trains", section(servicesPage(), 1));
    }

    @Test
    public void aHostThatTimesOutIsRetriedOnceBeforeTheBackup() throws Exception {
        serve(tmp.getRoot());
        new AtoZServiceFragment().setUserVisibleHint(true);
        // Expects one recorded retry, as the list [1].
        assertEquals(Arrays.asList(1), retries());
    }

    @Test
    public void favouritesAreAddedFoundAndDeletedByTitle() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // A title that contains a single quote checks that adding, finding and deleting all handle
        // that character.
        db.addMyFavDetails("It's", "https://img.example/a.png", "https://web.example/a");
        db.addMyFavDetails("Other", "https://img.example/b.png", "https://web.example/b");
        assertTrue(db.isAlreadyMyFav("It's"));
        // It is a prefix of It's yet is not found, so matching uses the whole title.
        assertFalse(db.isAlreadyMyFav("It"));
        // Deletes by title and leaves Other in place.
        db.deleteMyFav("It's");
        assertFalse(db.isAlreadyMyFav("It's"));
        ArrayList<ItemDetails> favs = db.getAllMyFavs();
        assertEquals(1, favs.size());
        assertEquals("Other", favs.get(0).getTitle());
        // The image and web urls come back in the same fields they were stored under.
        assertEquals("https://img.example/b.png", favs.get(0).getImgurl());
        assertEquals("https://web.example/b", favs.get(0).getWeburl());
    }
}
