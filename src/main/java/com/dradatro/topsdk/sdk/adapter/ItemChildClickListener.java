/*
 * Forwards a click on a child view of a list item to the holder's child-click listener, with the
 * clicked view and the position fixed at construction.
 */
package com.dradatro.topsdk.sdk.adapter;

import android.view.View;

final class ItemChildClickListener implements View.OnClickListener {
    final AdapterViewHolder holder;
    final int position;

    ItemChildClickListener(AdapterViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (holder.itemChildClickListener != null) {
            holder.itemChildClickListener.onItemChildClick(holder, v, position);
        }
    }
}
