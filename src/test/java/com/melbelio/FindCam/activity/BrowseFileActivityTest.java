/*
 * Robolectric tests of the BrowseSelActivity menu and the BrowseFileActivity grid it opens. Setup
 * writes three photos, two videos and a .thm for one video through Host.media, and adds an
 * accelerometer so the grid can receive sensor events. The tests reach the grid through the menu's
 * buttons, then tap, long-press, use the bar buttons and confirm deletion. They check the file
 * lists, the checkbox states, the started intents and the requested screen orientation. tap idles
 * the main looper after each bar button, so back-to-back taps are not debounced away.
 */
package com.melbelio.FindCam.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.melbelio.FindCam.base.UfcApp;
import com.melbelio.FindCam.controll.R;

import camera.CameraStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseFileActivityTest {

    /**
     * One 32x24 JPEG is reused for every photo and for the .thm.
     */
    private final byte[] jpeg = CameraStandIn.jpeg(32, 24, 0x33AA33);
    private SensorManager sensors;

    @Before
    public void mediaAndSensor() {
        // Written as 02, 03, 01, so the expected order 03, 02, 01 comes from the names and not
        // from the order of writing.
        Host.media("20240101000002.jpg", jpeg);
        Host.media("20240101000003.jpg", jpeg);
        Host.media("20240101000001.jpg", jpeg);
        Host.media("20240101000001.mp4", new byte[] {1});
        // Only the ...01 video gets a .thm thumbnail.
        Host.media("20240101000001.thm", jpeg);
        Host.media("20240101000002.mp4", new byte[] {2});
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Robolectric has no accelerometer unless one is added. The tilt test sends its events to
        // this one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Opens the grid as the user does, from the live view's browse menu. */
    private BrowseFileActivity open(int button, String mode) {
        BrowseSelActivity menu = Robolectric.setupActivity(BrowseSelActivity.class);
        menu.findViewById(button).performClick();
        // The menu's button must send the matching Mode extra. The intent is then started and the
        // looper idled, so work posted during setup has finished.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(mode, intent.getStringExtra("Mode"));
        ActivityController<BrowseFileActivity> grid = Host.start(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return grid.get();
    }

    private static List<String> names(List<File> files) {
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        return names;
    }

    /** A tap on a bar button; the main looper then runs, as between a user's taps, which re-arms butterknife's debouncing. */
    private static void tap(BrowseFileActivity grid, int button) {
        grid.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View item(BrowseFileActivity grid, int position) {
        // findViewByPosition returns only items that are laid out, and null otherwise.
        return grid.layoutManager.findViewByPosition(position);
    }

    private static CheckBox checkBox(BrowseFileActivity grid, int position) {
        return (CheckBox) item(grid, position).findViewById(R.id.cb_selected);
    }

    @Test
    public void menuOpensPhotoAndVideoGridsAndBackCloses() {
        // isVideo follows the Mode extra chosen by the menu button.
        assertFalse(open(R.id.BtnBrowsePhoto, "Photo").isVideo);
        assertTrue(open(R.id.BtnBrowseVideo, "Video").isVideo);
        BrowseSelActivity menu = Robolectric.setupActivity(BrowseSelActivity.class);
        menu.findViewById(R.id.BtnBack).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void gridsListTheirFilesNewestFirstInSevenColumns() {
        BrowseFileActivity photos = open(R.id.BtnBrowsePhoto, "Photo");
        assertEquals(7, photos.layoutManager.getSpanCount());
        assertEquals(List.of("20240101000003.jpg", "20240101000002.jpg", "20240101000001.jpg"), names(photos.files));
        // Photo cells hide the play icon.
        assertEquals(View.GONE, item(photos, 0).findViewById(R.id.iv_play).getVisibility());

        BrowseFileActivity videos = open(R.id.BtnBrowseVideo, "Video");
        assertEquals(List.of("20240101000002.mp4", "20240101000001.mp4"), names(videos.files));
        // Position 1 is ...01.mp4, the only video with a .thm, so its cell has an image.
        assertNotNull(((ImageView) item(videos, 1).findViewById(R.id.ImgThumb)).getDrawable());
    }

    @Test
    public void tappingAPhotoPagesFromItAndAVideoViewsIt() {
        BrowseFileActivity photos = open(R.id.BtnBrowsePhoto, "Photo");
        // Tapping the third photo, ...01.jpg, opens a pager holding all three photos and starting
        // at index 2.
        item(photos, 2).findViewById(R.id.ImgThumb).performClick();
        Intent tapped = shadowOf(photos).getNextStartedActivity();
        ViewPager viewPager = (ViewPager) Host.start(tapped).get().findViewById(R.id.photo_viewPager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(2, viewPager.getCurrentItem());
        List<?> pages = ((PhotoPagerAdapter) viewPager.getAdapter()).pages;
        assertNotNull(((ImageView) pages.get(2)).getDrawable());
        assertNull(((ImageView) pages.get(0)).getDrawable()); // out of reach, so not loaded

        ((UfcApp) RuntimeEnvironment.getApplication()).photoDir += "gone/";
        viewPager = (ViewPager) Host.start(tapped).get().findViewById(R.id.photo_viewPager);
        assertEquals(0, viewPager.getAdapter().getCount());

        BrowseFileActivity videos = open(R.id.BtnBrowseVideo, "Video");
        item(videos, 0).findViewById(R.id.ImgThumb).performClick();
        Intent view = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        // The video is passed as a content URI under the app's provider authority, not as a file
        // path.
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.melbelio.FindCam.controll.provider", view.getData().getAuthority());
    }

    @Test
    public void longPressSelectsAndTheBarSelectsAllInvertsAndCancels() {
        BrowseFileActivity photos = open(R.id.BtnBrowsePhoto, "Photo");
        // A long press enters selection mode: mGridViewLayout becomes visible and checkboxes
        // appear in every cell, including position 2.
        item(photos, 0).findViewById(R.id.ImgThumb).performLongClick();
        assertEquals(View.VISIBLE, photos.mGridViewLayout.getVisibility());
        assertEquals(View.VISIBLE, checkBox(photos, 2).getVisibility());

        // In selection mode, a tap checks the cell instead of opening it.
        item(photos, 0).findViewById(R.id.ImgThumb).performClick();
        assertTrue(checkBox(photos, 0).isChecked());
        // Invert flips every checkbox: 0 goes off, and 1 and 2 go on.
        tap(photos, R.id.btn_select_invert);
        assertFalse(checkBox(photos, 0).isChecked());
        assertTrue(checkBox(photos, 1).isChecked() && checkBox(photos, 2).isChecked());
        tap(photos, R.id.btn_select_all);
        // Select all gives one selectedMap entry for each of the three photos.
        assertEquals(3, photos.selectedMap.size());

        // Cancel clears the selection, hides the bar and the checkboxes, and leaves selection
        // mode.
        tap(photos, R.id.BtnCancel);
        assertEquals(0, photos.selectedMap.size());
        assertEquals(View.GONE, photos.mGridViewLayout.getVisibility());
        assertEquals(View.GONE, checkBox(photos, 0).getVisibility());
        assertFalse(photos.selectionMode);
    }

    @Test
    public void deleteRemovesTheSelectedVideoWithItsThumbnail() {
        BrowseFileActivity videos = open(R.id.BtnBrowseVideo, "Video");
        tap(videos, R.id.BtnDelete);
        // Delete with nothing selected only shows this toast.
        assertEquals("请选择文件,再删除! ", ShadowToast.getTextOfLatestToast());

        // The long press enters selection mode and the tap then checks position 1, ...01.mp4.
        item(videos, 1).findViewById(R.id.ImgThumb).performLongClick();
        item(videos, 1).findViewById(R.id.ImgThumb).performClick();
        tap(videos, R.id.BtnDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The folder comes from a remaining file's parent instead of from UfcApp.
        File media = new File(videos.files.get(0).getParent());
        assertFalse(new File(media, "20240101000001.mp4").exists());
        // Deleting a video also removes its .thm.
        assertFalse(new File(media, "20240101000001.thm").exists());
        assertEquals(List.of("20240101000002.mp4"), names(videos.files));
        // The recycler keeps one child for the one remaining video.
        assertEquals(1, videos.mAudioRecy.getChildCount());
    }

    @Test
    public void tiltingThePhoneTurnsTheScreenLandscapeEitherWay() {
        BrowseFileActivity photos = open(R.id.BtnBrowsePhoto, "Photo");
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Upright at first leaves the orientation unspecified. Gravity along +x gives landscape,
        // upright again keeps landscape instead of returning, and gravity along -x gives reverse
        // landscape.
        float[][] gravity = {{0f, 9.8f, 0f}, {9.8f, 0f, 0f}, {0f, 9.8f, 0f}, {-9.8f, 0f, 0f}};
        int[] expected = {ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE};
        int[] seen = new int[gravity.length];
        for (int i = 0; i < gravity.length; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(gravity[i]).build());
            // Idling delivers whatever the sensor callback posted to the main looper before the
            // orientation is read.
            shadowOf(Looper.getMainLooper()).idle();
            seen[i] = photos.getRequestedOrientation();
        }
        assertArrayEquals(expected, seen);
    }
}
