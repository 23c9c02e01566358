package com.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ui.holder.BaseViewHolder;

import java.util.List;

/**
 * Stand-in for the list-adapter library's base adapter, which can't be had here: a
 * RecyclerView.Adapter over a list, one layout per item, bound by the subclass in bindItem().
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final int layoutId;
    private final List<T> data;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    /**
     * Binds item, at position in the list, into holder.
     */
    protected abstract void bindItem(BaseViewHolder holder, T item, int position);

    /**
     * Refreshes count items from start. The list may have shrunk since they were counted, so the
     * whole list is bound again.
     */
    public void refreshItems(int start, int count) {
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.create(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
