/*
 * Tap handler for a grid item in BrowseFileActivity. In selection mode it toggles the item's
 * checkbox, which updates selectedMap through ThumbCheckedChangeListener. Otherwise it opens the
 * file: videos in an external viewer chosen by an ACTION_VIEW intent, and photos in
 * PhotoBrowseViewActivity.
 */
package com.melbelio.FindCam.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.melbelio.FindCam.base.UfcApp;
import com.melbelio.FindCam.controll.R;
import com.ui.holder.BaseViewHolder;

import java.io.File;

class ThumbClickListener implements View.OnClickListener {
    final FileGridAdapter adapter;
    final BaseViewHolder holder;
    /**
     * One-element array shared with FileGridAdapter's bind: true means the next tap checks the
     * box, false means it unchecks it.
     */
    final boolean[] selectedFlag;
    final File file;
    final int position;

    ThumbClickListener(FileGridAdapter adapter, BaseViewHolder holder, boolean[] selectedFlag, File file, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.selectedFlag = selectedFlag;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Log.w(adapter.activity.TAG, "onClick: ...item被点击了..." + adapter.activity.selectionMode);
        if (adapter.activity.selectionMode) {
            Log.e(adapter.activity.TAG, "onClick: isLongClick进来了?");
            // in selection mode a click toggles the item's checkbox
            CheckBox checkBox = this.holder.findView(R.id.cb_selected);
            // The flag, not the checkbox's own state, decides the direction: the first tap checks,
            // the second unchecks and the third checks again.
            if (selectedFlag[0]) {
                Log.e(adapter.activity.TAG, "onClick: isFrist进来了?");
                checkBox.setChecked(true);
                selectedFlag[0] = false;
                return;
            }
            checkBox.setChecked(false);
            selectedFlag[0] = true;
            return;
        }
        if (adapter.activity.isVideo) {
            Uri uri;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(UfcApp.getContext(), UfcApp.getContext().getApplicationContext().getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "video/*");
            adapter.activity.startActivity(intent);
        } else {
            Intent intent2 = new Intent(adapter.activity, PhotoBrowseViewActivity.class);
            // position is the adapter index captured when the item was bound.
            intent2.putExtra("position", position);
            adapter.activity.startActivity(intent2);
        }
        Log.e("aaaaaab", "convert: 我被点击了" + position);
    }
}
