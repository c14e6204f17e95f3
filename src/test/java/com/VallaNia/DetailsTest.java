/*
 * Opens DetailsActivity with the extras a notification carries and checks what it does with them.
 * It checks the title bar, the HTML given to its WebView, the share chooser, and the up button,
 * which returns to HomeActivity1. The expected HTML shows that the title is escaped ("&" becomes
 * "&amp;") while the des extra is inserted as given.
 */
package com.VallaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.webkit.WebView;

import com.VallaNia.activities.DetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Test
    public void detailsShowTheItemShareItAndGoUpToHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("title", "Rain & Sun").putExtra("url", "http://img.example/a.jpg")
                .putExtra("slink", "https://news.example/story").putExtra("des", "<p>Clouds</p>").putExtra("from", "notification");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();

        assertEquals("Rain & Sun", details.getSupportActionBar().getTitle().toString());
        // The page is built from three parts joined by <br>: an image from url, a bold link to
        // slink labelled with the title, and then des.
        assertEquals("<img src='http://img.example/a.jpg' height='auto' width='100%'><br>"
                        + "<a href='https://news.example/story'><b>Rain &amp; Sun</b></a><br><p>Clouds</p>",
                shadowOf((WebView) details.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data);

        details.findViewById(R.id.btnShare).performClick();
        // The started activity is a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the raw title followed directly by the share link, with no separator
        // between them.
        assertEquals("Rain & Sunhttps://share.example/app", share.getStringExtra(Intent.EXTRA_TEXT));

        // Up, with from set to "notification", must start HomeActivity1 and finish this screen.
        details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(HomeActivity1.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertTrue(details.isFinishing());
    }
}
