/*
 * Shows a short toast with the checkbox's name and its new state on every change. The one-argument
 * constructor supplies the default name, and subclasses pass their own.
 */
package com.melbelio.FindCam.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

/**
 * Tells the user the new state of checkbox JT (监护), whether the user or the camera changed it.
 */
class MonitorCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    final UfcActivity activity;
    final String name;

    MonitorCheckBoxListener(UfcActivity ufcActivity) {
        this(ufcActivity, "监护");
    }

    MonitorCheckBoxListener(UfcActivity ufcActivity, String name) {
        this.activity = ufcActivity;
        this.name = name;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // With the name 监护, checking shows "监护 开" and unchecking shows "监护 关". The activity serves
        // as the toast's context.
        Toast.makeText(this.activity, name + (checked ? " 开" : " 关"), Toast.LENGTH_SHORT).show();
    }
}
