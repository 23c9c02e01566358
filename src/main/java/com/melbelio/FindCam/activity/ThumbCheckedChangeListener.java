/*
 * Checkbox listener for one grid item that keeps BrowseFileActivity's selectedMap in step with the
 * checkbox and shows or hides the view_lc overlay to match; DeleteMarkedFilesListener later
 * deletes the files in that map.
 */
package com.melbelio.FindCam.activity;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.melbelio.FindCam.controll.R;
import com.ui.holder.BaseViewHolder;

import java.io.File;

class ThumbCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final FileGridAdapter adapter;
    final int position;
    final BaseViewHolder holder;
    final File file;

    ThumbCheckedChangeListener(FileGridAdapter adapter, int position, BaseViewHolder holder, File file) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            Log.w("TAG", "onCheckedChanged: 我被选中了" + position);
            holder.findView(R.id.view_lc).setVisibility(View.VISIBLE);
            // Keyed by File, so checking the same file twice keeps a single entry holding the
            // latest position.
            adapter.activity.selectedMap.put(file, position);
            return;
        }
        // Unchecking a file that is not in the map only hides the overlay.
        holder.findView(R.id.view_lc).setVisibility(View.GONE);
        if (adapter.activity.selectedMap.containsKey(file)) {
            adapter.activity.selectedMap.remove(file);
        }
    }
}
