/*
 * Builds the dashboard screen: it inflates the layout, shows one banner ad chosen by the host
 * activity's ads_type, and fills several frame containers with child fragments. Settings come from
 * the "smsm_tur" shared preferences: a promotion banner for another package, whether the
 * other-apps section is added, and a JSON menu string that hides some shortcut buttons. Each
 * shortcut button switches the host activity's viewPager to a fixed page index, so the fragment
 * must be attached to a HomeActivity1. The view field is set by inflation before adsImplementation
 * runs, because that method looks up the ad containers through it.
 */
package com.VallaNia.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.VallaNia.HomeActivity1;
import com.VallaNia.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import org.json.JSONObject;

public class DashboardFragment extends Fragment
{

    /**
     * Inflated root of this fragment. adsImplementation reads it, so it must be assigned before
     * that call.
     */
    View view;
    /**
     * Package name read from "app_package". The promotion click listener uses it to build both
     * store links.
     */
    String app;
    /**
     * Kept in a field so the load listener can call show on the same instance once the ad has
     * loaded.
     */
    InterstitialAd interstitialAd;
    String TestAD="YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    String TAG="FB-H";
    /**
     * Parsed menu settings, assigned inside the try block in onCreateView.
     */
    JSONObject jobj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view=inflater.inflate( R.layout.fragment_dashboard1,container,false );
        // Runs right after inflation because it finds ad views through the view field. It casts
        // the activity to HomeActivity1, which throws ClassCastException for any other host.
        adsImplementation();
        SharedPreferences preferences=getActivity().getSharedPreferences("smsm_tur",Context.MODE_PRIVATE);
        // The default string is used only when no "menu" key is stored. Only the Cinema, Comedy
        // and VideoSongs flags are read below, and they are true in the default, so all three
        // buttons stay visible then.
        String menu=preferences.getString("menu","{Position:1,Home:false,Cinema:true,Comedy:true,VideoSongs:true,UnknownFacts:false,WhatsAppDp:false,Wishes:true,NewsPapers:true,WhatsAppStatus:true,Frames:false,news:false,Services:true,OnlineVoting:false;Others:false,FunnyStatus:false}");
        TextView tvAppPromote=view.findViewById( R.id.tvAppPromote );
        app=preferences.getString("app_package","");
        // The banner needs two things: "promoto_app" must be "yes", and the package under
        // "app_package" must not be installed. The store link is built from "app_package" too.
        if (preferences.getString("promoto_app","").equalsIgnoreCase("yes"))
        {
            if (!appInstalledOrNot(preferences.getString("app_package","")))
            {
                tvAppPromote.setVisibility(View.VISIBLE);
                // For example, an app_name of "Foo" gives "Foo New App Available!", and an empty
                // app_name gives " New App Available!".
                tvAppPromote.setText(preferences.getString("app_name","")+" New App Available!");
                tvAppPromote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Tries the market: scheme first. If no activity handles it,
                            // ActivityNotFoundException falls back to the web store page, which a
                            // browser can open.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app)));
                        }
                    }
                });
            }
        }

        Button btnEpapers=view.findViewById(R.id.btnEpapers);
        Button btnOthers=view.findViewById(R.id.btnOthers);
        Button btnServices=view.findViewById(R.id.btnServices);
        Button btnMovies=view.findViewById(R.id.btnMovies);
        Button btnComedies=view.findViewById(R.id.btnComedies);
        Button btnVideoSongs=view.findViewById(R.id.btnVideoSongs);
        Button btnWishes=view.findViewById(R.id.btnWishes);
        Button btnWhatsAppDP=view.findViewById(R.id.btnWhatsAppDP);
        Button btnStatus=view.findViewById(R.id.btnStatus);

        btnWishes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each shortcut casts the host to HomeActivity1 and selects a fixed viewPager
                // page, here index 1. These indices must match the page order of the activity's
                // pager adapter.
                HomeActivity1 mainActivity= (HomeActivity1) getActivity();
                mainActivity.viewPager.setCurrentItem(1);
            }
        });
        btnWhatsAppDP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity1 mainActivity= (HomeActivity1) getActivity();
                mainActivity.viewPager.setCurrentItem(8);
            }
        });
        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity1 mainActivity= (HomeActivity1) getActivity();
                mainActivity.viewPager.setCurrentItem(3);
            }
        });

        btnMovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity1 mainActivity= (HomeActivity1) getActivity();
                mainActivity.viewPager.setCurrentItem(4);
            }
        });
        btnComedies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity1 mainActivity= (HomeActivity1) getActivity();
                mainActivity.viewPager.setCurrentItem(5);
            }
        });
        btnVideoSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity1 mainActivity= (HomeActivity1) getActivity();
                mainActivity.viewPager.setCurrentItem(6);
            }
        });
        btnEpapers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity1 mainActivity= (HomeActivity1) getActivity();
                mainActivity.viewPager.setCurrentItem(10);
            }
        });
        btnOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity1 mainActivity= (HomeActivity1) getActivity();
                mainActivity.viewPager.setCurrentItem(13);
            }
        });
        btnServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity1 mainActivity= (HomeActivity1) getActivity();
                mainActivity.viewPager.setCurrentItem(11);
            }
        });



        // New child instances are created on every onCreateView, so recreating this view puts
        // fresh children into the same containers.
        HomeCinemaFragment f1 = new HomeCinemaFragment();
        HomeHealthFragment f2=new HomeHealthFragment();
        HomeVideoFragment f3=new HomeVideoFragment();
        HomeNewsFragment f4=new HomeNewsFragment();
        SciTechFragment f5=new SciTechFragment();
        HomeOtherAppsFragment f6=new HomeOtherAppsFragment();

        // addFragment uses replace, so a container that already holds a fragment gets the new one
        // in place of the old one, not as a second copy.
        addFragment(f1,R.id.flentertainment);
        addFragment(new HomeVideoSongsFragment(),R.id.flvideosongs);
        addFragment(f2,R.id.flhealth);
        addFragment(f3,R.id.flphotos);
        addFragment(f4,R.id.flnews);
        addFragment(f5,R.id.flscience);

        // The other-apps section is added unless "other_apps" is stored as false. A missing key
        // counts as true.
        if (preferences.getBoolean("other_apps",true))
        {
            addFragment(f6,R.id.flotherapps);
        }

        // Hides a button when its flag is false. A missing key makes getBoolean throw, which skips
        // the checks after it. A parse error leaves all three buttons visible.
        try {
            jobj = new JSONObject(menu);
            if (!jobj.getBoolean("Cinema"))
            {
                btnMovies.setVisibility(View.GONE);
            }
            if (!jobj.getBoolean("Comedy"))
            {
                btnComedies.setVisibility(View.GONE);
            }
            if (!jobj.getBoolean("VideoSongs"))
            {
                btnVideoSongs.setVisibility(View.GONE);
            }


        }catch (Exception e){

        }


        return view;
    }

    /**
     * Asks the package manager for the package's info. NameNotFoundException means the package is
     * not installed, and only success or failure is used.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    /**
     * Uses the activity's fragment manager, not the child manager. commit is asynchronous, so the
     * replace runs after onCreateView has returned the view that holds these containers.
     */
    public void addFragment(Fragment fr, int id)
    {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace( id, fr );
        fragmentTransaction.commit();
    }

    /**
     * Picks one banner by ads_type, compared ignoring case. "Admob" loads a Google AdView.
     * "StartApp" only reveals the StartApp layout. Any other value builds a 50dp Facebook banner,
     * adds it to fb_banner_container and loads it.
     */
    private void adsImplementation()
    {
        // Turns off the StartApp splash ad before a banner is chosen.
        StartAppAd.disableSplash();
        HomeActivity1 mainActivity = (HomeActivity1) getActivity();
        if (mainActivity.ads_type.equalsIgnoreCase("Admob"))
        {
            AdView mAdView = (AdView)view.findViewById(R.id.adView);
            mAdView.setVisibility( View.VISIBLE );
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest1);
        }
        else if (mainActivity.ads_type.equalsIgnoreCase("StartApp"))
        {
            RelativeLayout llStartApps=view.findViewById(R.id.llStartApps);
            llStartApps.setVisibility(View.VISIBLE);

        }

        else
        {
            com.facebook.ads.AdView adViewBest = new com.facebook.ads.AdView(getActivity(), "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
                    AdSize.BANNER_HEIGHT_50);
            LinearLayout fb_banner_container = (LinearLayout) view.findViewById(R.id.fb_banner_container);
            fb_banner_container.setVisibility( View.VISIBLE );
            fb_banner_container.addView(adViewBest);
            adViewBest.loadAd();

        }
    }
	
    /**
     * Creates and loads a new Google interstitial on each call. It shows the ad only if isLoaded
     * reports true at that point.
     */
    private void showAdmobInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(TestAD);
        mInterstitialAd.loadAd(adRequest);
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }

    }

    /**
     * Creates a Facebook interstitial that shows itself from onAdLoaded, so display happens later,
     * once loading succeeds. Errors and the other callbacks do nothing.
     */
    private void showFacebookInterstitialAd() {

        interstitialAd = new InterstitialAd(getActivity(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });

        interstitialAd.loadAd();

    }
}
