/*
 * Lists the photo or video files in the top folder of the app's media path in a seven-column
 * staggered grid, with actions to select, invert and delete. onCreate reads the "Mode" extra.
 * initRecycler loads and sorts files, then hands that same list to FileGridAdapter. initSensor
 * registers an accelerometer listener that reports to OrientationHandler. selectedMap holds the
 * marked files, and the invert action reads its Integer values as grid positions. The select and
 * cancel actions reach checkboxes through layoutManager.findViewByPosition, so they change only
 * items whose views are laid out at that moment.
 */
package com.melbelio.FindCam.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melbelio.FindCam.base.UfcApp;
import com.melbelio.FindCam.controll.R;
import com.melbelio.FindCam.media.OrientationListener;
import com.ui.adapter.BaseRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class BrowseFileActivity extends AppCompatActivity {

    String TAG = "AudioFileActivity";
    @BindView(R.id.BtnBack)
    Button mBtnBack;
    @BindView(R.id.BtnCancel)
    TextView mBtnCancel;
    @BindView(R.id.BtnDelete)
    TextView mBtnDelete;
    @BindView(R.id.btn_select_all)
    TextView mBtnSelectAll;
    @BindView(R.id.btn_select_invert)
    TextView mBtnSelectInvert;
    boolean selectionMode = false;
    /**
     * Marked files. Delete is offered only when the map is not empty, and select-invert reads its
     * values as positions.
     */
    HashMap<File, Integer> selectedMap;
    private UfcApp mTheApp;
    private String mode;
    @BindView(R.id.audio_recy)
    RecyclerView mAudioRecy;
    @BindView(R.id.GridViewLayout)
    RelativeLayout mGridViewLayout;

    @BindView(R.id.title_tv)
    TextView mTitleTv;
    private SensorManager sensorManager;
    private Sensor sensor;
    private OrientationListener orientationListener;
    private Handler mHandler = new OrientationHandler(this);
    boolean isVideo;
    StaggeredGridLayoutManager layoutManager;
    ArrayList<File> files;
    BaseRecyclerAdapter<File> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_audio_file);
        ButterKnife.bind(this);
        mTheApp = (UfcApp) getApplication();
        mode = getIntent().getStringExtra("Mode");
        // Exact match with case: a missing extra or "Photo" gives picture mode.
        isVideo = "Video".equals(mode);

        initRecycler();
        initSensor();
    }

    /**
     * Registers the listener here; onPause removes it and onResume adds it back, so orientation
     * updates stop while the activity is paused.
     */
    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);  //获取传感器管理者
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  //获取传感器
        //创建一个监听器
        orientationListener = new OrientationListener(mHandler);
        //第一个参数是监听器,第二个参数是监听的传感器,第三个是更新的频率
        sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册监听
        sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //解除监听
        sensorManager.unregisterListener(orientationListener);
    }

    private void initRecycler() {
        mTitleTv.setText(mode);
        // The span count is 7, so items fill seven columns and scroll vertically.
        layoutManager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        mAudioRecy.setLayoutManager(layoutManager);
        files = new ArrayList<File>();
        // Files are loaded before the adapter is built, because the adapter receives this same
        // list object.
        loadFiles();
        selectedMap = new HashMap<File, Integer>();
        adapter = new FileGridAdapter(this, this, R.layout.recycler_item, files);
        mAudioRecy.setAdapter(adapter);
    }

    private void loadFiles() {
        // Clearing first lets loadFiles run again without adding entries twice.
        if (!files.isEmpty()) {
            files.clear();
        }

        Log.e("怎么可能空", "initView: +.." + mTheApp.mediaPath);
        // Only the top folder is listed; its subfolders are not scanned.
        File[] fileas = new File(mTheApp.mediaPath).listFiles();
        Log.e(TAG, "initView: " + fileas.length);
        for (File file : fileas) {
            // The suffix checks respect letter case, so "a.MP4" and "b.JPG" are left out; the
            // photo check looks for "jpg" without the dot.
            if (isVideo) {
                if (file.getName().endsWith(".mp4")) {
                    files.add(file);
                }
            } else {
                if (file.getName().endsWith("jpg")) {
                    files.add(file);
                }
            }

        }
        // FileNameComparator sets the order the grid shows.
        Collections.sort(files, new FileNameComparator(this));
    }


    @OnClick({R.id.BtnBack, R.id.BtnCancel, R.id.BtnDelete, R.id.btn_select_all, R.id.btn_select_invert})
    public void onViewClicked(View view) {
        int count;
        switch (view.getId()) {
            case R.id.BtnBack:
                finish();
                break;
            case R.id.BtnCancel:
                // The count is files.size() at click time, and hideCheckboxes uses it as the range
                // of positions to reset.
                count = files.size();
                hideCheckboxes(count);
                break;
            case R.id.BtnDelete:
                count = files.size();
                Log.w("TAG", "onViewClicked: 我被点击了" + selectedMap.size());
                // Deletion is confirmed in a dialog, and count goes to DeleteMarkedFilesListener
                // as the list size at click time.
                if (selectedMap.size() > 0) {
                    new AlertDialog.Builder(this)
                            .setMessage("是否要删除这些文件?")
                            .setPositiveButton("是", new DeleteMarkedFilesListener(this, count))
                            .setNegativeButton("取消", new BrowseFileNoOpDialogListener(this))
                            .show();

                } else {
                    Toast.makeText(this, "请选择文件,再删除! ", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_select_all:
                // Checks the box of each item that has a laid-out view; positions without a view
                // are left as they are.
                for (int i = 0; i < files.size(); i++) {
                    View view1 = layoutManager.findViewByPosition(i);
                    if (view1 != null) {
                        CheckBox checkBox = (CheckBox) view1.findViewById(R.id.cb_selected);
                        checkBox.setChecked(true);
                    }
                }
                break;
            case R.id.btn_select_invert:
                // Turns the map's values into a list of positions. With nothing marked, every
                // visible box is checked. Otherwise a visible box is unchecked if its position is
                // marked and checked if not. For example, marked positions 0 and 2 with views 0 to
                // 3 leave 1 and 3 checked.
                Set<File> keySet = selectedMap.keySet();
                ArrayList<Integer> integers = new ArrayList<>();
                for (File file : keySet) {
                    integers.add(selectedMap.get(file));
                }

                for (int i = 0; i < files.size(); i++) {
                    View view1 = layoutManager.findViewByPosition(i);
                    // Items without a laid-out view are skipped
                    if (view1 == null) {
                        continue;
                    }
                    if (integers.size() == 0) {
                        CheckBox checkBox = (CheckBox) view1.findViewById(R.id.cb_selected);
                        checkBox.setChecked(true);
                    } else {
                        for (int j = 0; j < integers.size(); j++) {
                            if (integers.contains(i)) {
                                CheckBox checkBox = (CheckBox) view1.findViewById(R.id.cb_selected);
                                checkBox.setChecked(false);
                            } else {
                                CheckBox checkBox = (CheckBox) view1.findViewById(R.id.cb_selected);
                                checkBox.setChecked(true);
                            }

                        }
                    }


                }
        }
    }

    /**
     * Leaves selection mode and hides mGridViewLayout. Then, for each laid-out position below
     * count, it unchecks and hides the checkbox and enables ImgThumb again.
     */
    final void hideCheckboxes(int count) {
        selectionMode = false;

        mGridViewLayout.setVisibility(View.GONE);

        for (int i = 0; i < count; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view != null) {
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_selected);
                checkBox.setChecked(false);
                checkBox.setVisibility(View.GONE);
                view.findViewById(R.id.ImgThumb).setEnabled(true);
            }
        }
    }
}
