/*
 * Shows a thumbnail grid of the JPG pictures under the app's media path and its subfolders; in
 * video mode it uses the configured video extension instead. Selected items can be deleted or
 * compared. onCreate picks the mode and extension from the "Mode" extra, scanDir fills the shared
 * thumbs list, sortThumbs orders it, and GridAdapter draws from that same list. Each ThumbItem's
 * selected flag holds the selection: getSelectedPaths rebuilds the path list from it,
 * updateCompareButtons lights the matching compare button, and cancelSelection clears it. The
 * compare buttons pass the selected paths to CompareActivity under the "list" extra, and openFile
 * hands one file to an outside viewer by MIME type.
 */
package com.melbelio.FindCam.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbelio.FindCam.base.UfcApp;
import com.melbelio.FindCam.controll.R;
import com.melbelio.FindCam.media.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrowseActivity extends Activity implements View.OnClickListener {

    Button btnCancel;
    Button btnDelete;

    private TextView titleTv;

    private GridView gridView;

    /**
     * True while items can be selected: photo mode starts with it on, and video mode and
     * cancelSelection turn it off. getView shows the selection background and marks only while it
     * is true, and the Delete button does nothing while it is false.
     */
    boolean selectMode = true;
    /**
     * Extension that scanDir matches without regard to letter case; it stays ".jpg" unless video
     * mode and videoFormat change it.
     */
    String fileExt = ".jpg";

    /**
     * Shared by scanDir, the adapter, getSelectedPaths and cancelSelection; a grid position is an
     * index into this list.
     */
    List<ThumbItem> thumbs;

    GridAdapter adapter;
    private Button btnCompare1;
    private Button btnCompare2;
    private Button btnCompare4;
    private View okMark4;
    private View okMark2;
    private View okMark1;

    UfcApp mTheApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);
        mTheApp = (UfcApp) getApplication();

        FindViews();

        // A missing extra, or any value other than "Video" in any letter case, gives photo mode.
        String mod = this.getIntent().getStringExtra("Mode");
        if (mod != null && mod.equalsIgnoreCase("Video")) {
            // Only videoFormat 2 changes the extension here; with any other value the video view
            // still scans for .jpg files.
            switch(mTheApp.videoFormat) {
                case 2:
                    fileExt = ".mp4";
                    break;
            }
            titleTv.setText("Video");
            selectMode = false;

            // Video mode offers no comparison, so all three compare buttons are hidden.
            btnCompare1.setVisibility(View.INVISIBLE);
            btnCompare2.setVisibility(View.INVISIBLE);
            btnCompare4.setVisibility(View.INVISIBLE);
        } else {
            titleTv.setText("Picture");
        }

        adapter = new GridAdapter(mTheApp);

        // scanDir fills thumbs, so it must run before sortThumbs and setAdapter. The adapter
        // reads thumbs on every call.
        thumbs = new ArrayList<ThumbItem>();
        // mediaPath is the root of the recursive scan; a path that cannot be listed leaves thumbs
        // empty.
        File rootFolder = new File(mTheApp.mediaPath);
        scanDir(rootFolder);

        sortThumbs();

        gridView.setAdapter(adapter);
    }

    /**
     * An empty list skips the sort; BrowseItemComparator decides the order of the rest.
     */
    void sortThumbs() {
        if (!thumbs.isEmpty()) {
            Collections.sort(thumbs, new BrowseItemComparator(this));
        }
    }

    void FindViews() {

        titleTv = (TextView) findViewById(R.id.TvTitle);

        findViewById(R.id.BtnBack).setOnClickListener(this);

        btnCancel = (Button) findViewById(R.id.BtnCancel);
        btnCancel.setOnClickListener(this);

        btnDelete = (Button) findViewById(R.id.BtnDelete);
        btnDelete.setOnClickListener(this);

        btnCompare1 = (Button)findViewById(R.id.btn_compare_1);
        btnCompare1.setOnClickListener(this);
        btnCompare2 = (Button)findViewById(R.id.btn_compare_2);
        btnCompare2.setOnClickListener(this);
        btnCompare4 = (Button)findViewById(R.id.btn_compare_4);
        btnCompare4.setOnClickListener(this);

        okMark1 = findViewById(R.id.tv_ok_1);
        okMark2 = findViewById(R.id.tv_ok_2);
        okMark4 = findViewById(R.id.tv_ok_4);

        gridView = (GridView) findViewById(R.id.GridView);
        gridView.setOnItemClickListener(new BrowseItemClickListener(this));
        gridView.setOnItemLongClickListener(new BrowseItemLongClickListener(this));
    }

    /**
     * 根据已选数量激活对应的对比按钮
     * */
    final void updateCompareButtons() {
        // The count comes from the item flags at call time. Exactly 1, 2 or 4 selected items show
        // the matching ok mark and give that button selector_file_btn; any other count, such as 0
        // or 3, leaves all three reset. onClick checks the mark's visibility before a compare
        // button acts, so with 3 selected no button opens CompareActivity.
        ArrayList<String> list = getSelectedPaths();

        if (list.size() == 1) {
            // Each branch first clears all marks and backgrounds, so a button lit by an earlier
            // count does not stay lit.
            hideOkMarks();
            resetCompareButtons();
            okMark1.setVisibility(View.VISIBLE);
            btnCompare1.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_file_btn));
        } else if (list.size() == 2) {
            hideOkMarks();
            resetCompareButtons();
            okMark2.setVisibility(View.VISIBLE);
            btnCompare2.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_file_btn));
        } else if (list.size() == 4) {
            hideOkMarks();
            resetCompareButtons();
            okMark4.setVisibility(View.VISIBLE);
            btnCompare4.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_file_btn));
        } else {
            hideOkMarks();
            resetCompareButtons();
        }
    }

    /**
     * 打开文件的方法
     * @param filePath	要打开的文件的路径
     */
    void openFile(String filePath){
        String ext = filePath.substring(filePath.lastIndexOf('.'), filePath.length());

        if(".jpg".equalsIgnoreCase(ext)){
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(new File(filePath)),"image/*");
            startActivity(i);
        }else if(fileExt.equalsIgnoreCase(ext)){
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(new File(filePath)),"video/*");
            startActivity(i);
        }
    }


    /**
     * Returns the extension including the dot, for example "a.JPG" gives ".JPG". A name without a
     * dot gives "".
     */
    public String getExtension(File file) {
        String filename = file.getName();
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot, filename.length());
    }

    /**
     * Adds to thumbs, which the caller empties first. Subdirectories are scanned by calling this
     * method recursively. A folder that is missing or can't be read adds nothing.
     */
    public void scanDir(File root) {
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                if (getExtension(file).equalsIgnoreCase(fileExt)) {

                    // Sizes under 0x100000 bytes (1024 KB) are shown in KB and larger ones in MB,
                    // with one decimal in the default locale. For example, 524288 bytes gives
                    // "512.0KB" and 3145728 bytes gives "3.0MB".
                    long lSize = file.length();
                    String szSize = "";
                    if (lSize < 0x100000) {
                        szSize = String.format("%.1fKB", lSize / 1024.0f);
                    } else {
                        szSize = String.format("%.1fMB", lSize / (1024.0f * 1024.0f));
                    }

                    ThumbItem item = new ThumbItem();
                    item.name = file.getName();
                    item.size = szSize;
                    item.path = file.getAbsolutePath();

                    // The thumbnail and the video flag follow the file's own extension, not the
                    // mode.
                    if (getExtension(file).equalsIgnoreCase(".jpg")) {
                        file.getAbsolutePath();

                        item.thumb = ImageUtils.decodeThumbnail(file.getAbsolutePath()
                                , 108, 87);
                        item.isVideo = false;
                    } else if (getExtension(file).equalsIgnoreCase(".mp4")) {
                        // The thumbnail comes from a companion file found by replacing the "mp4"
                        // at the end of the absolute path. For example, /x/mp4s/a.mp4 becomes
                        // /x/mp4s/a.thm. decodeFile returns null when that file is absent, and
                        // getView then falls back to a drawable.
                        String thumbFile = file.getAbsolutePath().replaceAll("mp4$", "thm");
                        item.thumb = BitmapFactory.decodeFile(thumbFile);
                        item.isVideo = true;
                    }
                    thumbs.add(item);
                }
            } else {
                // Anything that is not a plain file is scanned as a folder; for a non-directory,
                // listFiles returns null and the call returns at once.
                scanDir(file);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> list;
        Intent intent;

        switch (v.getId()) {
            case R.id.BtnBack:
                finish();
                break;

            case R.id.BtnCancel:
                // In photo mode Cancel just hides the two buttons and leaves selectMode and the
                // item flags as they are; in video mode it goes through cancelSelection.
                if (fileExt.equals(".jpg")) {
                    btnCancel.setVisibility(View.INVISIBLE);
                    btnDelete.setVisibility(View.INVISIBLE);
                } else {
                    cancelSelection();
                }
                break;

            case R.id.BtnDelete:

                // Delete acts only in selection mode. It asks for confirmation before
                // DeleteSelectedFilesListener runs, and an empty selection shows a toast instead.
                if(selectMode){
                    if (getSelectedPaths().size() == 0) {
                        Toast.makeText(this, "Please select item", Toast.LENGTH_SHORT).show();
                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle("Delete these items ?")
                                .setPositiveButton("Delete", new DeleteSelectedFilesListener(this))
                                .setNegativeButton("Cancel", new BrowseNoOpDialogListener(this))
                                .show();
                    }
                }



                break;

            case R.id.btn_compare_1:
                // Each compare button acts only while its ok mark is visible, which
                // updateCompareButtons sets when the selected count equals that button's number.
                if (okMark1.getVisibility() == View.VISIBLE) {
                    list = getSelectedPaths();
                    intent = new Intent(this, CompareActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    startActivity(intent);
                }
                break;
            case R.id.btn_compare_2:
                if (okMark2.getVisibility() == View.VISIBLE) {
                    list = getSelectedPaths();
                    intent = new Intent(this, CompareActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    startActivity(intent);
                }
                break;
            case R.id.btn_compare_4:
                if (okMark4.getVisibility() == View.VISIBLE) {
                    list = getSelectedPaths();
                    intent = new Intent(this, CompareActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    startActivity(intent);
                }
                break;
        }
    }

    private ArrayList<String> selectedPaths;

    /**
     * Collects the paths of selected items in thumbs order. The same list object is cleared and
     * refilled on every call, so a list returned earlier changes when this runs again.
     */
    private ArrayList<String> getSelectedPaths() {
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<String>();
        }
        selectedPaths.clear();
        for (ThumbItem item : thumbs) {
            if (item.selected) {
                selectedPaths.add(item.path);
            }
        }
        return selectedPaths;
    }

    private void cancelSelection() {
        // selectMode is turned off before notifyDataSetChanged, so getView hides the background
        // and the mark on every cell it redraws.
        selectMode = false;

        btnCancel.setVisibility(View.INVISIBLE);
        btnDelete.setVisibility(View.INVISIBLE);

        resetCompareButtons();
        hideOkMarks();

        for (int i = 0; i < thumbs.size(); i++) {
            thumbs.get(i).selected = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * One grid entry: file name, the size text from scanDir, the absolute path, a video flag, a
     * selection flag, and a thumbnail that stays null when no image was decoded.
     */
    public class ThumbItem {
        String name;
        String size;
        String path;
        boolean isVideo = false;
        boolean selected = false;
        Bitmap thumb = null;
    }

    /**
     * Gives all three compare buttons the selector_compare_btn background; updateCompareButtons
     * then lights at most one.
     */
    protected void resetCompareButtons() {
        btnCompare1.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_compare_btn));
        btnCompare2.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_compare_btn));
        btnCompare4.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_compare_btn));
    }

    /**
     * Hiding the marks also stops the compare buttons from acting in onClick.
     */
    protected void hideOkMarks() {
        okMark1.setVisibility(View.INVISIBLE);
        okMark2.setVisibility(View.INVISIBLE);
        okMark4.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the activity's thumbs list directly, so the grid shows changes to that list only after
     * notifyDataSetChanged.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public GridAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            return thumbs.size();
        }

        @Override
        public final Object getItem(int position) {
            return thumbs.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Positions serve as ids, so an id does not follow its item across a re-sort or a
            // removal.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ThumbItem item = thumbs.get(position);

            // A recycled view keeps the previous item's state. That is why the play icon, image,
            // background and mark are set on every call.
            if (view == null) {
                // Inflated with a null parent; a recycled view skips this and is filled again
                // below.
                view = this.inflater.inflate(R.layout.browse_grid_item, null);
            }
            ImageView imgThumb = (ImageView) view.findViewById(R.id.ImgThumb);


            ImageView backgroundView = (ImageView) view.findViewById(R.id.iv_selected_back);
            ImageView selectedMark = (ImageView) view.findViewById(R.id.iv_selected);
            ImageView iv_play = (ImageView) view.findViewById(R.id.iv_play);

            // Both branches show the decoded thumbnail or fall back to the videothumb drawable;
            // only the play icon differs.
            if (item.isVideo) {
                iv_play.setVisibility(View.VISIBLE);
                if (item.thumb != null) {
                    imgThumb.setImageBitmap(item.thumb);
                } else {
                    imgThumb.setImageDrawable(null);
                    imgThumb.setBackgroundResource(R.drawable.videothumb);
                }
            } else {
                iv_play.setVisibility(View.GONE);
                if (item.thumb != null) {
                    imgThumb.setImageBitmap(item.thumb);
                } else {
                    imgThumb.setImageDrawable(null);
                    imgThumb.setBackgroundResource(R.drawable.videothumb);
                }
            }

            // In selection mode every cell shows the background, and only selected cells show the
            // mark.
            if (selectMode) {
                backgroundView.setVisibility(View.VISIBLE);
            } else {
                backgroundView.setVisibility(View.INVISIBLE);
            }

            if (selectMode && item.selected) {
                selectedMark.setVisibility(View.VISIBLE);
            } else {
                selectedMark.setVisibility(View.INVISIBLE);
            }

            // The tag holds this position's ThumbItem, so code that has the view can reach its
            // item.
            view.setTag(item);
            return view;
        }
    }

}
