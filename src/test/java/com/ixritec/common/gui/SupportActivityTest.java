/*
 * Signs in and then checks the support screen. The help button sends a chooser that wraps a mail
 * to the support address; its subject must hold the stored user id, and its body the typed
 * message, a logs section and the text auth_success. The tutorial and agreement buttons must open
 * those screens, with the agreement's button block hidden. The didn't-get-coins button must show a
 * dialog built from the app name and the currency. The user id is read straight from the "conf"
 * shared preferences under "id".
 */
package com.ixritec.common.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixritec.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {
  @Before
  public void backend() throws Exception {
    Host.startBackend();
  }

  @Test
  public void mailTutorialAgreementAndCoinsHelp() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Host host = new Host();
    host.account = "j5-support@example.com";
    host.startApp();
    // The empty default makes a missing id fail the next assertion.
    String userId = app.getSharedPreferences("conf", 0).getString("id", "");
    assertFalse(userId.isEmpty());
    Activity a = host.launch(new Intent(app, SupportActivity.class));

    ((EditText) a.findViewById(R.id.logcatText)).setText("Coins missing");
    a.findViewById(R.id.helpButton).performClick();
    host.run(300);
    // The newest entry in host.outside must be the chooser, which holds the mail intent as
    // EXTRA_INTENT.
    Intent chooser = host.outside.get(host.outside.size() - 1);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertArrayEquals(new String[] {a.getString(R.string.support_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("user id - " + userId));
    String body = mail.getStringExtra(Intent.EXTRA_TEXT);
    // Passing the body as the failure message prints the whole text if any part is missing.
    assertTrue(body, body.contains("MESSAGE: Coins missing") && body.contains("LOGS: ")
        && body.contains("auth_success"));

    a.findViewById(R.id.tutButton).performClick();
    assertEquals("TutorialActivity", host.runUntil("TutorialActivity", 2000).getClass().getSimpleName());

    a.findViewById(R.id.agreementLinkButton).performClick();
    Activity terms = host.runUntil("UserTermsActivity", 2000);
    assertEquals("UserTermsActivity", terms.getClass().getSimpleName());
    // The terms screen opened from support must hide button_block.
    assertEquals(View.GONE, terms.findViewById(R.id.button_block).getVisibility());

    a.findViewById(R.id.didnt_get_coins_btn).performClick();
    assertEquals(a.getString(R.string.didnt_get_coins_text, a.getString(R.string.app_name),
        a.getString(R.string.currency_short)),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }
}
