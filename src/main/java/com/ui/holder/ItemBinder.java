/*
 * Contract for binding one item type into a BaseViewHolder.
 */
package com.ui.holder;

public interface ItemBinder<T> {
    void bindItem(BaseViewHolder holder, T item, int position);

    int getViewType();

    boolean isItemEnabled(T item, int position);
}
