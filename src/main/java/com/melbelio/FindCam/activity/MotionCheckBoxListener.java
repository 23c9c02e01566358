/*
 * Reuses MonitorCheckBoxListener's toast unchanged but with its own name, so both checkboxes
 * report their state the same way.
 */
package com.melbelio.FindCam.activity;

/**
 * Tells the user the new state of checkbox MD (动测), whether the user or the camera changed it.
 */
class MotionCheckBoxListener extends MonitorCheckBoxListener {

    MotionCheckBoxListener(UfcActivity ufcActivity) {
        super(ufcActivity, "动测");
    }
}
