/*
 * Wraps one item's view and wires clicks on its child views to an ItemChildClickListener that
 * carries this holder and the item's position.
 */
package com.dradatro.topsdk.sdk.adapter;

import android.view.View;

/**
 * An item's view in a list; clicks on its child views reach itemChildClickListener.
 */
public class AdapterViewHolder {
    public final View itemView;
    public OnItemChildClickListener itemChildClickListener;

    public AdapterViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * A click on the child view viewId reports this item's position.
     */
    public void setOnItemChildClick(int viewId, int position) {
        // The position is fixed when the click listener is set. A holder reused for another item
        // must call this again. An id that isn't in itemView makes findViewById return null and
        // this line throw.
        itemView.findViewById(viewId).setOnClickListener(new ItemChildClickListener(this, position));
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(AdapterViewHolder holder, View view, int position);
    }
}
