/*
 * Shows one item in a WebView: an image from the "url" extra, then the title, then the raw "des"
 * HTML. The title is linked to "slink" only when that extra is longer than 10 characters. The ad
 * layout depends on the "ads_type" preference written by the splash screen: an AdMob banner for
 * "Admob", otherwise the StartApp layout. A share button sends the title followed by a stored
 * share URL. The up button starts HomeActivity1 first when the screen was opened from a
 * notification.
 */
package com.VallaNia.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.VallaNia.HomeActivity1;
import com.VallaNia.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class DetailsActivity extends AppCompatActivity {
    LinearLayout loading_layout;
    InterstitialAd mInterstitialAd;
    SharedPreferences sharedpreferences;
    String TestAD = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_detailspage);
        // Must be assigned before adsImplementation, which reads "ads_type" from it.
        sharedpreferences = getSharedPreferences("smsm_tur", Context.MODE_PRIVATE);
        adsImplementation();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(Html.fromHtml("<font color='#ffffFF'>" + getIntent().getExtras().getString("title") + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        WebView wv = (WebView) findViewById(R.id.wv);

        String slink = "";
        String shtml = "";
        String titleHtml = htmlText(getIntent().getExtras().getString("title"));

        if (getIntent().getExtras().getString("slink") != null) {
            // A link of 10 characters or fewer is treated as absent, and the title is shown bold
            // but unlinked.
            if (getIntent().getExtras().getString("slink").length() > 10) {
                slink = "<a href='" + htmlText(getIntent().getExtras().getString("slink")) + "'><b>" + titleHtml + "</b></a><br>";
            } else {
                slink = "<b>" + titleHtml + "</b><br>";
            }
        } else {
            slink = "<b>" + titleHtml + "</b><br>";
        }
        // The image goes first, then the title block. The "des" extra is appended unescaped, so it
        // renders as HTML.
        shtml = "<img src='" + htmlText(getIntent().getExtras().getString("url")) + "' height='auto' width='100%'><br>" + slink;
        // With a null base URL the content has no origin to resolve against, so only absolute
        // image and link URLs load.
        wv.loadDataWithBaseURL(null, shtml + getIntent().getExtras().getString("des"), "text/html", "UTF-8", null);
        wv.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);

        wv.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        // Tapped links open inside the WebView, and the loading layout shows until onPageFinished
        // hides it. Returning true after loadUrl stops the WebView from handling the same
        // navigation a second time.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loading_layout.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loading_layout.setVisibility(View.GONE);

            }

        });

        final Button btnShare = (Button) findViewById(R.id.btnShare);
        btnShare.setVisibility(View.VISIBLE);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedpreferences = getSharedPreferences("smsm_tur",
                        Context.MODE_PRIVATE);
                // Falls back to a default URL when the preference is unset. The title and the URL
                // are joined with no separator between them.
                String shareappurl = sharedpreferences.getString("share_app_url", "https://share.example/app");

                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "TeluguWishes");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getExtras().getString("title") + shareappurl);

                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {

                }
            }
        });


    }

    /**
     * Every title and link passes through here before insertion. String.valueOf turns a missing
     * extra into the text "null" instead of throwing, and htmlEncode escapes markup characters.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private void adsImplementation() {

        StartAppAd.disableSplash();

        // Any value other than "Admob", ignoring case, shows the StartApp layout; that includes
        // the default when the preference is unset.
        if (sharedpreferences.getString("ads_type", "StartApp").equalsIgnoreCase("Admob")) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            RelativeLayout myRelativeLayout = (RelativeLayout) findViewById(R.id.llStartApps);
            myRelativeLayout.setVisibility(View.VISIBLE);

        }
    }

    private void showAds() {

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(TestAD);
        mInterstitialAd.loadAd(adRequest);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                if (getIntent().getExtras().getString("from").equalsIgnoreCase("notification")) {
                    startActivity(new Intent(getApplicationContext(), HomeActivity1.class));
                    finish();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}
