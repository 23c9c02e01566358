/*
 * Click listener that closes HelpActivity by calling finish() on it when its view is tapped.
 */
package com.melbelio.FindCam.activity;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpCloseListener(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
