/*
 * RecyclerView holder that caches child-view lookups by id, so repeated binds don't search the
 * row's layout again. Create inflates a row, and binding code fills it through chained setters
 * that each return the holder.
 */
package com.ui.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private View itemView;
    private SparseArray<View> views;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public static BaseViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(context, itemView);
    }

    public <T extends View> T findView(int viewId) {
        // A miss calls findViewById once and stores the result; an id absent from the layout
        // stores null, so that search repeats on every call.
        View view = views.get(viewId);

        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        // Unchecked cast: a wrong T shows up as a ClassCastException where the caller assigns the
        // result.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    /**************************
     * Listener *
     ****************************/

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        findView(viewId).setOnLongClickListener(listener);
        return this;
    }

    /**
     * Sets bitmap for ImageView.
     *
     * @param viewId view id
     * @param bitmap bitmap
     *
     * @return BaseViewHolder
     */
    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        // The view under viewId must be an ImageView, or this assignment throws.
        ImageView imageView = findView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }
}
