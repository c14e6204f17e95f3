/*
 * Builds the home screen: it reads the stored ad network, installs the toolbar, calls
 * BaseActivity's defineStatusManager, and then fills the ViewPager with an adapter that creates a
 * new fragment for each position. The adapter's page count and page titles both come from the
 * titles array. getItem maps positions 0 to 6 to fixed fragments, and every other position falls
 * through to the services page.
 */
package com.VallaNia;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.VallaNia.activities.BaseActivity;
import com.VallaNia.fragment.LandscapeFragment;
import com.VallaNia.fragments.AtoZServiceFragment;
import com.VallaNia.fragments.ChitakaluFragment;
import com.VallaNia.fragments.DashboardFragment;
import com.VallaNia.fragments.GodWallpapersFragment;
import com.VallaNia.fragments.HomeCinemaFragment;
import com.VallaNia.fragments.HomePostFragment;
import com.VallaNia.fragments.HomeVideoSongsFragment;

/**
 * The home screen: a pager of sections. DashboardFragment's buttons jump to fixed positions in
 * this pager, so the order of the pages below must stay as it is.
 */
public class HomeActivity1 extends BaseActivity {

    public ViewPager viewPager;
    /**
     * Holds the ad network stored under ads_type in smsm_tur, or StartApp when nothing has been
     * saved there.
     */
    public String ads_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // DashboardFragment reads the ad network from here when its view is made.
        ads_type = getSharedPreferences("smsm_tur", MODE_PRIVATE).getString("ads_type", "StartApp");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        defineStatusManager();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pages are added through the activity's own support FragmentManager, not through a
        // fragment's child manager.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * The pages load their data in setUserVisibleHint, so the adapter keeps that behaviour. A page
     * loads only once per instance, so a page that the pager drops is made anew when it comes back.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The length of this array is the page count, so a title added without a matching case in
         * getItem gets the services fragment for its page.
         */
        String[] titles = {"Home", "Wishes", "Chitkalu", "Posts", "Cinema", "Frames", "Video Songs", "Services"};

        ViewPagerAdapter(FragmentManager manager) {
            super(manager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            // The adapter calls this only when it holds no fragment for the position, and it
            // restores any saved state into the new instance.
            switch (position) {
                case 0:
                    return new DashboardFragment();
                case 1:
                    return new GodWallpapersFragment();
                case 2:
                    return new ChitakaluFragment();
                case 3:
                    return new HomePostFragment();
                case 4:
                    return new HomeCinemaFragment();
                case 5:
                    return new LandscapeFragment();
                case 6:
                    return new HomeVideoSongsFragment();
                // Position 7, the last title, lands here, and so would any larger position.
                default:
                    return new AtoZServiceFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager asks only for positions below getCount, so the index always stays inside
            // titles.
            return titles[position];
        }
    }
}
