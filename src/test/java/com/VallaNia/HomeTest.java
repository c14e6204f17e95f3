/*
 * Builds the home screen with ads_type set to "Admob" and checks its starting state. The pager
 * must be on page 0 of 8, with the dashboard fragment first and the AdMob banner view shown. The
 * preference is written before the build, because the activity copies it into its ads_type field
 * during setup.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.serve;
import static com.VallaNia.Backdrop.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.VallaNia.fragments.DashboardFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void homeShowsThePagerWithTheDashboardFirst() throws Exception {
        serve(tmp.getRoot());
        RuntimeEnvironment.getApplication().getSharedPreferences("smsm_tur", 0).edit().putString("ads_type", "Admob").commit();
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();

        // The dashboard's buttons can appear after setup() returns, so the checks wait for them
        // first.
        waitUntil(() -> home.findViewById(R.id.btnWishes) != null);
        assertEquals("Admob", home.ads_type);
        assertEquals(0, home.viewPager.getCurrentItem());
        assertEquals(8, home.viewPager.getAdapter().getCount());
        // Index 0 of the fragment manager's list must be the dashboard, the page the pager shows
        // first.
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof DashboardFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
    }
}
