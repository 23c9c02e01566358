/*
 * Dialog confirm action for BrowseActivity that deletes the file of every selected thumbnail, then
 * rebuilds the list by rescanning mediaDir and hides the delete controls.
 */
package com.melbelio.FindCam.activity;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

class DeleteSelectedFilesListener implements DialogInterface.OnClickListener {
    final BrowseActivity activity;

    DeleteSelectedFilesListener(BrowseActivity browseActivity) {
        this.activity = browseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            for (int i2 = 0; i2 < this.activity.thumbs.size(); i2++) {
                BrowseActivity.ThumbItem item = this.activity.thumbs.get(i2);
                if (item.selected) {
                    File file = new File(item.path);
                    if (file.exists()) {
                        file.delete();
                        // videos have a thumbnail file next to them
                        if (file.getName().contains("mp4")) {
                            // replaceAll changes only a trailing "mp4": "v1.mp4" becomes "v1.thm",
                            // while a name with "mp4" elsewhere maps to itself, which was just
                            // deleted and so fails exists().
                            File dFile = new File(file.getAbsolutePath().replaceAll("mp4$", "thm"));
                            if (dFile.exists()) {
                                dFile.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // The list is rebuilt from disk rather than edited in place, so it shows what remains,
        // with every selected flag reset; an exception above ends the loop early, but this still
        // runs.
        this.activity.thumbs.clear();
        this.activity.scanDir(new File(this.activity.mTheApp.mediaDir));
        // Only non-.jpg listings leave select mode here; the .jpg listing stays in it.
        if (!this.activity.fileExt.equals(".jpg")) {
            this.activity.selectMode = false;
        }
        this.activity.btnDelete.setVisibility(View.INVISIBLE);
        this.activity.btnCancel.setVisibility(View.INVISIBLE);
        this.activity.hideOkMarks();
        this.activity.resetCompareButtons();
        this.activity.adapter.notifyDataSetChanged();
    }
}
