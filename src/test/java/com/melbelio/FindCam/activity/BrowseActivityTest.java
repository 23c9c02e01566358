/*
 * Robolectric tests that drive BrowseActivity and CompareActivity through their views. Before each
 * test, Host.media writes five small JPEGs named ...00 to ...04 and one .mp4, and each test opens
 * BrowseActivity with a "Mode" extra. The tests select grid items by clicking and long-pressing,
 * press the compare and delete buttons, confirm dialogs and idle the main looper. They then check
 * the intents that were started, the files that remain and the size of thumbs.
 */
package com.melbelio.FindCam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {

    /**
     * Index i holds the file named ...0i, so photos[4] has the newest name.
     */
    private final File[] photos = new File[5];

    @Before
    public void media() {
        for (int i = 0; i < photos.length; i++) {
            // Each file gets its own colour: i 0 gives 0x202020 and i 4 gives 0xA0A0A0.
            photos[i] = Host.media("2024010100000" + i + ".jpg", CameraStandIn.jpeg(40, 30, 0x202020 * (i + 1)));
        }
        // The video gives Video mode exactly one item and must not appear among Photo mode's five.
        Host.media("20240101000009.mp4", new byte[] {9});
    }

    /** BrowseActivity as the host starts it, with "Mode". */
    private BrowseActivity open(String mode) {
        // setup runs create, start and resume, so the grid is filled before any test reads thumbs.
        return Robolectric.buildActivity(BrowseActivity.class, new Intent().putExtra("Mode", mode)).setup().get();
    }

    private static void tapItem(BrowseActivity browse, int position) {
        GridView grid = (GridView) browse.findViewById(R.id.GridView);
        // performItemClick with a null view is enough to reach the item-click listener, and the
        // position is passed as the id as well.
        grid.performItemClick(null, position, position);
    }

    private static Intent compare(BrowseActivity browse, int button) {
        browse.findViewById(button).performClick();
        // Returns null when the click started no activity, which is how the tests see a compare
        // button refuse the wrong number of pictures.
        return shadowOf(browse).getNextStartedActivity();
    }

    @Test
    public void oneTwoOrFourSelectedPicturesOpenTheMatchingCompare() {
        BrowseActivity browse = open("Photo");
        assertEquals(5, browse.thumbs.size());
        GridView grid = (GridView) browse.findViewById(R.id.GridView);
        // The long press on position 0 selects it. The list that follows holds photos[4], so the
        // grid shows the newest name first.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals(View.VISIBLE, browse.findViewById(R.id.tv_ok_1).getVisibility());
        List<String> one = compare(browse, R.id.btn_compare_1).getStringArrayListExtra("list");
        assertEquals(List.of(photos[4].getAbsolutePath()), one);
        // Comparing two needs two pictures, so a single selection starts nothing.
        assertEquals(null, compare(browse, R.id.btn_compare_2));

        tapItem(browse, 1);
        // tv_ok_1 is visible with one selection and invisible with two.
        assertEquals(View.INVISIBLE, browse.findViewById(R.id.tv_ok_1).getVisibility());
        assertEquals(2, compare(browse, R.id.btn_compare_2).getStringArrayListExtra("list").size());

        tapItem(browse, 2);
        // With three selected, the four-picture compare still starts nothing.
        assertEquals(null, compare(browse, R.id.btn_compare_4));
        tapItem(browse, 3);
        Intent four = compare(browse, R.id.btn_compare_4);
        assertEquals(4, four.getStringArrayListExtra("list").size());

        ActivityController<CompareActivity> shown = Host.start(four);
        ViewGroup root = (ViewGroup) shown.get().findViewById(R.id.ll_root);
        // Four pictures are laid out as two children of ll_root, each a group, and the test reads
        // a picture from the second group.
        assertEquals(2, root.getChildCount());
        ViewGroup column = (ViewGroup) root.getChildAt(1);
        assertNotNull(((ImageView) column.getChildAt(1)).getDrawable());
        // Back finishes CompareActivity.
        shown.get().findViewById(R.id.BtnBack).performClick();
        assertTrue(shown.get().isFinishing());
    }

    @Test
    public void compareShowsTwoPicturesSideBySide() {
        Intent two = new Intent().putStringArrayListExtra("list",
                new java.util.ArrayList<>(List.of(photos[0].getAbsolutePath(), photos[1].getAbsolutePath())));
        CompareActivity shown = Robolectric.buildActivity(CompareActivity.class, two).setup().get();
        ViewGroup root = (ViewGroup) shown.findViewById(R.id.ll_root);
        // Two pictures sit directly in ll_root as ImageViews, without column groups.
        assertEquals(2, root.getChildCount());
        assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());
    }

    @Test
    public void deleteAsksThenRemovesTheSelectedPictures() {
        BrowseActivity browse = open("Photo");
        browse.findViewById(R.id.BtnDelete).performClick();
        // Delete with nothing selected only shows a toast and opens no dialog.
        assertEquals("Please select item", ShadowToast.getTextOfLatestToast());

        // The taps select positions 0 and 1, which hold photos[4] and photos[3] because the newest
        // name comes first.
        tapItem(browse, 0);
        tapItem(browse, 1);
        browse.findViewById(R.id.BtnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted to the main looper after the confirmation before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photos[4].exists());
        assertFalse(photos[3].exists());
        assertTrue(photos[2].exists());
        // Two of the five deleted leaves 3, and BtnDelete is invisible afterwards.
        assertEquals(3, browse.thumbs.size());
        assertEquals(View.INVISIBLE, browse.findViewById(R.id.BtnDelete).getVisibility());
    }

    @Test
    public void subfoldersAndNamesWithoutADotAreScannedAndAMissingFolderListsNothing() {
        UfcApp app = (UfcApp) RuntimeEnvironment.getApplication();
        new File(app.mediaPath, "a").mkdir();
        new File(app.mediaPath, "b").mkdir();
        File inA = Host.media("a/20240101000007.jpg", CameraStandIn.jpeg(40, 30, 0x2020A0));
        Host.media("b/20240101000008.jpg", CameraStandIn.jpeg(40, 30, 0xA02020));
        Host.media("README", new byte[] {1});
        BrowseActivity browse = open("Photo");
        // 7 is the five photos plus one in each subfolder. README is scanned but not listed, and
        // the .mp4 is left out.
        assertEquals(7, browse.thumbs.size());

        // Sorted by name across folders, position 0 is b/...08 and position 1 is a/...07, the file
        // checked below.
        tapItem(browse, 1);
        browse.findViewById(R.id.BtnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(inA.exists());
        assertEquals(6, browse.thumbs.size());

        // Pointing mediaPath at a folder that does not exist must give an empty grid, not an
        // error.
        app.mediaPath = new File(app.mediaPath, "gone").getPath();
        assertEquals(0, open("Photo").thumbs.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // where a missing .thm decodes to no bitmap
    public void aRecycledCellDropsTheImageOfItsFormerVideo() {
        Host.media("20240101000008.mp4", new byte[] {8});
        Host.media("20240101000008.thm", CameraStandIn.jpeg(40, 30, 0x2020A0));
        BrowseActivity browse = open("Video"); // 09.mp4 has no .thm, so no thumbnail
        GridView grid = (GridView) browse.findViewById(R.id.GridView);
        // Building position 1, the ...08 video with a .thm, and then reusing that cell for
        // position 0, ...09 without one, must leave the image empty rather than keep the old one.
        View cell = browse.adapter.getView(1, null, grid);
        browse.adapter.getView(0, cell, grid);
        assertNull(((ImageView) cell.findViewById(R.id.ImgThumb)).getDrawable());
    }

    @Test
    public void aTapOutsideSelectionOpensTheVideo() {
        BrowseActivity browse = open("Video");
        // Only the .mp4 from setup exists, so there is one item.
        assertEquals(1, browse.thumbs.size());
        // With no long press first, the tap opens the video instead of selecting it.
        tapItem(browse, 0);
        Intent view = shadowOf(browse).getNextStartedActivity();
        // The intent asks any video viewer to show the file.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertTrue(view.getData().getPath().endsWith("20240101000009.mp4"));
    }
}
