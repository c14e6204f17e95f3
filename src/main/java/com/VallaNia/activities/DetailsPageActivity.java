/*
 * Shows a loading panel, loads the address that pageUrl returns into a WebView with JavaScript
 * enabled, and hides the panel once the page has finished loading. Subclasses override only
 * pageUrl to point the same screen at another address.
 */
package com.VallaNia.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.VallaNia.R;

/**
 * Shows the web page named by the "url" extra, under the "title" extra.
 */
public class DetailsPageActivity extends ToolbarActivity {

    LinearLayout loading_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailspage);
        setToolbar(getIntent().getStringExtra("title"));
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        loading_layout.setVisibility(View.VISIBLE);

        WebView wv = (WebView) findViewById(R.id.wv);
        wv.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient also keeps the links the user taps inside this WebView instead of
        // handing them to a browser.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loading_layout.setVisibility(View.GONE);
            }
        });
        wv.loadUrl(pageUrl());
    }

    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }
}
