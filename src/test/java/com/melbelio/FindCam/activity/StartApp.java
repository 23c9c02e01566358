/*
 * Runs under JUnit but asserts nothing beyond Host's timeouts. It opens the start screen, presses
 * Connect, opens the live view and waits for its image view to hold a frame. It prints each
 * screen's visible views that have resource names to standard output. The two print methods walk
 * the view tree depth first from the window's decor view. Both activities are torn down before the
 * camera closes, the live view first.
 */
package com.melbelio.FindCam.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelio.FindCam.base.UfcApp;

import camera.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command, not a test: the app under Robolectric as its host starts it, with
 * the camera stand-in on UfcApp.CAMERA_IP. It presses Connect and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        CameraStandIn camera = new CameraStandIn(UfcApp.CAMERA_IP);
        try {
            Host.wifi(true);
            ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
            print(start.get());
            ActivityController<UfcActivity> live = Host.start(Host.connect(start.get()));
            // Waits until the live view shows a frame from the camera's /ch1 stream, so that the
            // printout includes the frame size.
            Host.waitFor(() -> live.get().wfImageView.getDrawable() != null);
            print(live.get());
            // Teardown runs in the reverse order of opening: the live view first, then the start
            // screen, whose destruction closes the control link.
            live.pause().stop().destroy();
            start.pause().stop().destroy();
        } finally {
            camera.close();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " is up");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here skips the whole subtree: children of a GONE or INVISIBLE group are never
        // printed, even when they are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids above 0x7f000000 are looked up by name. Views without an id, or with a lower
        // one, print nothing themselves, but their children are still walked.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String line = "  " + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ")";
            if (view instanceof TextView) {
                line += ": \"" + ((TextView) view).getText() + "\"";
            } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
                BitmapDrawable frame = (BitmapDrawable) ((ImageView) view).getDrawable();
                line += ": showing a " + frame.getBitmap().getWidth() + "x" + frame.getBitmap().getHeight() + " frame";
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
