/*
 * Loads the frame bitmap from a drawable looked up by name, lets the user pick a photo through the
 * system chooser, and on save composes both into a new bitmap that is written as a file in
 * external storage. The picked photo is kept in a field between onActivityResult and savePicture.
 * Saving with no photo picked writes the frame alone over the empty bitmap.
 */
package com.VallaNia.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.VallaNia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Puts a frame over a photo that the user picks and saves the picture into the TeluguWishes
 * folder. The frame is the drawable IMAGE_TYPE + (POSITION + 1), e.g. land_1 for position 0.
 */
public class PhotoEditActivity extends ToolbarActivity {

    /**
     * Request code that ties the chooser's result to the check in onActivityResult.
     */
    static final int PICK_PHOTO = 100;
    ImageView ivPhoto;
    Bitmap frame, photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);
        setToolbar("Frames");

        // For example, IMAGE_TYPE land_ and POSITION 2 give land_3, and a missing POSITION counts
        // as 0.
        String frameName = getIntent().getStringExtra("IMAGE_TYPE") + (getIntent().getIntExtra("POSITION", 0) + 1);
        // The named drawable must exist and must be a bitmap; otherwise the lookup or the cast
        // fails.
        frame = ((BitmapDrawable) getResources().getDrawable(getResources().getIdentifier(frameName, "drawable", getPackageName()))).getBitmap();
        ((ImageView) findViewById(R.id.ivFrame)).setImageBitmap(frame);
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);

        Button btnPick = (Button) findViewById(R.id.btnPick);
        btnPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Any app that offers image content can answer, and its result comes back to
                // onActivityResult with PICK_PHOTO.
                startActivityForResult(Intent.createChooser(intent, "Choose a photo"), PICK_PHOTO);
            }
        });
        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the chooser, or getting no data back, leaves the previous photo in place.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            try {
                InputStream input = getContentResolver().openInputStream(data.getData());
                // The photo is decoded at full size. decodeStream returns null for data it cannot
                // decode, which clears the preview and makes a later save use the frame alone.
                photo = BitmapFactory.decodeStream(input);
                input.close();
                ivPhoto.setImageBitmap(photo);
            } catch (Exception e) {
                Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Draws the photo scaled to the frame's size, then the frame over it, and writes the picture as
     * a JPEG file.
     */
    private void savePicture() {
        // The output takes the frame's pixel size, e.g. a 720x1280 frame gives a 720x1280 picture
        // whatever size the photo is.
        Bitmap picture = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        if (photo != null) {
            // A null source rect draws the whole photo, stretched to fill the frame without
            // keeping its aspect ratio.
            canvas.drawBitmap(photo, null, new Rect(0, 0, frame.getWidth(), frame.getHeight()), null);
        }
        // The frame is drawn second so that it sits on top of the photo.
        canvas.drawBitmap(frame, 0, 0, null);
        File folder = new File(Environment.getExternalStorageDirectory(), "TeluguWishes");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The millisecond timestamp in the name keeps a new save from overwriting an earlier one.
        File file = new File(folder, "frame_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream output = new FileOutputStream(file);
            // Quality 95 out of 100; JPEG keeps no transparency.
            picture.compress(Bitmap.CompressFormat.JPEG, 95, output);
            output.close();
            Toast.makeText(this, "Picture is saved in TeluguWishes Folder in SD card", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }
}
