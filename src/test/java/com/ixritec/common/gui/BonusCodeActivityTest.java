/*
 * Checks the bonus code screen with an empty code, an unknown code and a known one, after startApp
 * has signed in. Both failures show the same failure message in separate dialogs, and the typed
 * text is kept. The known code shows the success message, and clicking that dialog's positive
 * button finishes the screen. A main screen opened afterwards must show a stored balance exactly
 * 100 higher than before, displayed as the stored balanceStr.
 */
package com.ixritec.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixritec.common.R;
import com.ixritec.common.util.preferences.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class BonusCodeActivityTest {
  @Before
  public void backend() throws Exception {
    Host.startBackend();
  }

  @Test
  public void emptyUnknownAndKnownCodes() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Host host = new Host();
    host.account = "j3-bonus@example.com";
    host.startApp();
    // The balance is read after startApp, so the expected rise of 100 counts only the code's
    // effect; since money is kept in cents, 100 means 1.00.
    long before = UserPreferences.balance.getLong();
    Activity a = host.launch(new Intent(app, BonusCodeActivity.class));
    EditText code = a.findViewById(R.id.refCode);
    String failure = a.getString(R.string.bonus_code_failure);

    // An empty field is submitted with a plain click and no host run, so the failure dialog must
    // appear at once.
    a.findViewById(R.id.refCodeBtn).performClick();
    AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(failure, shadowOf(empty).getMessage().toString());
    AlertDialog unknown = submit(host, a, "NOSUCHCODE");
    // assertNotSame shows the unknown code opened its own dialog rather than leaving the
    // empty-code dialog as the latest one.
    assertNotSame(empty, unknown);
    assertEquals(failure, shadowOf(unknown).getMessage().toString());
    assertEquals("NOSUCHCODE", code.getText().toString());

    AlertDialog success = submit(host, a, "WELCOME");
    assertEquals(a.getString(R.string.bonus_code_success), shadowOf(success).getMessage().toString());
    success.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.run(300);
    assertTrue(a.isFinishing());

    // MainActivity gets 1500 of host time before the stored balance and the shown balance text are
    // compared.
    Activity main = host.launch(new Intent(app, MainActivity.class));
    host.run(1500);
    assertEquals(before + 100, UserPreferences.balance.getLong());
    assertEquals(UserPreferences.balanceStr.getString(),
        ((TextView) main.findViewById(R.id.main_balance_tv)).getText().toString());
  }

  /**
   * Types the code, clicks submit, runs the host for 1500 and returns the newest alert dialog. If
   * no new dialog appeared, it returns the previous one, and the caller's assertNotSame catches
   * that.
   */
  private static AlertDialog submit(Host host, Activity a, String code) throws Exception {
    ((EditText) a.findViewById(R.id.refCode)).setText(code);
    a.findViewById(R.id.refCodeBtn).performClick();
    host.run(1500);
    return ShadowAlertDialog.getLatestAlertDialog();
  }
}
