/*
 * A dialog button listener for BrowseActivity whose onClick does nothing, leaving the button only
 * the dialog's built-in effect.
 */
package com.melbelio.FindCam.activity;

import android.content.DialogInterface;

class BrowseNoOpDialogListener implements DialogInterface.OnClickListener {
    final BrowseActivity activity;

    BrowseNoOpDialogListener(BrowseActivity browseActivity) {
        this.activity = browseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
