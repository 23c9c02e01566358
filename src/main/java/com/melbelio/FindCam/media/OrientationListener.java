/*
 * Converts each accelerometer reading into a single angle by taking atan2 of y and the negated x.
 * It then shifts that angle into the range 0 to 359 and posts it to the handler's thread, so the
 * work that follows runs on the handler's looper and not in the sensor callback.
 */
package com.melbelio.FindCam.media;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * Turns the accelerometer's x and y into the device's orientation in degrees, 0 to 359 (0 upright,
 * 90 turned right, 270 turned left), and sends it to the handler as message 888 in arg1.
 */
public class OrientationListener implements SensorEventListener {

    private final Handler handler;

    public OrientationListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // For upright gravity (x 0, y 9.8), atan2 gives 90, so degrees is 0. For x 9.8 and y 0,
        // atan2 gives 180, so degrees is -90.
        int degrees = 90 - (int) Math.round(Math.toDegrees(Math.atan2(y, -x)));
        // atan2 ranges from -180 to 180, so degrees starts between -90 and 270. Adding 360 before
        // taking the remainder keeps the result non-negative, which turns -90 into 270.
        degrees = (degrees + 360) % 360;
        // arg2 is always 0.
        handler.obtainMessage(888, degrees, 0).sendToTarget();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
