/*
 * A dialog button listener for BrowseFileActivity whose onClick does nothing, so pressing that
 * button has only the dialog's own built-in effect.
 */
package com.melbelio.FindCam.activity;

import android.content.DialogInterface;

class BrowseFileNoOpDialogListener implements DialogInterface.OnClickListener {
    final BrowseFileActivity activity;

    BrowseFileNoOpDialogListener(BrowseFileActivity browseFileActivity) {
        this.activity = browseFileActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
