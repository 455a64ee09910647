/*
 * Shows a themed dialog that lists offer entries through an OfferwallAdapter and reports taps by
 * list position. The dialog keeps its own items list. setData replaces that list's contents and
 * installs a new adapter over it. The row click handler passes the position to whatever listener
 * is set when the tap happens. The nested Builder collects the title, items, listener and
 * outside-touch cancelation, and build creates the dialog and applies them.
 */
package com.ixritec.common.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixritec.common.R;
import com.ixritec.common.gui.adapter.OfferwallAdapter;

import java.util.ArrayList;
import java.util.List;

public class OffersDialog extends Dialog {
    private ListView offersListView;
    private OfferwallAdapter dialogAdapter;
    /**
     * Only setData changes this list, and it copies the caller's entries in, so later additions or
     * removals in the caller's list do not reach the list view.
     */
    private final List<OfferwallAdapter.OfferwallData> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public OffersDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_offers);
        offersListView = findViewById(R.id.offersListView);
        dialogAdapter = new OfferwallAdapter(getContext(), items);
        offersListView.setAdapter(dialogAdapter);

        // The listener field is read at click time, so a listener set after construction still
        // takes effect; with no listener, taps are ignored.
        offersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    public void setTitle(String title) {
        TextView titleTextView = findViewById(R.id.offersTitleTextView);
        // Null hides the title view entirely instead of showing empty text, and any other value
        // makes it visible again.
        if (title == null) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setData(List<OfferwallAdapter.OfferwallData> items) {
        // Clearing and then copying keeps the same backing list, and the new adapter makes the
        // rows rebuild without relying on change notifications.
        this.items.clear();
        this.items.addAll(items);
        dialogAdapter = new OfferwallAdapter(getContext(), this.items);
        offersListView.setAdapter(dialogAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void show() {
        // Full width and content height. This is applied on every show, before the window appears.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    public static class Builder {
        private String title = null;
        private List<OfferwallAdapter.OfferwallData> items;
        private OnItemClickListener l;
        private Boolean isCancelable = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(List<OfferwallAdapter.OfferwallData> items) {
            this.items = items;
            return this;
        }

        public Builder canceledOnTouchOutside(Boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener l) {
            this.l = l;
            return this;
        }

        /**
         * The title is null by default, so a dialog built without setTitle has no title row, and
         * outside touches cancel it unless that is turned off.
         */
        public OffersDialog build(Context context) {
            OffersDialog dialog = new OffersDialog(context);
            dialog.setData(items);
            dialog.setTitle(title);
            dialog.setOnItemClickListener(l);
            dialog.setCanceledOnTouchOutside(isCancelable);
            return dialog;
        }
    }

    public interface OnItemClickListener {
        void onClick(int idx);
    }
}
