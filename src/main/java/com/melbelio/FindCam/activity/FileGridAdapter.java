/*
 * Recycler adapter that binds each File of BrowseFileActivity's grid by loading a thumbnail and
 * wiring the click, long-click and checkbox listeners that drive viewing and multi-select. Videos
 * show the bitmap from their sibling .thm file, and photos are decoded from the file itself. The
 * listeners reach back to the activity through this adapter's activity field.
 */
package com.melbelio.FindCam.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.melbelio.FindCam.controll.R;
import com.ui.adapter.BaseRecyclerAdapter;
import com.ui.holder.BaseViewHolder;

import java.io.File;
import java.util.List;

class FileGridAdapter extends BaseRecyclerAdapter<File> {
    final BrowseFileActivity activity;

    FileGridAdapter(BrowseFileActivity browseFileActivity, Context context, int layoutId, List<File> files) {
        super(context, layoutId, files);
        this.activity = browseFileActivity;
    }

    @Override
    protected void bindItem(BaseViewHolder baseViewHolder, File file, int i) {
        // One-element array shared with this item's ThumbClickListener so it can flip the flag; a
        // new one is made on every bind, so the toggle starts at true again.
        boolean[] isFrist = {true};
        Log.e("aaaaaaa", "convert: 我被点击了" + i);
        if (this.activity.isVideo) {
            Bitmap zoomImage = BitmapFactory.decodeFile(file.getAbsolutePath().replaceAll("mp4$", "thm"));
            // If the .thm file is missing or can't be decoded, the view keeps whatever image it
            // already held.
            if (zoomImage != null) {
                baseViewHolder.setImageBitmap(R.id.ImgThumb, zoomImage);
            }
        } else {
            baseViewHolder.findView(R.id.iv_play).setVisibility(View.GONE);
            ImageView imageView = baseViewHolder.findView(R.id.ImgThumb);
            // Decodes the whole photo with no downsampling, so each bind allocates a full-size
            // bitmap.
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Listeners are recreated on each bind so they capture this bind's file and position i.
        baseViewHolder.setOnClickListener(R.id.ImgThumb, new ThumbClickListener(this, baseViewHolder, isFrist, file, i));
        baseViewHolder.setOnLongClickListener(R.id.ImgThumb, new ThumbLongClickListener(this));
        ((CheckBox) baseViewHolder.findView(R.id.cb_selected)).setOnCheckedChangeListener(new ThumbCheckedChangeListener(this, i, baseViewHolder, file));
    }
}
