/*
 * Shows a swipeable gallery of the images listed in GalleryImagesActivity.albumList, building each
 * image URL as the intent extras "mBackser" + "folder" + the item's thumbnail. ImagePagerAdapter
 * inflates one page per item and wires its buttons. Share and set-as actions first copy the image
 * to /sdcard/TeluguWishes through DownloadFileFromURL, whose mType picks the follow-up intent.
 * Downloads go to DownloadManager, the wallpaper button decodes the image in DownLoadImageTask,
 * and like/dislike buttons post to server scripts. The "ads_type" preference picks one ad network
 * for both the banner set up in adsImplementation and the interstitials shown on page changes.
 */
package com.VallaNia.activities;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.VallaNia.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GallerySildeshowActivity  extends AppCompatActivity {
    private ProgressDialog pDialog;

    ViewPager pager;
    Button btnNext, btnPrevious;
    /**
     * Dialog id passed to showDialog and dismissDialog; onCreateDialog ignores the id and always
     * builds the same horizontal progress dialog.
     */
    private int progress_bar_type = 0;

    ImageView iv_rowviewpager;
    ProgressBar progressBar;


    /**
     * Index of the image shown in iv_rowviewpager by the previous/next buttons; it starts at
     * position1 and only those two handlers change it, so swiping the pager does not move it.
     */
    int count;
    /**
     * Static, so these values outlive one instance of the activity until the next onCreate
     * overwrites them from the intent extras.
     */
    static int size;
    static int position1;
    ProgressDialog pb;
    String fileName;
    /**
     * Both preference fields open the same "smsm_tur" file and so read the same values; this one
     * drives ad selection, the other supplies the share link.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences sharedPreferences;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Built in the field initializer with this activity as context, before onCreate runs; onResume
     * and showStartAppInterstitial reload it after each use.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Rebuilt by the share handlers from the title without spaces, the folder without its last
     * character and the image name, joined by colons.
     */
    String deep_link = "";
    com.facebook.ads.InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * Filled by parseFeedbackData with one "imgurl" string per element of the response's "data"
     * array.
     */
    String[] imgurl;
    String TAG = "FB-H";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The ad SDKs are initialised before setContentView and before adsImplementation loads any
        // banner or interstitial.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        AudienceNetworkAds.initialize(GallerySildeshowActivity.this);

        setContentView(R.layout.activity_gallery_slide_show_new);
        adRequest = new AdRequest.Builder().build();

        // This interstitial is created and loaded for every ads_type; in Admob mode
        // adsImplementation replaces it with one that reloads itself after closing.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.exit_unit_id));
        mInterstitialAd.loadAd(adRequest);


        sharedpreferences = getSharedPreferences("smsm_tur", MODE_PRIVATE);
        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreferences = getSharedPreferences("smsm_tur", MODE_PRIVATE);
        btnNext = (Button) findViewById(R.id.nextBtn);
        btnPrevious = (Button) findViewById(R.id.previousBtn);

        progressBar = (ProgressBar) findViewById(R.id.progress1);

        iv_rowviewpager = (ImageView) findViewById(R.id.iv_rowviewpager);
        adsImplementation();
        pager = (ViewPager) findViewById(R.id.pager1);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title takes the "title" extra with a 1-based counter, e.g. page index 2 of
                // 10 gives "[ 3 / 10]"; the first title set in onCreate uses the fixed word
                // Gallery instead.
                getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffFF'>" + getIntent().getExtras().getString("title") + " [ " + (position + 1) + " / " + size + "]</font>"));

                // show an interstitial on every eighth page
                if (position % 8 == 0) {
                    if (sharedpreferences.getString("ads_type", "StartApp").equalsIgnoreCase("Admob")) {
                        showAdmobInterstitial();
                    } else if (sharedpreferences.getString("ads_type", "StartApp").equalsIgnoreCase("StartApp")) {
                        showStartAppInterstitial();
                    } else {
                        showFacebookInterstitialAd();
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Both extras arrive as strings; Integer.parseInt throws NumberFormatException if either
        // is missing or not a number, which ends onCreate at this point.
        position1 = Integer.parseInt(getIntent().getExtras().getString("position"));
        size = Integer.parseInt(getIntent().getExtras().getString("size"));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffFF'>Gallery     [ " + (position1 + 1) + " / " + size + "]</font>"));
        // count starts at the same index the pager opens on, so the buttons and the pager agree at
        // launch.
        count = position1;
        // The adapter has to be set before setCurrentItem, because ViewPager ignores a jump when
        // it has no adapter or no pages.
        pager.setAdapter(new ImagePagerAdapter());
        pager.setCurrentItem(position1);
        // allow sharing file:// URIs on API 24+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Looks up the StrictMode method by reflection and invokes it as a static call
                // with a null receiver; if lookup or invocation fails the exception is only
                // printed and onCreate continues.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResume() {

        super.onResume();
        // Forwards the lifecycle event and prepares a StartApp interstitial for the next
        // showStartAppInterstitial call.
        this.startAppAd.onResume();
        this.startAppAd.loadAd();
    }

    /**
     * Steps count back by one and keeps button visibility in step with it; for size 5, moving from
     * index 4 to 3 (size - 2) shows Next again and reaching 0 hides Previous. A press at index 0
     * makes count -1, which is clamped back to 0 without loading an image.
     */
    public void PreviousButtonClicked(View v) {
        count--;
        if (count == size - 2) {
            btnNext.setVisibility(View.VISIBLE);
        }
        if (count == 0) {
            btnPrevious.setVisibility(View.GONE);
        }
        if (count >= 0) {
            displayImage(count);
        } else {
            count = 0;
            btnPrevious.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of PreviousButtonClicked: moving from 0 to 1 shows Previous, reaching size - 1 hides
     * Next, and a count of size or more is clamped to size - 1 with no image load.
     */
    public void NextButtonClicked(View v) {
        count++;
        if (count == 1) {
            btnPrevious.setVisibility(View.VISIBLE);
        }
        if (count == size - 1) {
            btnNext.setVisibility(View.GONE);
        }

        if (count < size) {
            displayImage(count);
        } else {
            count = size - 1;
            btnNext.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the image at position into the activity-level iv_rowviewpager, not into a pager page,
     * showing the spinner until Glide reports success or failure.
     */
    private void displayImage(int position) {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(getApplicationContext())
                .load(getIntent().getExtras().getString("mBackser") + getIntent().getExtras().getString("folder") + GalleryImagesActivity.albumList.get(position).getThumbnail())
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false leaves Glide to deliver the result to the target as
                        // usual; the listener only hides the spinner, on success here and on
                        // failure below.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(iv_rowviewpager);


    }

    /**
     * Shows a "Loading..." dialog, posts one empty "imgurl" form field and hands the reply to
     * parseFeedbackData; on any Volley error the dialog is dismissed and a toast is shown instead.
     */
    private void submitDataToServer() {
        pb = new ProgressDialog(this);
        pb.setMessage("Loading...");
        pb.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "Constants.GALLERY_IMG",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pb.dismiss();
                        parseFeedbackData(response);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.dismiss();
                Toast.makeText(GallerySildeshowActivity.this, "Server Down.", Toast.LENGTH_LONG).show();
            }

        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("imgurl", "");

                return params;
            }
        };

        // A new Volley request queue is created on each call rather than shared.
        Volley.newRequestQueue(this).add(postRequest);
    }

    /**
     * Expects an object whose "data" array holds objects with an "imgurl" string, e.g.
     * {"data":[{"imgurl":"a.jpg"}]} gives imgurl = {"a.jpg"}. A JSONException is only printed; if
     * it happens after allocation, imgurl keeps the new array with nulls from the failing element
     * on.
     */
    private void parseFeedbackData(String response) {
        JSONObject json = null;
        try {
            json = new JSONObject(response);

            JSONArray finalResult = json.getJSONArray("data");
            imgurl = new String[finalResult.length()];
            for (int i = 0; i < finalResult.length(); i++) {
                JSONObject c = finalResult.getJSONObject(i);
                imgurl[i] = c.getString("imgurl");
            }

            // An empty array still replaces imgurl with a zero-length array before the toast.
            if (finalResult.length() <= 0) {
                Toast.makeText(getApplicationContext(), "Nodata found", Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hands the download to the system DownloadManager, which runs it outside this activity; the
     * file name is the text after the last '/', e.g. ".../img/a b.jpg" gives "a b.jpg", and spaces
     * in the URL become %20 before parsing.
     */
    public void downloadFile(String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        // Creates the /sdcard/TeluguWishes directory that DownloadFileFromURL writes into; this
        // download itself goes under the public Pictures directory set below.
        File file = new File("/sdcard/TeluguWishes");
        if (!file.exists()) {
            file.mkdirs();
        }
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(url.replace(" ", "%20"));
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        // Either Wi-Fi or mobile data may carry the download, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Downloading");
        request.setDescription("Downloading..." + fileName);


        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "TeluguWishes/" + fileName);
        downloadManager.enqueue(request);
    }


    @Override
    public void onBackPressed() {

        // Closes the activity directly, so the toolbar's home button, routed here by
        // onOptionsItemSelected, and the back key behave the same.
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Each page is a freshly inflated view that is also returned as its page key, which is why
     * isViewFromObject compares the view with that key and destroyItem casts the key back to a
     * View.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public ImagePagerAdapter() {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count follows the static list in GalleryImagesActivity, so that list must
            // already be filled when this adapter is attached in onCreate.
            return GalleryImagesActivity.albumList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page view once the pager decides that position is no longer kept alive.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Inflated without attaching to the container because it is added explicitly just
            // before being returned.
            final View itemView = inflater.inflate(R.layout.row_gallery_slideshow_viewpager, container, false);
            LinearLayout llComments = itemView.findViewById(R.id.llComments);
            llComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens comments for this image, passing the "folder" extra as category and
                    // the item ID as a string.
                    Intent intent = new Intent(GallerySildeshowActivity.this, CommentsActivity.class);
                    intent.putExtra("category", getIntent().getExtras().getString("folder"));
                    intent.putExtra("id", "" + GalleryImagesActivity.albumList.get(position).getID());
                    startActivity(intent);
                }
            });
            ImageButton ibDownload = itemView.findViewById(R.id.ibDownload);

            Button btnShare = itemView.findViewById(R.id.btnShare);
            Button btnWAShare = itemView.findViewById(R.id.btnWAShare);

            btnWAShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    File file = new File("/sdcard/TeluguWishes");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    try {
                        // Copies the image to /sdcard/TeluguWishes first; the "washareimage" type
                        // makes onPostExecute share the saved file to a single app package.
                        new DownloadFileFromURL("washareimage")
                                .execute(getIntent().getExtras().getString("mBackser") + getIntent().getExtras().getString("folder") + GalleryImagesActivity.albumList.get(position).getThumbnail());

                    } catch (Exception e) {

                    }
                }
            });
            btnShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    File file = new File("/sdcard/TeluguWishes");
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    try {
                        // The "shareimage" type makes onPostExecute open the general share chooser
                        // for the saved file.
                        new DownloadFileFromURL("shareimage")
                                .execute(getIntent().getExtras().getString("mBackser") + getIntent().getExtras().getString("folder") + GalleryImagesActivity.albumList.get(position).getThumbnail());

                    } catch (Exception e) {

                    }
                }
            });
            ImageButton ibShare = itemView.findViewById(R.id.ibShareImg);
            final ImageButton ibLikes = itemView.findViewById(R.id.ibLikes);
            final ImageButton ibDisLikes = itemView.findViewById(R.id.ibDisLikes);
            final TextView tvLikes = itemView.findViewById(R.id.tvLikes);
            // A null like count is shown as "0" so the like handler below can always parse the
            // label as a number.
            if (GalleryImagesActivity.albumList.get(position).getLikeCount() != null) {
                tvLikes.setText(GalleryImagesActivity.albumList.get(position).getLikeCount());
            } else {
                tvLikes.setText("0");
            }
            final TextView tvDisLikes = itemView.findViewById(R.id.tvDisLikes);
            if (GalleryImagesActivity.albumList.get(position).getDisLikeCount() != null) {
                tvDisLikes.setText(GalleryImagesActivity.albumList.get(position).getDisLikeCount());
            } else {
                tvDisLikes.setText("0");
            }
            final ProgressBar pbLikes = itemView.findViewById(R.id.pbLikes);
            final ProgressBar pbDisLikes = itemView.findViewById(R.id.pbDisLikes);
            FloatingActionButton fabWhatsapp = itemView.findViewById(R.id.ic_action_whatsapp_profile_pic);
            FloatingActionButton fabShare = itemView.findViewById(R.id.ic_action_profile_pic);
            FloatingActionButton fabDownload = itemView.findViewById(R.id.ic_action_dowload);
            fabDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFile(getIntent().getExtras().getString("mBackser") + getIntent().getExtras().getString("folder") + GalleryImagesActivity.albumList.get(position).getThumbnail());
                    Toast.makeText(GallerySildeshowActivity.this, "Image is downloaded in TeluguWishes Folder in SD card", Toast.LENGTH_SHORT).show();
                }
            });
            FloatingActionButton ic_action_wallpaper = itemView.findViewById(R.id.ic_action_wallpaper);
            ic_action_wallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DownLoadImageTask().execute(getIntent().getExtras().getString("mBackser") + getIntent().getExtras().getString("folder") + GalleryImagesActivity.albumList.get(position).getThumbnail());
                }
            });

            fabShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Drops the last character of "folder", e.g. "quotes/" becomes "quotes"; with
                    // title "Good Morning" and image "x.jpg" the link ends in
                    // "parms=GoodMorning:quotes:x.jpg". An empty folder string makes substring
                    // throw.
                    String folder = getIntent().getExtras().getString("folder").substring(0, getIntent().getExtras().getString("folder").length() - 1);
                    deep_link = "http://deeplinks.example/dlink3/dl.php?parms=" + getIntent().getExtras().getString("title").replace(" ", "") + ":" + folder + ":" + GalleryImagesActivity.albumList.get(position).getName();
                    File file = new File("/sdcard/TeluguWishes");
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    try {
                        // The "other" type falls through to setImageAs in onPostExecute, opening
                        // the set-as chooser for the saved file with no package filter.
                        new DownloadFileFromURL("other")
                                .execute(getIntent().getExtras().getString("mBackser") + getIntent().getExtras().getString("folder") + GalleryImagesActivity.albumList.get(position).getThumbnail());

                    } catch (Exception e) {

                    }
                }
            });

            fabWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String folder = getIntent().getExtras().getString("folder").substring(0, getIntent().getExtras().getString("folder").length() - 1);
                    deep_link = "http://deeplinks.example/dlink3/dl.php?parms=" + getIntent().getExtras().getString("title").replace(" ", "") + ":" + folder + ":" + GalleryImagesActivity.albumList.get(position).getName();


                    File file = new File("/sdcard/TeluguWishes");
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    try {

                        // The "whatsapp" type also reaches setImageAs, where it pins the set-as
                        // intent to a single app package.
                        new DownloadFileFromURL("whatsapp")
                                .execute(getIntent().getExtras().getString("mBackser") + getIntent().getExtras().getString("folder") + GalleryImagesActivity.albumList.get(position).getThumbnail());

                    } catch (Exception e) {

                    }
                }
            });

            ibLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is incremented before the server answers, e.g. "12" becomes "13";
                    // a failed request does not change it back.
                    int likeCount = Integer.parseInt(tvLikes.getText().toString());
                    likeCount++;
                    tvLikes.setText("" + likeCount);
                    // Posts to updateLikesCount.php under the same base URL as the images, sending
                    // the image name as "cid" and its ID as "id".
                    updateLikesAndDisLikeCount(pbLikes, ibLikes, getIntent().getExtras().getString("mBackser") + getIntent().getExtras().getString("folder") + "updateLikesCount.php", GalleryImagesActivity.albumList.get(position).getName(), "" + GalleryImagesActivity.albumList.get(position).getID());
                }
            });
            ibDisLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int likeCount = Integer.parseInt(tvDisLikes.getText().toString());
                    likeCount++;
                    tvDisLikes.setText("" + likeCount);
                    // Same flow as the like button, but posting to updateUnLikesCount.php and
                    // using the dislike label, spinner and button.
                    updateLikesAndDisLikeCount(pbDisLikes, ibDisLikes, getIntent().getExtras().getString("mBackser") + getIntent().getExtras().getString("folder") + "updateUnLikesCount.php", GalleryImagesActivity.albumList.get(position).getName(), "" + GalleryImagesActivity.albumList.get(position).getID());
                }
            });
            ibShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String folder = getIntent().getExtras().getString("folder").substring(0, getIntent().getExtras().getString("folder").length() - 1);
                    deep_link = "http://deeplinks.example/dlink3/dl.php?parms=" + getIntent().getExtras().getString("title").replace(" ", "") + ":" + folder + ":" + GalleryImagesActivity.albumList.get(position).getName();
                    File file = new File("/sdcard/TeluguWishes");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    try {
                        new DownloadFileFromURL("shareimage")
                                .execute(getIntent().getExtras().getString("mBackser") + getIntent().getExtras().getString("folder") + GalleryImagesActivity.albumList.get(position).getThumbnail());

                    } catch (Exception e) {

                    }
                }
            });
            ibDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast appears as soon as the request is queued, before DownloadManager
                    // has fetched anything.
                    downloadFile(getIntent().getExtras().getString("mBackser") + getIntent().getExtras().getString("folder") + GalleryImagesActivity.albumList.get(position).getThumbnail());

                    Toast.makeText(GallerySildeshowActivity.this, "Image is downloaded in TeluguWishes Folder in SD card", Toast.LENGTH_SHORT).show();
                }
            });
            ImageView iv_rowviewpager = (ImageView) itemView.findViewById(R.id.iv_rowviewpager);
            // Full-size load for this page as a bitmap in ARGB_8888; DiskCacheStrategy.ALL keeps
            // both the source and the result on disk, so revisiting the page can skip the network,
            // and the loading drawable shows meanwhile.
            Glide.with(GallerySildeshowActivity.this)
                    .load(getIntent().getExtras().getString("mBackser") + getIntent().getExtras().getString("folder") + GalleryImagesActivity.albumList.get(position).getThumbnail())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .asIs()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.loading)
                    .into(iv_rowviewpager);

            // The container gets the view here and the same object goes back to the pager as the
            // page key.
            container.addView(itemView, 0);
            return itemView;
        }
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Activity calls this on the first showDialog(0) and reuses the returned dialog for later
        // calls with the same id, so pDialog stays that first instance.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Downloading file. Please wait...");
        pDialog.setIndeterminate(false);
        // Max 100 matches the percentage values published by DownloadFileFromURL.
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(true);
        pDialog.show();
        return pDialog;
    }

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Chooses what onPostExecute does with the saved file: "shareimage", "washareimage", or
         * any other value passed on to setImageAs.
         */
        String mType = "";

        public DownloadFileFromURL(String type) {
            mType = type;
        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog on the UI thread before any progress arrives, so onProgressUpdate
            // finds pDialog already built.
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            // The saved name is the last path segment of the raw URL, kept in the activity field
            // so onPostExecute can rebuild the saved path.
            fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1);
            String stringUrl = f_url[0].replace(" ", "%20");
            try {
                URL url = new URL(stringUrl);
                // This connection is used only to read the content length; the body is read from a
                // second stream opened by url.openStream.
                URLConnection connection = url.openConnection();
                connection.connect();
                // used to show a 0-100% progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                OutputStream output = new FileOutputStream("/sdcard/TeluguWishes/" + fileName);

                // Data is copied in 1 KB chunks; total is a long so total * 100 stays within range
                // for large files, e.g. 51200 of 204800 bytes publishes "25".
                byte data[] = new byte[1024];

                long total = 0;

                int read;
                while ((read = input.read(data)) != -1) {
                    total += read;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));


                    // writing data to file
                    output.write(data, 0, read);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any exception, such as a missing directory or a network error, yields null,
                // which onPostExecute reports as a failed download.
                return null;
            }

            return fileName;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog after the file was downloaded
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            dismissDialog(progress_bar_type);
            // null means doInBackground failed; the dialog has already been dismissed, so only the
            // toast remains.
            if (file_url == null) {
                Toast.makeText(GallerySildeshowActivity.this, "Download failed.", Toast.LENGTH_LONG).show();
                return;
            }
            // The path is rebuilt from the fileName field rather than from file_url, which holds
            // the same name on success.
            if (mType.equals("shareimage")) {
                shareImageOnSocialMedia("/sdcard/TeluguWishes/" + fileName);
            } else if (mType.equals("washareimage")) {
                shareImageOnSocialMediaWA("/sdcard/TeluguWishes/" + fileName);
            } else {
                setImageAs("/sdcard/TeluguWishes/" + fileName, mType);
            }


        }

    }

    public void shareImageOnSocialMedia(String imagename) {
        String shareAppUrl = sharedPreferences.getString("share_app_url", "https://app-share.example/app");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        Uri myuri = Uri.parse("file://" + imagename);
        intent.putExtra(Intent.EXTRA_STREAM, myuri);
        intent.putExtra(Intent.EXTRA_TITLE, "dpprice");
        try {
            intent.putExtra(Intent.EXTRA_TEXT, shareAppUrl);
        } catch (Exception e) {

        }
        startActivity(Intent.createChooser(intent, "Share Image"));
    }

    public void shareImageOnSocialMediaWA(String imagename) {
        String shareAppUrl = sharedPreferences.getString("share_app_url", "https://app-share.example/app");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        Uri myuri = Uri.parse("file://" + imagename);
        intent.putExtra(Intent.EXTRA_STREAM, myuri);
        intent.putExtra(Intent.EXTRA_TITLE, "dpprice");
        try {
            intent.putExtra(Intent.EXTRA_TEXT, shareAppUrl);
        } catch (Exception e) {

        }
        // Same intent as shareImageOnSocialMedia but pinned to one app package, so the chooser
        // offers only that app's targets.
        intent.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(intent, "Share Image"));
    }

    /**
     * Opens the system set-as chooser (ACTION_ATTACH_DATA) for the saved JPEG path with request
     * code 200; type_d "whatsapp" pins the intent to one package, "contacts" changes the type to
     * the contacts content type, and any other value leaves it open.
     */
    public void setImageAs(String imagename, String type_d) {
        String shareAppUrl = sharedPreferences.getString("share_app_url", "https://app-share.example/app");
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        Uri uri = Uri.parse("file://" + imagename);
        intent.setDataAndType(uri, "image/jpg");
        if (type_d.equals("whatsapp")) {
            intent.setPackage("com.whatsapp");
        } else if (type_d.equals("contacts")) {
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        }
        intent.putExtra("mimeType", "image/jpg");
        startActivityForResult(Intent.createChooser(intent, "Set image as"), 200);
    }

    /**
     * Swaps the button for its spinner while the POST runs and restores both on reply or error, so
     * the button cannot be tapped again until the request ends; the server's reply text is shown
     * as a toast.
     */
    private void updateLikesAndDisLikeCount(final ProgressBar pbLikes, final ImageButton ibLikes, String urlAddress, final String postedImage, final String imgId) {

        pbLikes.setVisibility(View.VISIBLE);
        ibLikes.setVisibility(View.GONE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, urlAddress,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(GallerySildeshowActivity.this, response, Toast.LENGTH_LONG).show();
                        pbLikes.setVisibility(View.GONE);
                        ibLikes.setVisibility(View.VISIBLE);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbLikes.setVisibility(View.GONE);
                ibLikes.setVisibility(View.VISIBLE);
                Toast.makeText(GallerySildeshowActivity.this, "Server Down.", Toast.LENGTH_LONG).show();
            }

        }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cid", postedImage);
                params.put("id", imgId);
                return params;
            }
        };

        Volley.newRequestQueue(this).add(postRequest);
    }

    /**
     * Loads a fresh interstitial with a new request; it is hooked to onAdClosed so the next
     * showAdmobInterstitial can find one ready.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Makes exactly one banner area visible according to "ads_type", which defaults to StartApp:
     * the layout AdView, the StartApp layout, or an Audience Network banner added in code. In that
     * last case an interstitial is also requested at once.
     */
    private void adsImplementation() {
        StartAppAd.disableSplash();

        if (sharedpreferences.getString("ads_type", "StartApp").equalsIgnoreCase("Admob")) {
            AdView mAdView = (AdView) findViewById(R.id.adView);

            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.exit_unit_id));
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });

        } else if (sharedpreferences.getString("ads_type", "StartApp").equalsIgnoreCase("StartApp")) {
            RelativeLayout llStartApps = (RelativeLayout) findViewById(R.id.llStartApps);

            llStartApps.setVisibility(View.VISIBLE);
            startAppAd.loadAd();

        } else {
            // The banner is created in code at a 50 dp height and added to fb_banner_container,
            // which is made visible first.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            LinearLayout fb_banner_container = (LinearLayout) findViewById(R.id.fb_banner_container);
            fb_banner_container.setVisibility(View.VISIBLE);
            fb_banner_container.addView(adView);
            adView.loadAd();

            showFacebookInterstitialAd();
        }
    }

    /**
     * Builds a new interstitial on every call and shows it from onAdLoaded, so it appears as soon
     * as loading finishes; load errors are ignored by the empty onError.
     */
    private void showFacebookInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(GallerySildeshowActivity.this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                interstitialAd.show();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }


        });
        interstitialAd.loadAd();
    }

    private void showAdmobInterstitial() {

        // Shows the ad if one is ready; otherwise it starts a load with the shared adRequest and
        // calls show straight after.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.show();
        }

    }

    private void showStartAppInterstitial() {

        // Shows the current StartApp ad and at once starts loading the next one.
        startAppAd.showAd();

        startAppAd.loadAd();

    }

    /**
     * Fetches the image on a background thread and sets it as the system wallpaper on the UI
     * thread; an IOException from setBitmap is only printed, with no toast.
     */
    private class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {

        public DownLoadImageTask() {
        }

        /*
            doInBackground(Params... params)
                Override this method to perform a computation on a background thread.
         */
        protected Bitmap doInBackground(String... urls) {
            String urlOfImage = urls[0];
            Bitmap logo = null;
            // try-with-resources closes the stream whether decoding succeeds or throws.
            try (InputStream is = new URL(urlOfImage).openStream()) {
                // decodeStream returns null if the data cannot be decoded into a bitmap
                logo = BitmapFactory.decodeStream(is);
            } catch (Exception e) { // Catch the download exception
                e.printStackTrace();
            }
            return logo;
        }

        /*
            onPostExecute(Result result)
                Runs on the UI thread after doInBackground(Params...).
                The specified result is the value returned by doInBackground(Params...).
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                Toast.makeText(getApplicationContext(), "Download failed.", Toast.LENGTH_SHORT).show();
                return;
            }
            WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());
            try {
                // Sets the system wallpaper to the downloaded bitmap
                wpm.setBitmap(bitmap);
                Toast.makeText(getApplicationContext(), "WallPaper applied successfully.", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /*
       Fits the bitmap to the wallpaper's desired size: a smaller bitmap is centered
       with transparent padding, a larger one is center-cropped.
    */
    public Bitmap prepareBitmap(Bitmap bitmap, WallpaperManager wpm) {
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        int desiredHeight = wpm.getDesiredMinimumHeight();
        int desiredWidth = wpm.getDesiredMinimumWidth();
        // If the bitmap is smaller than the wallpaper size, center it with transparent pixels
        if (desiredWidth > bitmapWidth || desiredHeight > bitmapHeight) {
            // Example: desired 1080x1920 and bitmap 720x1280 give xPad 180 and yPad 320, so the
            // pixels are copied to (180, 320) in a transparent ARGB_8888 bitmap of the desired
            // size.
            int xPad = Math.max(0, desiredWidth - bitmapWidth) / 2;
            int yPad = Math.max(0, desiredHeight - bitmapHeight) / 2;
            Bitmap paddedBitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[bitmapHeight * bitmapWidth];
            bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            paddedBitmap.setPixels(pixels, 0, bitmapWidth, xPad, yPad, bitmapWidth, bitmapHeight);
            return paddedBitmap;
        }
        // If the bitmap is larger than the wallpaper, cut it down to size
        if (bitmapWidth > desiredWidth || bitmapHeight > desiredHeight) {

            Bitmap scaledBitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
            Rect desiredRect = new Rect(0, 0, desiredWidth, desiredHeight);
            int srcLeft, srcTop, srcRight, srcBottom;

            Rect sourceRect = new Rect();
            // Width is checked first, so the height is cropped only when the width already fits;
            // e.g. a 2000x1920 bitmap for 1080x1920 gives srcLeft 460 and srcRight 1540 at full
            // height, drawn into the 1080x1920 target.
            if (bitmapWidth > desiredWidth) {
                srcLeft = (bitmapWidth - desiredWidth) / 2;
                srcTop = 0;
                srcRight = bitmapWidth - srcLeft;
                srcBottom = bitmapHeight;
                sourceRect = new Rect(srcLeft, srcTop, srcRight, srcBottom);
            } else if (bitmapHeight > desiredHeight) {
                srcTop = (bitmapHeight - desiredHeight) / 2;
                srcLeft = 0;
                srcBottom = bitmapHeight - srcTop;
                srcRight = bitmapWidth;
                sourceRect = new Rect(srcLeft, srcTop, srcRight, srcBottom);
            }
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.drawBitmap(bitmap, sourceRect, desiredRect, null);
            // Only the cropped result replaces the input; when both sizes already match, the
            // original bitmap is returned unchanged.
            bitmap = scaledBitmap;
        }
        return bitmap;
    }
}
