/*
 * Long-press handler that puts BrowseFileActivity into selection mode, shows mGridViewLayout and
 * reveals the checkbox on each grid item the layout manager currently holds.
 */
package com.melbelio.FindCam.activity;

import android.util.Log;
import android.view.View;

import com.melbelio.FindCam.controll.R;

class ThumbLongClickListener implements View.OnLongClickListener {
    final FileGridAdapter adapter;

    ThumbLongClickListener(FileGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.activity.selectionMode = true;
        adapter.activity.mGridViewLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < adapter.activity.files.size(); i++) {
            Log.w("空指针异常有病?", "onLongClick: " + adapter.activity.layoutManager.findViewByPosition(i) + "..." + adapter.activity.files.size());
            View findView = adapter.activity.layoutManager.findViewByPosition(i);
            // Positions without an attached view return null and are skipped.
            if (findView != null) {
                findView.findViewById(R.id.cb_selected).setVisibility(View.VISIBLE);
            }
        }
        // Returning false leaves the press unconsumed, so the view's click also fires on release
        // and, with selectionMode now true, checks this item.
        return false;
    }
}
