/*
 * Handler that switches BrowseFileActivity to a landscape orientation based on the angle carried
 * in messages with what 888.
 */
package com.melbelio.FindCam.activity;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

class OrientationHandler extends Handler {
    final BrowseFileActivity activity;

    OrientationHandler(BrowseFileActivity browseFileActivity) {
        this.activity = browseFileActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 888) {
            int degrees = msg.arg1;
            // arg1 of 90 gives reverse landscape and 270 gives landscape; the bounds are
            // exclusive, so 0, 45, 135 or 180 leave the orientation unchanged.
            if (degrees > 45 && degrees < 135) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (degrees > 225 && degrees < 315) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }
}
