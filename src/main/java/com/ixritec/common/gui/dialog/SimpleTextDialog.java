/*
 * Shows a themed dialog with an optional title, an optional description and one OK button that
 * always closes it. The constructor wires OK to plain dismissal. setOnOkClickListener replaces
 * that handler with one that runs the caller's listener first and then dismisses. The nested
 * Builder gathers strings or string resource ids, outside-touch cancelation and a listener, and
 * build applies them to a new dialog.
 */
package com.ixritec.common.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixritec.common.R;
import com.ixritec.common.gui.IxriTecApplication;

public class SimpleTextDialog extends Dialog {

    public SimpleTextDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_simple_text);
        // This default handler makes OK close the dialog even when no listener is ever set.
        findViewById(R.id.btn_simple_text_dialog_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
    }

    public void setTitle(String title) {
        TextView titleTextView = findViewById(R.id.tv_simple_text_dialog_title);
        if (title == null) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setDescription(String description) {
        TextView descriptionTextView = findViewById(R.id.tv_simple_text_dialog_description);
        // Null hides the description view, so a title-only dialog needs no empty placeholder text.
        if (description == null) {
            descriptionTextView.setVisibility(View.GONE);
        } else {
            descriptionTextView.setText(description);
            descriptionTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnOkClickListener(final OnOkClickListener listener) {
        // This replaces the constructor's handler on the same button, and a null listener still
        // leaves OK dismissing the dialog.
        findViewById(R.id.btn_simple_text_dialog_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClick();
                        }
                        // Dismissal comes after the listener call, so the listener runs while the
                        // dialog is still showing.
                        dismiss();
                    }
                });
    }

    @Override
    public void show() {
        // Runs before super.show on every call, stretching the window to full width while its
        // height follows the text content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    public static class Builder {
        private String title = null;
        private String description = null;
        private OnOkClickListener l;
        private Boolean isCancelable = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Resolves the resource at once through the application context, not the context later
         * passed to build, and overwrites any earlier string title.
         */
        public Builder setTitle(int resId) {
            this.title = IxriTecApplication.getContext().getString(resId);
            return this;
        }

        public Builder setDescription(int resId) {
            this.description = IxriTecApplication.getContext().getString(resId);
            return this;
        }

        public Builder canceledOnTouchOutside(Boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setOnOkClickListener(OnOkClickListener l) {
            this.l = l;
            return this;
        }

        /**
         * Title and description are applied first, then the cancel flag and listener; both text
         * setters hide their view on null, so a builder with neither set shows only the OK button.
         */
        public SimpleTextDialog build(Context context) {
            SimpleTextDialog dialog = new SimpleTextDialog(context);
            dialog.setTitle(title);
            dialog.setDescription(description);
            dialog.setCanceledOnTouchOutside(isCancelable);
            dialog.setOnOkClickListener(l);
            return dialog;
        }
    }

    public interface OnOkClickListener {
        void onClick();
    }
}
