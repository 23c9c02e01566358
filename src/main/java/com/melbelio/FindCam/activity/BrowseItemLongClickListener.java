/*
 * A long press on a BrowseActivity grid item enters select mode, marks that item selected and
 * shows the Cancel and Delete buttons.
 */
package com.melbelio.FindCam.activity;

import android.view.View;
import android.widget.AdapterView;

class BrowseItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BrowseActivity activity;

    BrowseItemLongClickListener(BrowseActivity browseActivity) {
        this.activity = browseActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {
        this.activity.selectMode = true;
        // Sets rather than flips the flag, so a long press on an item that is already selected
        // keeps it selected.
        this.activity.thumbs.get(index).selected = true;
        if (this.activity.fileExt.equals(".jpg")) {
            this.activity.updateCompareButtons();
        }
        this.activity.btnCancel.setVisibility(View.VISIBLE);
        this.activity.btnDelete.setVisibility(View.VISIBLE);
        this.activity.adapter.notifyDataSetChanged();
        // Returning true consumes the press, so no item click follows to flip the item back.
        return true;
    }
}
