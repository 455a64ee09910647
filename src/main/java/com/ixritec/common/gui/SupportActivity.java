/*
 * Builds the help screen and wires every control once in onCreate; the other lifecycle methods
 * only call through to the superclass. The support button mails the text typed into the log field
 * together with the stored "id". The tutorial button opens TutorialActivity. When the
 * agreementAvailable preference is set, an agreement link opens UserTermsActivity in read-only
 * mode. A coins button shows an info dialog.
 */
package com.ixritec.common.gui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.ixritec.common.R;
import com.ixritec.common.gui.base.BaseActivity;
import com.ixritec.common.util.MailUtil;
import com.ixritec.common.util.Util;
import com.ixritec.common.util.preferences.Preferences;

public class SupportActivity extends BaseActivity {

    /**
     * Read when the button is clicked, so the mail carries whatever the user has typed at that
     * moment, not the text present when the screen was created.
     */
    private EditText logcatText;
    private SharedPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(SupportActivity.class.getName(), "onStart");

        setContentView(R.layout.help);
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null when the theme has no action bar, so the title and
        // up arrow are set only when one exists.
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_help_label);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The "conf" preferences are opened in private mode; the saved "id" goes into the support
        // mail, or an empty string if none is stored.
        this.settings = this.getSharedPreferences("conf", Context.MODE_PRIVATE);
        Button btn = findViewById(R.id.helpButton);

        this.logcatText = findViewById(R.id.logcatText);
        btn.setOnClickListener(
                v -> {
                    String inputText = logcatText.getText().toString();
                    MailUtil.sendEmailToSupport(
                            SupportActivity.this, settings.getString("id", ""), inputText, getString(R.string.support_email), false);
                }
        );

        Button tutBtn = findViewById(R.id.tutButton);
        tutBtn.setOnClickListener(
                view -> {
                    Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
                    // The start goes through the application context rather than an Activity, and
                    // Android rejects such a start unless FLAG_ACTIVITY_NEW_TASK is set.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                });

        // The link is made visible and given a listener only when the flag is true; otherwise it
        // is left as the layout defines it.
        if (Preferences.agreementAvailable.getBoolean()) {
            final View agreementButton = findViewById(R.id.agreementLinkButton);
            agreementButton.setVisibility(View.VISIBLE);
            agreementButton.setOnClickListener(v -> {
                final Intent intent = new Intent(getApplicationContext(), UserTermsActivity.class);
                // "hideButtons" makes UserTermsActivity hide its accept and decline block, so from
                // this screen the terms can only be read.
                intent.putExtra("hideButtons", true);
                startActivity(intent);
            });
        }

        final Button didntGetCoinsButton = findViewById(R.id.didnt_get_coins_btn);
        final String currencyShort = getString(R.string.currency_short);
        // The short currency name fills the placeholder in the button label. It is used again,
        // together with the app name, in the dialog text below, and the dialog gets an empty
        // title.
        didntGetCoinsButton.setText(String.format(getString(R.string.didnt_get_coins), currencyShort));
        didntGetCoinsButton.setOnClickListener(v -> Util.showInfoDialog(this,
                "",
                getString(R.string.didnt_get_coins_text, getString(R.string.app_name), currencyShort)));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
