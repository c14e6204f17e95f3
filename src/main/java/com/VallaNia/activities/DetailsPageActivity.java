package com.VallaNia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.VallaNia.HomeActivity1;
import com.VallaNia.R;

/**
 * Shows the web page named by the "url" extra, under the "title" extra.
 */
public class DetailsPageActivity extends AppCompatActivity {

    LinearLayout loading_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailspage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(Html.fromHtml("<font color='#ffffFF'>" + getIntent().getStringExtra("title") + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        loading_layout.setVisibility(View.VISIBLE);

        WebView wv = (WebView) findViewById(R.id.wv);
        wv.getSettings().setJavaScriptEnabled(true);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if ("notification".equalsIgnoreCase(getIntent().getStringExtra("from"))) {
                startActivity(new Intent(getApplicationContext(), HomeActivity1.class));
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
