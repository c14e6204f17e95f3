/*
 * Lists and posts comments for one item identified by the launching intent's "category" and "id"
 * extras. On start, a Volley POST through the app-wide queue fetches a JSON comment file whose
 * path is derived from those extras, and CommentsAdapter shows each entry's name and text. A
 * slide-up panel collects a name and a comment; SubmitComment posts them and then reloads the
 * list. Banner and interstitial ads load in onCreate, and the interstitial is shown, if ready,
 * when the user presses back. The launching intent must carry both extras, because every request
 * reads them directly.
 */
package com.VallaNia.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.App;
import com.VallaNia.R;
import com.VallaNia.adapter.CommentsAdapter;
import com.VallaNia.entities.News1;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsActivity extends AppCompatActivity{

    /**
     * Static, so other classes can reach it. onCreate replaces it with a new list and loadMoreData
     * clears it before each fetch.
     */
    public static List<News1> mNews1List;
    private RecyclerView mRecyclerViewComments;
    private CommentsAdapter mCommentsAdapter;
    /**
     * Set to false when a fetch returns an empty "data" array.
     */
    private boolean hasMoreData = true;
    private ProgressBar pb;
    private LinearLayoutManager mLayoutManager;
    EditText etName, etComment;
    LinearLayout llComments;
    InterstitialAd mInterstitialAd;
    String TestAD = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    Button btnComment;
    /**
     * Sent as the "page" form field and raised by 10 after each non-empty fetch. The first load
     * sends 0 and the next load in the same session sends 10.
     */
    private int current_page = 0;
    TextView no_fav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        etName = (EditText) findViewById(R.id.etName);
        etComment = (EditText) findViewById(R.id.etComment);
        btnComment = (Button) findViewById(R.id.btnComment);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitComment();
            }
        });

        // The click handler keeps the button and the panel in opposite states: opening the panel
        // hides the button, and closing it shows the button again.
        btnComment.setVisibility(View.VISIBLE);

        llComments = (LinearLayout) findViewById(R.id.llComments);
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE means the panel is closed, so the handler shows it, hides the button and
                // slides it in; otherwise it slides the panel out and restores the button.
                if (llComments.getVisibility() == View.GONE) {
                    llComments.setVisibility(View.VISIBLE);
                    btnComment.setVisibility(View.GONE);
                    final Animation slide_up = AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.slide_up);

                    llComments.startAnimation(slide_up);
                } else {
                    final Animation slide_down = AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.slide_down);
                    llComments.startAnimation(slide_down);
                    llComments.setVisibility(View.GONE);
                    btnComment.setVisibility(View.VISIBLE);
                }
            }
        });
        pb = (ProgressBar) findViewById(R.id.pb);

        // The list must exist before loadMoreData, which clears it, and before the adapter is
        // built from it.
        mNews1List = new ArrayList<>();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here only because the toolbar was just set as the action
        // bar.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(Html.fromHtml("<font color='#ffffFF'>Comments</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);

        mRecyclerViewComments = (RecyclerView) findViewById(R.id.rvNews);
        mRecyclerViewComments.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewComments.setLayoutManager(mLayoutManager);
        mRecyclerViewComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The scroll position is read, but no further page is loaded from here
                mLayoutManager.findLastCompletelyVisibleItemPosition();
                mNews1List.size();
            }
        });


        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        // The same AdRequest is reused for the banner and the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(TestAD);
        mInterstitialAd.loadAd(adRequest);

        // Initial load; SubmitComment also calls this after each successful post.
        loadMoreData();

    }


    private void loadMoreData() {
        // Clearing before the request leaves the screen empty while loading, and it stays empty if
        // the request fails.
        mNews1List.clear();
        if (mCommentsAdapter != null) {
            mCommentsAdapter.notifyDataSetChanged();
        }
        pb.setVisibility(View.VISIBLE);
        // Drops the last character of the category extra and appends the comments path. For
        // example, category "News1" with id "7" gives "News/Comments/comments-7.json".
        String url = getIntent().getExtras().getString("category").substring(0, getIntent().getExtras().getString("category").length() - 1) + "/Comments/comments-" + getIntent().getExtras().getString("id") + ".json";
        // The path is relative to the app server root; the page number travels as a POST form
        // field built in getParams.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "http://app-server.example/" + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pb.setVisibility(View.GONE);
                        try {
                            // Expects an object whose "data" array holds objects with "name" and
                            // "comment". A parse or key error is caught, leaving any entries added
                            // so far in the list but with no new adapter attached.
                            JSONObject jsonRootObject = new JSONObject(response);
                            //Get the instance of JSONArray that contains JSONObjects
                            JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                // The commenter's name is the first constructor argument, with an
                                // empty second argument. The comment text is stored as the
                                // description for the adapter to show.
                                News1 objItem = new News1(jsonObject.getString("name"), "");
                                objItem.setDescription(jsonObject.getString("comment"));
                                mNews1List.add(objItem);
                            }
                            if (jsonArray.length() > 0) {
                                // Volley delivers responses on the main thread, so runOnUiThread
                                // runs this at once. A fresh adapter is attached on every load
                                // instead of updating the old one.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pb.setVisibility(View.GONE);
                                        mCommentsAdapter = new CommentsAdapter(mNews1List, CommentsActivity.this);
                                        mRecyclerViewComments.setAdapter(mCommentsAdapter);
                                    }
                                });

                                // Advanced only after a non-empty page, giving 0, then 10, then
                                // 20.
                                current_page = current_page + 10;

                            } else {
                                // With an empty array, the list cleared before the request stays
                                // empty.
                                hasMoreData = false;
                                Toast.makeText(getApplicationContext(), "No Data found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pb.setVisibility(View.GONE);
                    }
                }
        ) {

            // Volley calls this when it builds the body, so it sends current_page as it stands
            // when the request goes out.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("page", "" + current_page);
                return params;
            }
        };

        // Caching is turned off so each load asks the server again.
        postRequest.setShouldCache(false);
        // 20 s timeout with Volley's default retry count and backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Posts the name, comment, trimmed category and id as they are typed, empty fields included.
     * On any reply it closes the panel and reloads the list; on error it only hides the progress
     * bar.
     */
    private void SubmitComment() {
        pb.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, "http://app-server.example/submitComment.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pb.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Comment submitted successfully", Toast.LENGTH_SHORT).show();
                        final Animation slide_down = AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.slide_down);
                        llComments.startAnimation(slide_down);
                        llComments.setVisibility(View.GONE);
                        btnComment.setVisibility(View.VISIBLE);
                        // Reload so the new comment appears. After a non-empty first load, this
                        // reload sends page 10, because current_page has already advanced.
                        loadMoreData();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pb.setVisibility(View.GONE);
                    }
                }
        ) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", etName.getText().toString());
                params.put("comment", etComment.getText().toString());
                // Same trimming as in loadMoreData: the last character of the category is removed.
                params.put("category", getIntent().getExtras().getString("category").substring(0, getIntent().getExtras().getString("category").length() - 1));
                params.put("id", getIntent().getExtras().getString("id"));
                return params;
            }
        };

        postRequest.setShouldCache(false);
        // Zero retries, so Volley sends each submission at most once per tap.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(postRequest);

    }


    @Override
    public void onBackPressed() {
        // The interstitial is shown before the activity finishes; if it has not loaded yet, back
        // simply closes the screen.
        showInterstitial();
        super.onBackPressed();

    }

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
