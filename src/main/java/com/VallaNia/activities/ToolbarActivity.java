/*
 * Gives subclasses setToolbar, which must run after setContentView because it looks up the toolbar
 * view in the content. Up always finishes the screen, and when the from extra is notification it
 * first starts the home screen.
 */
package com.VallaNia.activities;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.VallaNia.HomeActivity1;
import com.VallaNia.R;

/**
 * A screen under the app's toolbar. Up goes back, or to HomeActivity1 when a notification opened
 * the screen, as DetailsActivity does.
 */
public class ToolbarActivity extends AppCompatActivity {

    protected void setToolbar(String title) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calling equalsIgnoreCase on the constant means a missing from extra simply compares
            // false instead of throwing.
            if ("notification".equalsIgnoreCase(getIntent().getStringExtra("from"))) {
                startActivity(new Intent(getApplicationContext(), HomeActivity1.class));
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
