/*
 * Lets the user type a bonus code and submit it through IxriTecUtil.bonusCode. The server answer
 * arrives as a BonusCodeUseResponse event, received only while subscribed between onStart and
 * onStop. An error shows a failure message and keeps the screen open, while success shows a dialog
 * whose OK button closes the activity. The activity also acts as a keyboard-action listener that
 * edits the text field key by key.
 */
package com.ixritec.common.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.ixritec.common.R;
import com.ixritec.common.gui.base.BaseActivity;
import com.ixritec.common.api.BonusCodeUseResponse;
import com.ixritec.common.util.IxriTecClient;
import com.ixritec.common.util.IxriTecUtil;
import com.ixritec.common.util.Util;

import org.greenrobot.eventbus.Subscribe;

public class BonusCodeActivity extends BaseActivity implements View.OnKeyListener, KeyboardView.OnKeyboardActionListener {

    public static final String TAG = BonusCodeActivity.class.getName();

    private EditText refCodeText;

    private Button okButton;

    private Button cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        setContentView(R.layout.refcode_enter_dialog);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.app_name);
            ab.setDisplayHomeAsUpEnabled(true);
        }


        refCodeText = findViewById(R.id.refCode);
        // Any focus change, gained or lost, sets centred gravity on the field.
        refCodeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                refCodeText.setGravity(Gravity.CENTER);
            }
        });
        okButton = findViewById(R.id.refCodeBtn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows the same failure message as a server error and sends no
                // request.
                if (Util.isEmpty(refCodeText.getText().toString())) {
                    IxriTecUtil.showError(BonusCodeActivity.this, getString(R.string.bonus_code_failure));
                } else {
                    IxriTecUtil.bonusCode(refCodeText.getEditableText().toString());
                }
            }

        });
        cancelButton = findViewById(R.id.refCodeCancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tipLabel = findViewById(R.id.refCodeTipLabel);
        tipLabel.setText(R.string.bonus_code_enter_label);
        // The tip label is switched to bonus-code wording and the invite-code instruction is
        // hidden.
        findViewById(R.id.tv_invite_code_instruction).setVisibility(View.GONE);
    }

    /**
     * Uses EventBus's default thread mode, so the handler runs on whichever thread posts the
     * response.
     */
    @Subscribe
    public void onBonusResult(BonusCodeUseResponse response) {
        if (response.isError()) {
            IxriTecUtil.showError(this, getString(R.string.bonus_code_failure));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.event_message_caption);
            builder.setMessage(getString(R.string.bonus_code_success));
            builder.setPositiveButton(R.string.ok_caps, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // With cancelling disabled, OK is the only way to dismiss the success dialog, so a
            // successful code always ends by closing the activity.
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
        IxriTecClient.subscribe(this);
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
        IxriTecClient.unsubscribe(this);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Log.d(TAG, "onKey? primaryCode=" + primaryCode);
        Log.d(TAG, "onKey? symbol="+(char)primaryCode);
        String refCode = refCodeText.getEditableText().toString();
        // Delete drops the last character, so "AB1" becomes "AB"; on an empty field it returns
        // without change.
        if (primaryCode == android.inputmethodservice.Keyboard.KEYCODE_DELETE) {
            if (Util.isEmpty(refCode)) {
                return;
            }
            refCode = refCode.substring(0, refCode.length()-1);
            refCodeText.setText(refCode);
        } else {
            refCodeText.setText(refCode+(char)primaryCode);
        }
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(final CharSequence text) {
        Log.d(TAG, "onText? \"" + text + "\"");
    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.d(TAG, "onKey? keyCode=" + keyCode);
        return false;
    }
}
