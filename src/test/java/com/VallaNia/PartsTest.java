/*
 * Drives the app's adapters, a dialog fragment and the status-folder scan inside a Robolectric
 * BaseActivity, and checks what each one shows or starts. The list helper hosts a RecyclerView
 * adapter and lays it out so every row is bound. The tap helper clicks a card's image and joins
 * three results into one string: the started screen, the content label and the play icon's
 * visibility. Tests share the activity field and read started intents from its shadow, and each
 * read consumes the intent it returns.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.activities.BaseActivity;
import com.VallaNia.activities.DetailsPageActivity;
import com.VallaNia.activities.GalleryImagesActivity;
import com.VallaNia.activities.YoutubeEmbededPlayer;
import com.VallaNia.adapter.CommentsAdapter;
import com.VallaNia.adapter.CustomAdapter;
import com.VallaNia.adapter.GridViewImageAdapter;
import com.VallaNia.adapter.ListAdapter;
import com.VallaNia.adapter.NewHomeAdapter;
import com.VallaNia.adapter.OnlineGridViewImageAdapter;
import com.VallaNia.entities.News1;
import com.VallaNia.fragments.DFragment;
import com.VallaNia.model.RecycleViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * Built during construction, and JUnit runs each test on a new instance, so every test method
     * gets its own set-up activity.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Exact 1000 by 5000 specs followed by layout make the RecyclerView bind its rows now.
        // Without them no view holders exist and findViewHolderForAdapterPosition returns null.
        // The tall height leaves room for every row these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private String tap(RecyclerView list, int position) {
        // Assumes the row at position is bound, which the layout in list ensures for the few rows
        // used here.
        View card = list.findViewHolderForAdapterPosition(position).itemView;
        card.findViewById(R.id.ivImg).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap reads only the screen
        // its own click started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName() + " "
                + ((TextView) card.findViewById(R.id.tvContentType)).getText() + " " + card.findViewById(R.id.ivPlay).getVisibility();
    }

    @Test
    public void partsShowWhatTheirCallersGive() throws Exception {
        // Rows 0, 1 and 2 carry the types Text, Image and Video. Only the Image row gives a
        // folder, Gods/.
        RecyclerView cards = list(new NewHomeAdapter(new ArrayList<>(Arrays.asList(new RecycleViewModel(0, "Text", "", "http://page.example/", "", ""),
                new RecycleViewModel(1, "Image", "t.png", "", "Gods/", "5"), new RecycleViewModel(2, "Video", "", "abc", "", ""))), activity));
        assertEquals(DetailsPageActivity.class.getName() + " Text " + View.GONE, tap(cards, 0));
        assertEquals(GalleryImagesActivity.class.getName() + " Image " + View.GONE, tap(cards, 1));
        // Only the Video card leaves the play icon visible; the other two expect GONE.
        assertEquals(YoutubeEmbededPlayer.class.getName() + " Video " + View.VISIBLE, tap(cards, 2));
        // Clicked again because tap already consumed the first gallery intent. The expected url
        // places the row's folder Gods/ just before Json/gallery-images-.
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivImg).performClick();
        assertEquals("http://content-host.example/Gods/Json/gallery-images-", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        News1 comment = new News1("Ravi", "");
        comment.setDescription("Nice");
        // The null second entry must still bind, as the placeholder row checked below.
        RecyclerView comments = list(new CommentsAdapter(Arrays.asList(comment, null), activity));
        assertEquals("Ravi", ((TextView) comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText());
        assertEquals("Adloaded...", ((TextView) comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.test)).getText());

        // getView is called with a null convertView so the adapter inflates a fresh row, and
        // position 1 picks the second font path.
        TextView preview = (TextView) new ListAdapter(activity, new String[]{"fonts/ramabhadra.ttf", "fonts/mallanna.ttf"}).getView(1, null, comments);
        assertEquals("Lord Ganesh", preview.getText());
        // A typeface different from the platform default shows that the font file was applied.
        assertNotEquals(Typeface.DEFAULT, preview.getTypeface());

        View cell = new CustomAdapter(activity, new Bitmap[]{Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888)}).getView(0, null, null);
        // Width 100 is expected whatever the bitmap's size, here 5 by 5.
        assertEquals(100, cell.getLayoutParams().width);

        DFragment dialog = new DFragment();
        dialog.show(activity.getSupportFragmentManager(), "d");
        // show commits the fragment transaction asynchronously. Idling the main looper runs it, so
        // getDialog is non-null and showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void gridCellsAreSizedByImageType() {
        // Passed as the parent to getView so the cells are created for a grid.
        GridView grid = new GridView(activity);
        for (int type = 1; type <= 3; type++) {
            GridViewImageAdapter offline = new GridViewImageAdapter(activity, 100, type);
            offline.addAll(Collections.singletonList(Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888)));
            OnlineGridViewImageAdapter online = new OnlineGridViewImageAdapter(activity, 100, type);
            online.addAll(Collections.singletonList("http://content-host.example/t.png"));
            for (BaseAdapter adapter : new BaseAdapter[]{offline, online}) {
                ViewGroup.LayoutParams cell = adapter.getView(0, null, grid).getLayoutParams();
                assertEquals(100, cell.width);
                // Height is read from the table at type minus one: type 1 gives 130, type 2 gives
                // 76 and type 3 gives 100. Width stays at the 100 passed in, and the offline and
                // online adapters must agree.
                assertEquals(new int[]{130, 76, 100}[type - 1], cell.height);
            }
        }
    }

    @Test
    public void statusesAreFoundOrTheFolderIsMissing() throws Exception {
        // Cleared first so log entries from earlier work cannot satisfy the waits below.
        ShadowLog.clear();
        activity.defineStatusManager();
        // With no status folder yet, the scan is expected to log under the FAILED tag.
        waitUntil(() -> !ShadowLog.getLogsForTag("FAILED").isEmpty());

        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        for (String name : new String[]{"a.jpg", "b.PNG", "c.mp4"}) {
            new File(statuses, name).createNewFile();
        }
        activity.defineStatusManager();
        // Waits for a second LOADED entry, whose message must read 2 after the three files are
        // created.
        waitUntil(() -> ShadowLog.getLogsForTag("LOADED").size() == 2);
        assertEquals("2", ShadowLog.getLogsForTag("LOADED").get(1).msg);
    }
}
