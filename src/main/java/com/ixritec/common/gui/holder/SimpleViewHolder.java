package com.ixritec.common.gui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Simple wrapper for RecyclerView item views
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Adds nothing to RecyclerView.ViewHolder. The base class holds the item view.
     */
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

}
