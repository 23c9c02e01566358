package com.melbelio.FindCam.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BrowseFileFirstClickListener extends DebouncingOnClickListener {
    final BrowseFileActivity_ViewBinding binding;
    final BrowseFileActivity activity;

    BrowseFileFirstClickListener(BrowseFileActivity_ViewBinding browseFileActivity_ViewBinding, BrowseFileActivity browseFileActivity) {
        this.binding = browseFileActivity_ViewBinding;
        this.activity = browseFileActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
