/*
 * Fetches one category's image list with Volley, turns each entry into an Album plus a full image
 * address, and hands the addresses to a portrait grid adapter whose cells are a third of the
 * screen wide. The parsed Albums replace the static albumList only after the whole response
 * parses, so a bad response leaves the earlier list in place. A grid tap sends the folder, server,
 * tapped position and list size as string extras.
 */
package com.VallaNia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.VallaNia.App;
import com.VallaNia.R;
import com.VallaNia.adapter.OnlineGridViewImageAdapter;
import com.VallaNia.entities.Album;
import com.VallaNia.util.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The images of one gallery category, from the "url" extra + the "id" extra + ".json"
 * ({"data":[{id, cid, imgurl, likes, dislikes}, ...]}), in a grid. A tap opens the slideshow at
 * that image. Images lie under the "server" extra + the "folder" extra.
 */
public class GalleryImagesActivity extends ToolbarActivity {

    /**
     * The slideshow pages through this list. Each image's name is its category id.
     */
    public static List<Album> albumList = new ArrayList<Album>();
    GridView gridView;
    TextView tvLoading;
    OnlineGridViewImageAdapter adapter;
    String folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_images);
        setToolbar(getIntent().getStringExtra("title"));

        // A deep link or a notification names the folder without its closing slash.
        folder = getIntent().getStringExtra("folder");
        if (!folder.endsWith("/")) {
            folder = folder + "/";
        }

        tvLoading = (TextView) findViewById(R.id.tvLoading);
        gridView = (GridView) findViewById(R.id.gridView);
        // The cell width is a third of the screen width, e.g. 1080 gives 360.
        adapter = new OnlineGridViewImageAdapter(this, Utils.getScreenWidth(this) / 3, OnlineGridViewImageAdapter.TYPE_PORTRAIT);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GalleryImagesActivity.this, GallerySildeshowActivity.class);
                // The title and server are read again from this screen's intent at tap time, and
                // the server goes out under the key mBackser rather than server.
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("folder", folder);
                intent.putExtra("mBackser", getIntent().getStringExtra("server"));
                // Position and size are sent as strings rather than ints, so the receiver must
                // read them with getStringExtra.
                intent.putExtra("position", "" + position);
                // At tap time albumList already holds the list the grid shows, because both are
                // set in the same response.
                intent.putExtra("size", "" + albumList.size());
                startActivity(intent);
            }
        });
        loadImages();
    }

    private void loadImages() {
        // Both extras are joined as given with nothing placed between them, e.g. url "a/" and id
        // "12" give "a/12.json".
        String url = getIntent().getStringExtra("url") + getIntent().getStringExtra("id") + ".json";
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("data");
                    List<Album> albums = new ArrayList<Album>();
                    List<String> images = new ArrayList<String>();
                    // getString and getInt throw on a missing key, so one incomplete entry sends
                    // the whole response to the catch and no images are shown. Likes and dislikes
                    // are optional and become null when absent.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject image = array.getJSONObject(i);
                        Album album = new Album(image.getString("cid"), image.getInt("id"), image.getString("imgurl"));
                        album.setLikeCount(image.optString("likes", null));
                        album.setDisLikeCount(image.optString("dislikes", null));
                        albums.add(album);
                        // Each address is the server, then the folder that now ends in a slash,
                        // then the thumbnail the Album returns.
                        images.add(getIntent().getStringExtra("server") + folder + album.getThumbnail());
                    }
                    // The list is replaced rather than added to, so the previous category's images
                    // do not carry over.
                    albumList = albums;
                    adapter.addAll(images);
                    tvLoading.setVisibility(View.GONE);
                } catch (Exception ex) {
                    // On a parse failure only the exception message is shown, and the loading text
                    // stays visible.
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the loading text becomes the message, and no retry is made.
                tvLoading.setText("Could not load. Please check your internet connection.");
            }
        });
        // Caching is off, so every time the screen opens the server is asked again.
        strReq.setShouldCache(false);
        App.getInstance().addToRequestQueue(strReq);
    }
}
