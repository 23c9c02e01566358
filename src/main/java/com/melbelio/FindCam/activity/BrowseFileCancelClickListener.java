/*
 * Hands a debounced click to BrowseFileActivity.onViewClicked with the clicked view. Every
 * BrowseFile listener calls that same method, so only the view tells the clicks apart.
 */
package com.melbelio.FindCam.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BrowseFileCancelClickListener extends DebouncingOnClickListener {
    final BrowseFileActivity_ViewBinding binding;
    final BrowseFileActivity activity;

    BrowseFileCancelClickListener(BrowseFileActivity_ViewBinding binding, BrowseFileActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
