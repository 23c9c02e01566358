/*
 * Test helpers that drive the app under Robolectric the way a device and a user would: they set
 * the shadow ConnectivityManager's Wi-Fi record, pump the main looper while background threads run
 * in real time, write files into UfcApp.mediaPath, and start activities. connect() presses Connect
 * and relies on waitFor() to let the start screen finish its work before it takes the intent that
 * screen launched. start() then builds that intent's activity, so tests chain
 * start(connect(activity)) to reach the next screen.
 */
package com.melbelio.FindCam.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.melbelio.FindCam.base.UfcApp;
import com.melbelio.FindCam.controll.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the host's Wi-Fi state, the main looper, and starting activities. */
final class Host {

    private Host() {
    }

    /**
     * Sets both the coarse State and the DetailedState to match connected, so either one the app
     * reads gives the same answer, and it marks the record available (the true argument) even when
     * disconnected. Only the TYPE_WIFI entry is replaced, and the call must come before the
     * activity checks the network, which is why the tests call it before setting up the activity.
     */
    static void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /** Runs the main looper, its clock keeping pace, until done holds, for up to 10 s of real time. */
    static void waitFor(BooleanSupplier done) {
        // The deadline is in wall-clock time, not the looper's clock, because the conditions wait
        // on real sockets and HTTP threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass first runs 20 ms of main-looper time, so delayed posts come due, and only
            // then checks done; a condition that already holds on entry still costs one 20 ms
            // step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // The timeout check comes after done is tested, so a condition that turns true in the
            // last pass still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The real 20 ms sleep gives background threads time to deliver, so the looper's
                // clock and wall time stay roughly in step.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Writes a file into the app's media folder. */
    static File media(String name, byte[] bytes) {
        // Files.write creates or truncates the file but not its folder, so a missing mediaPath
        // ends in an AssertionError.
        File file = new File(((UfcApp) RuntimeEnvironment.getApplication()).mediaPath, name);
        try {
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Presses Connect on the start screen and returns the intent of the screen it opens. */
    static Intent connect(StartActivity start) {
        start.findViewById(R.id.BtnConnect).performClick();
        // A one-slot array lets the lambda keep the intent it found. getNextStartedActivity
        // removes the intent it returns, so the intent must be saved here and cannot be read from
        // the shadow again.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends android.app.Activity> ActivityController<T> start(Intent intent) {
        try {
            // The cast is unchecked: if the intent names a class other than T, the error surfaces
            // where the caller uses the result. An intent with no component fails here with a
            // NullPointerException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, with the intent
            // attached as its launch intent.
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
