package com.ixritec.common.gui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.common.R;

/**
 * Trailing row of a list that loads more: a spinner, or a retry row after a failed load.
 */
public class ProgressItemHolder extends RecyclerView.ViewHolder {

    public View retryLayout;
    private View progressBar;

    public ProgressItemHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progress_item_pb);
        retryLayout = itemView.findViewById(R.id.progress_item_retry_ll);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
    }

    public void showConnectionFail() {
        progressBar.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }
}
