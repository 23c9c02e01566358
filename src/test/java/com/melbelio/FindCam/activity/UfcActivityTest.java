/*
 * Tests of UfcActivity, the live view, reached as a user would reach it. Each test brings up
 * CameraStandIn, presses Connect on a StartActivity and starts the launched live view, then waits
 * until the control link is up and a first frame is on screen. The tests then drive the camera
 * side (status frames, the stream, hang-up, goform replies) or the on-screen controls. They check
 * views, toasts, files under photoDir, and the bytes and requests the camera received. @After
 * tears down both activities and always closes the camera.
 */
package com.melbelio.FindCam.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melbelio.FindCam.base.UfcApp;
import com.melbelio.FindCam.controll.R;

import camera.CameraStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UfcActivityTest {

    /**
     * A 64x48 frame, unlike CameraStandIn's default 320x240, so the size checks show that the
     * stream delivered this frame.
     */
    private final byte[] frame = CameraStandIn.jpeg(64, 48, 0xCC3333);
    private CameraStandIn camera;
    private ActivityController<StartActivity> start;
    private ActivityController<UfcActivity> live;
    private UfcActivity ufc;

    /** Opens the live view as the user does: Connect on the start screen, with the camera up. */
    @Before
    public void openLiveView() throws Exception {
        camera = new CameraStandIn(UfcApp.CAMERA_IP);
        // Set before connecting, so the first frame the stream sends is already this one.
        camera.setFrame(frame);
        Host.wifi(true);
        start = Robolectric.buildActivity(StartActivity.class).setup();
        live = Host.start(Host.connect(start.get()));
        ufc = live.get();
        // Both conditions are awaited: the status and record tests need the control link, and the
        // snapshot and size checks need a frame on screen.
        Host.waitFor(() -> camera.received().contains(0x33) && ufc.wfImageView.getDrawable() != null);
    }

    @After
    public void leave() throws Exception {
        try {
            // Some tests destroy the live view themselves, so it is destroyed here only if it is
            // still alive.
            if (!ufc.isDestroyed()) {
                live.pause().stop().destroy();
            }
            start.pause().stop().destroy();
        } finally {
            camera.close();
        }
    }

    private File[] media(String ending) {
        // listFiles returns null if photoDir does not exist, which would make the callers' length
        // checks throw a NullPointerException.
        return new File(ufc.mTheApp.photoDir).listFiles((dir, name) -> name.endsWith(ending));
    }

    @Test
    public void streamFramesReachTheScreen() {
        assertEquals(View.VISIBLE, ufc.wfImageView.getVisibility());
        // The JPEG stream is drawn into wfImageView, so the surface view stays hidden.
        assertEquals(View.GONE, ufc.surfaceView.getVisibility());
        BitmapDrawable shown = (BitmapDrawable) ufc.wfImageView.getDrawable();
        assertEquals(64, shown.getBitmap().getWidth());
        assertEquals(64, ufc.videoWidth);
        assertEquals(48, ufc.videoHeight);
    }

    @Test
    public void statusFramesRunShotRecCheckboxesAndBattery() throws Exception {
        // The checksum sendStatus appends is the low byte of 0x55 + 0x1D + 0 = 0x72. The shot flag
        // makes the app save one JPEG, and the battery flag both shows dianchi and toasts.
        camera.sendStatus(0x1D, 0); // shot, A, battery, B
        Host.waitFor(() -> ufc.findViewById(R.id.dianchi).getVisibility() == View.VISIBLE);
        assertEquals(1, media(".jpg").length);
        assertTrue(ShadowToast.showedToast("电池电量不足!"));
        assertTrue(checkBox(R.id.JT).isChecked());
        assertTrue(checkBox(R.id.MD).isChecked());

        // back to back: rec, rec with a bad checksum, A alone; each frame is handled as it was sent
        camera.send(new byte[] {0x55, 0x02, 0x00, 0x57, 0x55, 0x02, 0x00, 0x00, 0x55, 0x04, 0x00, 0x59});
        // The checksums work out as follows: 0x55 + 0x02 + 0x00 = 0x57, so the first frame is
        // valid; the 0x00 frame is dropped; 0x55 + 0x04 + 0x00 = 0x59, so the last is valid. That
        // last frame leaves JT checked and MD cleared.
        Host.waitFor(() -> checkBox(R.id.JT).isChecked() && !checkBox(R.id.MD).isChecked());
        assertTrue(ufc.recording);
        // None of these frames carries the battery flag that 0x1D had, so dianchi is hidden again.
        assertEquals(View.GONE, ufc.findViewById(R.id.dianchi).getVisibility());
        // A rec flag from the camera starts recording as the button does, and the app sends 0xAA,
        // as it does in the record test.
        Host.waitFor(() -> camera.received().contains(0xAA));
    }

    @Test
    public void checksumIsTheLowByteOfTheSumAndShortFramesAreIgnored() {
        // 0x80 + 0x82 + 0x00 = 0x102, whose low byte 0x02 matches the last byte. The frame
        // therefore counts as rec even though it does not start with 0x55.
        ufc.handleCommand(new byte[] {(byte) 0x80, (byte) 0x82, 0x00, 0x02}); // rec
        assertTrue(ufc.recording);
        // 0x55 + 0x02 + 0x00 = 0x57, not 0x55, so this frame is ignored, as is the two-byte one
        // below; recording stays as the first frame left it.
        ufc.handleCommand(new byte[] {0x55, 0x02, 0x00, 0x55});
        ufc.handleCommand(new byte[] {0x55, 0x02});
        assertTrue(ufc.recording);
    }

    @Test
    public void theCameraHangingUpEndsTheControlLink() throws Exception {
        // Closing the camera drops the control socket. The test passes once no live thread's stack
        // contains a method named readLoop.
        camera.close();
        Host.waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace ->
                Arrays.stream(trace).anyMatch(call -> call.getMethodName().equals("readLoop"))));
    }

    private android.widget.CheckBox checkBox(int id) {
        return (android.widget.CheckBox) ufc.findViewById(id);
    }

    @Test
    public void snapshotSavesTheFrameAndLocksTheButtonForOneSecond() throws Exception {
        // The save happens inside the click: the file, the toast and the broadcast are checked
        // without pumping the looper.
        ufc.findViewById(R.id.BtnShot).performClick();
        File[] saved = media(".jpg");
        assertEquals(1, saved.length);
        // The saved file equals the sent frame byte for byte, so the snapshot stores the JPEG as
        // received.
        assertArrayEquals(frame, Files.readAllBytes(saved[0].toPath()));
        assertEquals("图片保存成功.", ShadowToast.getTextOfLatestToast());
        // The first broadcast the app sent must be the media-scanner request.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(ufc.getApplication()).getBroadcastIntents().get(0).getAction());
        assertFalse(ufc.shotButton.isEnabled());
        // A task delayed by one second on the main looper re-enables the button; idleFor runs it
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ufc.shotButton.isEnabled());
    }

    @Test
    public void recordTogglesTheCameraAndLeavesTheVideoAndItsThumbnail() {
        ufc.recButton.performClick();
        // 0xAA reaches the camera when recording starts, and 0x55 when it stops.
        Host.waitFor(() -> camera.received().contains(0xAA));
        // Host.waitFor advances the looper at about the pace of real time, so the timer shows
        // 00:00:01 after roughly a second of recording.
        Host.waitFor(() -> "00:00:01".equals(ufc.recTimeText.getText().toString()));
        ufc.recButton.performClick();
        Host.waitFor(() -> camera.received().contains(0x55));
        // Stopping resets the timer text to 00:00:00.
        Host.waitFor(() -> "00:00:00".equals(ufc.recTimeText.getText().toString()));
        assertEquals(1, media(".mp4").length);
        assertTrue(media(".mp4")[0].length() > 0);
        // The thumbnail sits beside the video under the same name, with .thm in place of .mp4, and
        // must not be empty.
        File thumb = new File(media(".mp4")[0].getPath().replace(".mp4", ".thm"));
        assertTrue(thumb.length() > 0);
    }

    @Test
    public void leavingWhileRecordingStopsTheCamera() {
        ufc.recButton.performClick();
        Host.waitFor(() -> camera.received().contains(0xAA));
        // Destroying the live view in the middle of recording must still send 0x55 to the camera.
        live.pause().stop().destroy();
        Host.waitFor(() -> camera.received().contains(0x55));
    }

    private void submitWifi(String ssid, String password, String confirm) {
        // Opens the settings popup, fills in the SSID, the new password and its confirmation, then
        // presses OK in the popup.
        ufc.findViewById(R.id.BtnSetting).performClick();
        View popup = ufc.settingPopup.getContentView();
        ((android.widget.EditText) popup.findViewById(R.id.EtSsid)).setText(ssid);
        ((android.widget.EditText) popup.findViewById(R.id.EtNewPwd)).setText(password);
        ((android.widget.EditText) popup.findViewById(R.id.EtConfirmPwd)).setText(confirm);
        popup.findViewById(R.id.BtnOk).performClick();
    }

    @Test
    public void wifiSettingsAreCheckedInOrder() {
        // Each case breaks one rule only: a 3-character SSID, a 3-character password, a mismatched
        // confirmation, or a space in an SSID that is otherwise valid. The expected toast names
        // that rule.
        String[][] cases = {
            {"abc", "abcd", "abcd", "SSID must be at least 4 characters and a maximum of 16 characters"},
            {"MyCam", "abc", "abc", "Passwords must be at least 4 characters and a maximum of 16 characters"},
            {"MyCam", "abcd", "abce", "Passwords don't match"},
            {"My Cam", "abcd", "abcd", "Cannot contain spaces"},
        };
        for (String[] c : cases) {
            submitWifi(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // A rejected entry keeps the popup open.
            assertTrue(ufc.settingPopup.isShowing());
        }
        // Rejected input must send no goform request to the camera.
        assertTrue(camera.requests().isEmpty());
    }

    @Test
    public void validWifiSettingsAreSentToTheCamera() {
        submitWifi("MyCam", "secret1", "secret1");
        assertFalse(ufc.settingPopup.isShowing());
        // The requests reach the camera over HTTP, so the test waits until all three have arrived.
        Host.waitFor(() -> camera.requests().size() == 3);
        // The order is SSID, then password, then restart, with the values carried in the ssid and
        // passwd query fields.
        assertEquals(Arrays.asList("Wifissid ssid=MyCam", "Wifipasswd passwd=secret1", "Wifirestart"), camera.requests());
        assertEquals("Success!please restart this app.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCamerasWifiRecordFillsTheSsidAndLogsNoPassword() {
        // A 64-byte record laid out as the WifiInfo stub reads it: the SSID from byte 0, the
        // password from byte 32, and NUL bytes elsewhere.
        byte[] info = new byte[64];
        System.arraycopy("MyCam".getBytes(), 0, info, 0, 5);
        System.arraycopy("secret1".getBytes(), 0, info, 32, 7);
        // The record is posted to mHandler with what set to 6, and idle() runs it.
        ufc.mHandler.obtainMessage(6, info).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MyCam", ufc.ssidEdit.getText().toString());
        // The password must not appear in any log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("secret1")));
    }

    @Test
    public void controlsHideAfterTenSecondsAndATapShowsThem() {
        View monitorCheckBox = ufc.findViewById(R.id.JT);
        // 11 s of looper time passes the 10 s after which the controls fade, leaving JT fully
        // transparent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0f, monitorCheckBox.getAlpha(), 0f);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, make a tap. The following second of
        // idle lets the controls fade back in.
        ufc.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ufc.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, monitorCheckBox.getAlpha(), 0f);
    }

    @Test
    public void checkboxChangesAreToldToTheUser() {
        // Each click flips the checkbox and toasts its new state; MD is clicked twice so that both
        // texts are seen.
        ufc.findViewById(R.id.JT).performClick();
        assertEquals("监护 开", ShadowToast.getTextOfLatestToast());
        ufc.findViewById(R.id.MD).performClick();
        assertEquals("动测 开", ShadowToast.getTextOfLatestToast());
        ufc.findViewById(R.id.MD).performClick();
        assertEquals("动测 关", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseOpensTheMenuAndBackCloses() {
        // Browse launches BrowseSelActivity, and Back then finishes the live view.
        ufc.findViewById(R.id.BtnBrowse).performClick();
        assertEquals(BrowseSelActivity.class.getName(),
                shadowOf(ufc).getNextStartedActivity().getComponent().getClassName());
        ufc.findViewById(R.id.BtnBack).performClick();
        assertTrue(ufc.isFinishing());
    }
}
