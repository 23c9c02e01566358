/*
 * Click listener that closes CompareActivity by calling finish() on it when its view is tapped.
 */
package com.melbelio.FindCam.activity;

import android.view.View;

class CompareCloseListener implements View.OnClickListener {
    final CompareActivity activity;

    CompareCloseListener(CompareActivity compareActivity) {
        this.activity = compareActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
