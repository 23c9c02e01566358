/*
 * Passes the clicked view to BrowseFileActivity.onViewClicked for every click that survives
 * butterknife's debouncing, which holds back further clicks until the main looper has run.
 */
package com.melbelio.FindCam.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BrowseFileSelectInvertClickListener extends DebouncingOnClickListener {
    final BrowseFileActivity_ViewBinding binding;
    final BrowseFileActivity activity;

    BrowseFileSelectInvertClickListener(BrowseFileActivity_ViewBinding binding, BrowseFileActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
