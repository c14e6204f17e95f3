/*
 * Sets up a vertical list, requests feedUrl once with Volley, turns each entry into a Health item
 * holding a title, link and image, and then installs whatever adapter adapterFor returns.
 * Subclasses customise the screen by overriding feedUrl and adapterFor, or by changing linkKey and
 * imageKey. The keys are read only when the response is parsed.
 */
package com.VallaNia.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.App;
import com.VallaNia.R;
import com.VallaNia.adapters.VideosAdapter;
import com.VallaNia.model.Health;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the feed named by the "url" extra ({"data":[{title, link, url}, ...]}) as image and title
 * cards. The other feed screens change the feed, its keys or the cards.
 */
public class MoreNewsActivity extends ToolbarActivity {

    RecyclerView rv;
    TextView tvLoading;
    /**
     * JSON key whose value becomes each item's slink.
     */
    String linkKey = "link";
    /**
     * JSON key whose value becomes each item's image address.
     */
    String imageKey = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setToolbar(getIntent().getStringExtra("title"));

        tvLoading = (TextView) findViewById(R.id.tvLoading);
        rv = (RecyclerView) findViewById(R.id.rv);
        // Vertical by default; subclasses may swap this layout manager once super.onCreate has
        // returned.
        rv.setLayoutManager(new LinearLayoutManager(this));
        loadData();
    }

    protected String feedUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * Called once for each successful response with the parsed items; by default they are shown as
     * VideosAdapter cards.
     */
    protected RecyclerView.Adapter adapterFor(ArrayList<Health> items) {
        return new VideosAdapter(this, items);
    }

    private void loadData() {
        // feedUrl is called here during onCreate, so an override must not depend on fields that
        // are set later.
        StringRequest strReq = new StringRequest(Request.Method.GET, feedUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("data");
                    ArrayList<Health> items = new ArrayList<Health>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject hh = array.getJSONObject(i);
                        Health item = new Health();
                        item.setTitle(hh.getString("title"));
                        // A missing title, link or image key throws, and the catch below then
                        // drops the whole response.
                        item.setSlink(hh.getString(linkKey));
                        item.setImgurl(hh.getString(imageKey));
                        items.add(item);
                    }
                    // The adapter is set only after every entry has parsed, so the list is either
                    // empty or complete.
                    rv.setAdapter(adapterFor(items));
                    tvLoading.setVisibility(View.GONE);
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tvLoading.setText("Could not load. Please check your internet connection.");
            }
        });
        // The feed is not cached, so each open fetches it again.
        strReq.setShouldCache(false);
        App.getInstance().addToRequestQueue(strReq);
    }
}
