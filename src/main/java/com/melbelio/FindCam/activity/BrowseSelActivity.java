/*
 * Shows a menu with back, photo and video buttons. Photo and video each start BrowseFileActivity
 * with the "Mode" extra set to "Photo" or "Video"; BrowseFileActivity treats exactly "Video" as
 * video mode and anything else as pictures.
 */
package com.melbelio.FindCam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melbelio.FindCam.controll.R;

public class BrowseSelActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_sel);
        FindViews();
    }

    void FindViews() {
        findViewById(R.id.BtnBack).setOnClickListener(this);
        findViewById(R.id.BtnBrowsePhoto).setOnClickListener(this);
        findViewById(R.id.BtnBrowseVideo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.BtnBack:
                finish();
                break;

            case R.id.BtnBrowsePhoto:

                intent = new Intent(this, BrowseFileActivity.class);
                // BrowseFileActivity also shows this value as its title.
                intent.putExtra("Mode", "Photo");
                startActivity(intent);
                break;

            case R.id.BtnBrowseVideo:
                intent = new Intent(this, BrowseFileActivity.class);
                intent.putExtra("Mode", "Video");
                startActivity(intent);
                break;
        }
    }

}
