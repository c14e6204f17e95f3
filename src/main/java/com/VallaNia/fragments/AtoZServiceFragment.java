/*
 * Shows a vertical list of sections: the first holds the bookmarked items read from the local
 * database, and the rest are built from a JSON array of arrays fetched over the network. The first
 * time the page becomes visible, a POST goes to the primary host. A network error or a response
 * that fails to parse repeats the same request on the backup host, where any failure is ignored.
 * populateRecyclerView turns a response into section models and a new adapter, and keeps both in
 * static fields that every instance shares. It writes to recyclerView, which onCreateView sets, so
 * the view must exist when a response arrives.
 */
package com.VallaNia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.App;
import com.VallaNia.R;
import com.VallaNia.adapter.SectionRecyclerViewAdapter;
import com.VallaNia.database.DatabaseHandler;
import com.VallaNia.model.A2ZSectionModel;
import com.VallaNia.model.ItemDetails;
import com.VallaNia.util.RecyclerViewType;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class AtoZServiceFragment extends Fragment {

    protected static final String RECYCLER_VIEW_TYPE = "recycler_view_type";
    /**
     * Set once the first load starts and never reset, so each fragment instance queues the primary
     * request at most once.
     */
    boolean loadfg=false;
    String sectionsJson="[[{\"section\":\"Shopping\",\"type\":\"grid\",\"title\":\"Amazon\",\"weburl\":\"weburl1\",\"imgurl\":\"imgurl1\"},{\"section\":\"Shopping\",\"type\":\"grid\",\"title\":\"Flipkart\",\"weburl\":\"weburl2\",\"imgurl\":\"imgurl2\"},{\"section\":\"Shopping\",\"type\":\"grid\",\"title\":\"Jabong\",\"weburl\":\"weburl3\",\"imgurl\":\"imgurl3\"},{\"section\":\"Shopping\",\"type\":\"grid\",\"title\":\"Snapdeal\",\"weburl\":\"weburl4\",\"imgurl\":\"imgurl4\"}],[{\"section\":\"Movies\",\"type\":\"linear\",\"title\":\"BookMyShow\",\"weburl\":\"weburl1\",\"imgurl\":\"imgurl1\"},{\"section\":\"Movies\",\"type\":\"linear\",\"title\":\"PaytmMovies\",\"weburl\":\"weburl2\",\"imgurl\":\"imgurl2\"},{\"section\":\"Movies\",\"type\":\"linear\",\"title\":\"Justickets\",\"weburl\":\"weburl1\",\"imgurl\":\"imgurl1\"},{\"section\":\"Movies\",\"type\":\"linear\",\"title\":\"TicketNew\",\"weburl\":\"weburl1\",\"imgurl\":\"imgurl1\"}]]";
    private RecyclerView recyclerView;

    /**
     * Static, so every instance shares these two fields, and each call to populateRecyclerView
     * replaces both of them.
     */
    public static ArrayList<A2ZSectionModel> sectionModelArrayList;
    public static SectionRecyclerViewAdapter adapter;

    public AtoZServiceFragment() {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load the data only the first time the page becomes visible
        if (isVisibleToUser && loadfg==false) {
            // The flag is set before the request is queued, so another visible hint while the
            // request is still running does not start a second one.
            loadfg=true;
            loadMoreData();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_a2zservice, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.sectioned_recycler_view);

        // Tells RecyclerView that changes to the adapter's contents do not change its own size, so
        // it can skip a full layout pass.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }



    /**
     * Expects an array of arrays of objects that each have title, weburl and imgurl. A section's
     * name and type come only from the first object of its inner array, so an empty inner array
     * throws and fails the whole parse. Example:
     * [[{section:A,type:grid,...},{section:A,type:grid,...}]] gives the bookmark section at index
     * 0 and a grid section A with two items at index 1.
     */
    private void populateRecyclerView(String sectionsJson) {
        sectionModelArrayList = new ArrayList<>();

        ArrayList<ItemDetails> allitems = new ArrayList<>();
        DatabaseHandler db= new DatabaseHandler(getActivity());

        allitems=db.getAllMyFavs();
        // Bookmarks always go first as a horizontal list, whatever the database returns, and they
        // are added before the JSON is parsed.
        sectionModelArrayList.add(0,new A2ZSectionModel("Book Marked",allitems, RecyclerViewType.LINEAR_HORIZONTAL));


        try {
            JSONArray jsonArray= new JSONArray(sectionsJson);


            for(int i=0;i<jsonArray.length();i++){
                ArrayList<ItemDetails> singlesecdata = new ArrayList<>();
                JSONArray innerJsonArray= jsonArray.getJSONArray(i);

                for(int j=0;j<innerJsonArray.length();j++){
                    ItemDetails a2ZItemDetails = new ItemDetails();
                    a2ZItemDetails.setTitle(innerJsonArray.getJSONObject(j).getString("title"));
                    a2ZItemDetails.setWeburl(innerJsonArray.getJSONObject(j).getString("weburl"));
                    a2ZItemDetails.setImgurl(innerJsonArray.getJSONObject(j).getString("imgurl"));

                    singlesecdata.add(a2ZItemDetails);
                }
                // Any type other than grid, matched without regard to case, gives a horizontal
                // linear section.
                if(innerJsonArray.getJSONObject(0).getString("type").equalsIgnoreCase("grid"))
                    sectionModelArrayList.add(new A2ZSectionModel(innerJsonArray.getJSONObject(0).getString("section"),singlesecdata, RecyclerViewType.GRID));
                else
                    sectionModelArrayList.add(new A2ZSectionModel(innerJsonArray.getJSONObject(0).getString("section"),singlesecdata, RecyclerViewType.LINEAR_HORIZONTAL));
            }
            // The adapter is set only if every section parses. Any exception in this try is passed
            // on to the caller, so malformed input sets no adapter.
            adapter = new SectionRecyclerViewAdapter(getActivity(),sectionModelArrayList);
            recyclerView.setAdapter(adapter);
        }
        catch(Exception e){
            // JSONException is a checked exception, so it is wrapped in order to leave this method
            // without a throws clause.
            throw new RuntimeException(e);
        }
    }




    private void loadMoreData() {

        // The POST carries no form parameters, because getParams returns an empty map.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://primary-host.example/A2ZService/all-services.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    populateRecyclerView(response);
                } catch (Exception e) {
                    // A response that does not parse sends the load to the backup host.
                    loadMoreDataFromBackupServer();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, including a timeout after the retry, also fall back to the
                // backup host.
                loadMoreDataFromBackupServer();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        // Caching is turned off, so every load asks the server again instead of reusing a stored
        // response.
        strReq.setShouldCache(false);
        // With backoff multiplier 1 the retry doubles the timeout: 20 s, then 40 s. Two attempts
        // run before the error listener switches to the backup host.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        App.getInstance().addToRequestQueue(strReq);


    }


    /**
     * Sends the same request as loadMoreData to the backup host. Both of its failure paths end
     * here: a bad response or a network error sets no adapter, and no further attempt is made.
     */
    private void loadMoreDataFromBackupServer() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://backup-host.example/A2ZService/all-services.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    populateRecyclerView(response);
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        App.getInstance().addToRequestQueue(strReq);


    }

}
