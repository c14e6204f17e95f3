/*
 * Drives the home screen (HomeActivity1) under Robolectric and checks how values stored in the
 * "smsm_tur" preferences shape it: the promotion banner, which section buttons and rows show, and
 * which ad container is used. Each test writes the preferences first and only then builds the
 * activity through home(), because the screen reads them while it is being set up. A later edit
 * has no effect until home() is called again. home() starts serving the temporary folder and waits
 * for the dashboard buttons, so no assertion runs before the first page exists.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.serve;
import static com.VallaNia.Backdrop.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The preference file comes from the same Robolectric application the activity runs in, so
     * edits made through this field are what the activity reads when it is built.
     */
    SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("smsm_tur", 0);

    /**
     * Builds a new activity on every call, so a test can change preferences and call it again to
     * get a screen that has reread them.
     */
    HomeActivity1 home() throws Exception {
        // serve is given the temporary folder before the activity exists, because the activity
        // starts loading as soon as setup() runs.
        serve(tmp.getRoot());
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();
        // The buttons belong to the dashboard page's view, which can appear after setup() returns.
        // Waiting here keeps later findViewById calls from returning null.
        waitUntil(() -> home.findViewById(R.id.btnWishes) != null);
        return home;
    }

    @Test
    public void bannerOpensTheStorePageAndButtonsSwitchPages() throws Exception {
        // commit() writes synchronously, so the values are stored before home() builds the
        // activity.
        preferences.edit().putString("promoto_app", "yes").putString("app_name", "Wishes").putString("app_package", "com.example.wishes").commit();
        HomeActivity1 home = home();

        TextView banner = home.findViewById(R.id.tvAppPromote);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner text is the stored app_name followed by a fixed suffix: "Wishes" gives
        // "Wishes New App Available!".
        assertEquals("Wishes New App Available!", banner.getText().toString());
        banner.performClick();
        // A tap on the banner starts a view of the store page built from app_package.
        assertEquals("market://details?id=com.example.wishes", shadowOf(home).getNextStartedActivity().getDataString());

        View[] buttons = {home.findViewById(R.id.btnWishes), home.findViewById(R.id.btnStatus), home.findViewById(R.id.btnMovies),
                home.findViewById(R.id.btnVideoSongs), home.findViewById(R.id.btnServices)};
        // These are the expected pager indices, paired by position with the buttons above:
        // btnWishes moves to page 1, btnStatus to 3, btnServices to 7. Both arrays must keep the
        // same order.
        int[] pages = {1, 3, 4, 6, 7};
        for (int i = 0; i < pages.length; i++) {
            buttons[i].performClick();
            assertEquals(pages[i], home.viewPager.getCurrentItem());
        }
    }

    @Test
    public void bannerOnlyWhenPromotedAndNotInstalled() throws Exception {
        preferences.edit().putString("promoto_app", "yes").putString("app_name", "Wishes").putString("app_package", "com.example.wishes").commit();
        // Registering a package under the same name as app_package makes the promoted app look
        // installed, which must hide the banner even though promoto_app is "yes".
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.wishes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        assertEquals(View.GONE, home().findViewById(R.id.tvAppPromote).getVisibility());

        // In the second case promotion is off and the package is not installed, and the banner
        // must still be hidden. The new activity from home() rereads both values.
        preferences.edit().putString("promoto_app", "no").putString("app_package", "com.example.other").commit();
        assertEquals(View.GONE, home().findViewById(R.id.tvAppPromote).getVisibility());
    }

    @Test
    public void menuHidesSectionButtonsAndFlagHidesOtherApps() throws Exception {
        // menu holds a JSON object mapping section names to booleans. A false entry hides the
        // matching button and true keeps it shown. other_apps set to false leaves the other-apps
        // row empty.
        preferences.edit().putString("menu", "{\"Cinema\":false,\"Comedy\":true,\"VideoSongs\":false}").putBoolean("other_apps", false).commit();
        HomeActivity1 home = home();

        assertEquals(View.GONE, home.findViewById(R.id.btnMovies).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnComedies).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btnVideoSongs).getVisibility());
        // Waiting for the photos row to fill gives the rows time to load. An empty other-apps row
        // afterwards therefore means it was skipped, not that it was still loading.
        waitUntil(() -> ((ViewGroup) home.findViewById(R.id.flphotos)).getChildCount() > 0);
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.flotherapps)).getChildCount());
    }

    @Test
    public void adsTypeChoosesTheAdContainer() throws Exception {
        // ads_type picks one of three containers. With "StartApp" only llStartApps is visible.
        preferences.edit().putString("ads_type", "StartApp").commit();
        HomeActivity1 home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.llStartApps).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fb_banner_container).getVisibility());

        preferences.edit().putString("ads_type", "Facebook").commit();
        // A second activity is built after the preference change, because the first one has
        // already read "StartApp".
        ViewGroup facebook = home().findViewById(R.id.fb_banner_container);
        assertEquals(View.VISIBLE, facebook.getVisibility());
        // The Facebook container holds exactly one child, the AdView that is cast below to attach
        // a listener.
        assertEquals(1, facebook.getChildCount());
        // Audience Network binds the advertising-id service from its own threads until the ad fails
        // to load (no network): let that end in this test, or its last binds land in the next one.
        boolean[] failed = new boolean[1];
        ((AdView) facebook.getChildAt(0)).setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // A one-element array is used because the anonymous listener can only capture
                // effectively final locals. The flag is set in the ad callback and polled by
                // waitUntil.
                failed[0] = true;
            }
        });
        waitUntil(() -> failed[0]);
    }
}
