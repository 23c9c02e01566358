/*
 * Tests of StartActivity, the screen with Connect, Help and the Wi-Fi settings button. With
 * CameraStandIn listening on UfcApp.CAMERA_IP and Wi-Fi reported up, Connect must lead to
 * UfcActivity with the YN extra true. With Wi-Fi down, Connect only toasts; when
 * ServerReachabilityTask reports no device, the live view still opens, with YN false. The last
 * test checks the double back press and that destroying the screen closes SocketClient's socket.
 * Tests that start the camera close it in finally, so its listening sockets do not outlive the
 * test.
 */
package com.melbelio.FindCam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melbelio.FindCam.base.UfcApp;
import com.melbelio.FindCam.controll.R;
import com.melbelio.FindCam.media.SocketClient;

import camera.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void connectFindsTheCameraAndOpensTheLiveView() throws Exception {
        CameraStandIn camera = new CameraStandIn(UfcApp.CAMERA_IP);
        try {
            Host.wifi(true);
            StartActivity start = Robolectric.setupActivity(StartActivity.class);
            // Host.connect pumps the looper until the start screen has launched its next activity.
            Intent next = Host.connect(start);
            assertEquals(UfcActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("YN", false));
            // The address found is kept on the app object, so the check reads it through
            // start.mTheApp.
            assertEquals(UfcApp.CAMERA_IP, start.mTheApp.deviceIp);
        } finally {
            camera.close();
        }
    }

    @Test
    public void connectWithoutWifiOnlyToasts() {
        // No camera is started here. The toast and the absence of a launch are asserted without
        // pumping the looper, so the click handler itself must refuse.
        Host.wifi(false);
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.BtnConnect).performClick();
        assertEquals("Please check you network connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aCameraNotFoundStillOpensTheLiveViewWithoutIt() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // deviceType is set to 0 first. onPostExecute is then called directly on the main thread,
        // without the background search, to drive the no-device branch, and the launch it makes is
        // read at once.
        start.mTheApp.deviceType = 0;
        new ServerReachabilityTask(start).onPostExecute(null);
        assertEquals("未发现设备!", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(UfcActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("YN", true));
    }

    @Test
    public void helpOpensAndItsBackButtonClosesIt() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.BtnHelp).performClick();
        // Host.start turns the launch intent into a real HelpActivity, so that its own back button
        // can be pressed.
        ActivityController<HelpActivity> help = Host.start(shadowOf(start).getNextStartedActivity());
        help.get().findViewById(R.id.btnhelpback).performClick();
        assertTrue(help.get().isFinishing());
    }

    @Test
    public void settingsOpensTheSystemWifiSettings() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.btn_set).performClick();
        // Only the action is checked: the shadow records the intent, but no settings screen opens.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(start).getNextStartedActivity().getAction());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSecondsAndClosesTheControlLink() throws Exception {
        CameraStandIn camera = new CameraStandIn(UfcApp.CAMERA_IP);
        try {
            // SocketClient is a singleton. Starting it here with a main-looper handler, and
            // waiting until 0x33 reaches the camera, means the control socket is connected before
            // StartActivity exists.
            SocketClient.getInstance().start(new Handler(Looper.getMainLooper()));
            Host.waitFor(() -> camera.received().contains(0x33));
            ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
            // Both presses happen with no clock advance, so the second falls inside the two-second
            // window. The first press only toasts.
            start.get().onBackPressed();
            assertEquals("退出请再次点击", ShadowToast.getTextOfLatestToast());
            assertFalse(start.get().isFinishing());
            start.get().onBackPressed();
            assertTrue(start.get().isFinishing());
            // Destroying the start screen is what closes the shared control socket, so the check
            // comes after the full lifecycle teardown.
            start.pause().stop().destroy();
            assertTrue(SocketClient.getInstance().socket.isClosed());
        } finally {
            camera.close();
        }
    }
}
