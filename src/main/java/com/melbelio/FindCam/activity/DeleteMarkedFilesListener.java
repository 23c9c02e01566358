/*
 * Dialog confirm action for BrowseFileActivity that deletes every file in selectedMap, drops each
 * one from the files list, then clears the selection and refreshes the grid.
 */
package com.melbelio.FindCam.activity;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

class DeleteMarkedFilesListener implements DialogInterface.OnClickListener {
    final BrowseFileActivity activity;
    final int position;

    DeleteMarkedFilesListener(BrowseFileActivity browseFileActivity, int position) {
        this.activity = browseFileActivity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        for (File name : this.activity.selectedMap.keySet()) {
            name.delete();
            if (this.activity.isVideo) {
                // Only a trailing "mp4" is rewritten, so "a.mp4" also removes its sibling "a.thm".
                new File(name.getAbsolutePath().replaceAll("mp4$", "thm")).delete();
            }
            this.activity.files.remove(name);
            Log.w("0000", "onViewClicked: " + name.getAbsolutePath());
        }
        // Cleared after the loop, since removing keys while iterating keySet would throw
        // ConcurrentModificationException.
        this.activity.selectedMap.clear();
        this.activity.adapter.refreshItems(0, this.position);
        this.activity.hideCheckboxes(this.position);
    }
}
