/*
 * Turns an incoming link into a GalleryImagesActivity launch. The "parms" query parameter is split
 * on ':' into title, folder and id, and this activity finishes in every case.
 */
package com.VallaNia.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.VallaNia.R;

public class DeepLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_draw);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Uri data = getIntent().getData();

        String params = data == null ? null : data.getQueryParameter("parms");

        // At least three parts are needed. "Title:Folder:12" gives title "Title", folder "Folder"
        // and id "12"; any further parts are ignored.
        String strArray[] = params == null ? new String[0] : params.split(":");
        if (strArray.length < 3) {
            finish();
            return;
        }
        Intent in = new Intent(DeepLinkActivity.this, GalleryImagesActivity.class);
        in.putExtra("title", strArray[0]);
        in.putExtra("id", strArray[2]);
        in.putExtra("from", "notification");
        in.putExtra("url", "http://app-server.example/" + strArray[1] + "/Json/gallery-images-");
        in.putExtra("folder", strArray[1]);
        in.putExtra("server", "http://app-server.example/");
        startActivity(in);
        finish();

    }
}
