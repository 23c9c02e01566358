/*
 * Handles a tap on a BrowseActivity grid item: in select mode it flips the item's selected flag
 * and redraws the grid, otherwise it opens the item's file.
 */
package com.melbelio.FindCam.activity;

import android.view.View;
import android.widget.AdapterView;

class BrowseItemClickListener implements AdapterView.OnItemClickListener {
    final BrowseActivity activity;

    BrowseItemClickListener(BrowseActivity browseActivity) {
        this.activity = browseActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        BrowseActivity.ThumbItem item = this.activity.thumbs.get(index);
        if (this.activity.selectMode) {
            item.selected = !item.selected;
            this.activity.adapter.notifyDataSetChanged();
            // Compare buttons are refreshed only when the listing shows .jpg files.
            if (this.activity.fileExt.equals(".jpg")) {
                this.activity.updateCompareButtons();
                return;
            }
            return;
        }
        // The path is joined by plain concatenation, so mediaDir must end with a separator: "/m/"
        // + "a.jpg" gives "/m/a.jpg".
        this.activity.openFile(this.activity.mTheApp.mediaDir + item.name);
    }
}
