/*
 * Calls BrowseFileActivity.onViewClicked with the clicked view once DebouncingOnClickListener
 * accepts the click. The activity, not this class, decides what the click does.
 */
package com.melbelio.FindCam.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BrowseFileSelectAllClickListener extends DebouncingOnClickListener {
    final BrowseFileActivity_ViewBinding binding;
    final BrowseFileActivity activity;

    BrowseFileSelectAllClickListener(BrowseFileActivity_ViewBinding binding, BrowseFileActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
