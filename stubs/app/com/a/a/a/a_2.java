package com.a.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ui.holder.BaseViewHolder;

import java.util.List;

/**
 * Stand-in for the list-adapter library's base adapter, which can't be had here: a
 * RecyclerView.Adapter over a list, one layout per item, bound by the subclass in a().
 */
public abstract class a_2<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final int layoutId;
    private final List<T> data;

    public a_2(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    /**
     * Binds item, at position in the list, into holder.
     */
    protected abstract void a(BaseViewHolder holder, T item, int position);

    /**
     * Refreshes count items from start. The list may have shrunk since they were counted, so the
     * whole list is bound again.
     */
    public void T(int start, int count) {
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.create(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        a(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
