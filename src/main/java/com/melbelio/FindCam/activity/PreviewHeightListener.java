/*
 * One-shot layout listener that records the height of UfcActivity's topBanner once the banner has
 * been laid out.
 */
package com.melbelio.FindCam.activity;

import android.view.ViewTreeObserver;

class PreviewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UfcActivity activity;

    PreviewHeightListener(UfcActivity ufcActivity) {
        this.activity = ufcActivity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes don't run it again; before layout, getHeight()
        // would return 0.
        this.activity.topBanner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.bannerHeight = this.activity.topBanner.getHeight();
    }
}
