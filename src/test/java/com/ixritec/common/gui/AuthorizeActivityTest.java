/*
 * Drives the authorization screen through four steps in one test. A sign-in finishes with
 * RESULT_OK and stores a non-empty active session id, and a logout keeps the screen open with the
 * sign-in button shown and the loading panel hidden. After host.account is cleared, an automatic
 * sign-in finishes with RESULT_CANCELED. A session refresh whose connection fails then leaves the
 * sign-in screen once its error dialog is cancelled. The steps share one Host and the stored
 * preferences, so their order matters: the later sign-in cancels only because the account was
 * cleared after the logout.
 */
package com.ixritec.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.ixritec.common.R;
import com.google.android.gms.common.ConnectionResult;
import com.ixritec.common.util.preferences.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeActivityTest {
  @Before
  public void backend() throws Exception {
    Host.startBackend();
  }

  /**
   * Calls host.run(50) at most 200 times and stops as soon as the activity is finishing, then
   * fails the test if it never finished.
   */
  private static void awaitFinish(Host host, Activity a) throws Exception {
    for (int i = 0; i < 200 && !a.isFinishing(); i++) host.run(50);
    assertTrue(a.isFinishing());
  }

  @Test
  public void signInThenLogoutThenCancel() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Host host = new Host();
    host.account = "auth-flow@example.com";
    Activity in = host.launch(AuthorizeActivity.getMainAuthIntent(app, true));
    awaitFinish(host, in);
    assertEquals(Activity.RESULT_OK, shadowOf(in).getResultCode());
    assertFalse(Preferences.activeSessionId.getString().isEmpty());

    Activity out = host.launch(AuthorizeActivity.getLogoutIntent(app));
    // The logout screen gets 500 of host time and must still be open afterwards, with the sign-in
    // button visible and the loading panel gone.
    host.run(500);
    assertFalse(out.isFinishing());
    assertEquals(View.VISIBLE, out.findViewById(R.id.sign_in_button).getVisibility());
    assertEquals(View.GONE, out.findViewById(R.id.loadingPanel).getVisibility());
    // The logout screen is finished by hand, and the host runs once more so it can close before
    // the next launch.
    out.finish();
    host.run(200);

    // Revoked: silent sign-in no longer finds the account, and the sign-in is backed out of.
    host.account = null;
    Activity cancel = host.launch(AuthorizeActivity.getMainAuthIntent(app, true));
    awaitFinish(host, cancel);
    assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
    // The cancel result must carry the boolean extra "auto" set to true; because the default
    // passed is false, a missing extra fails the assertion.
    assertTrue(shadowOf(cancel).getResultIntent().getBooleanExtra("auto", false));

    // A refresh whose connection fails: cancelling the error dialog leaves the sign-in screen.
    AuthorizeActivity failed = (AuthorizeActivity) host.launch(AuthorizeActivity.getRefreshSessionIntent(app));
    // The failure is handed straight to the activity with ConnectionResult code 1. The newest
    // dialog is then cancelled, and the main looper is idled so the cancel handling runs before
    // the panels are checked.
    failed.onConnectionFailed(new ConnectionResult(1));
    ShadowDialog.getLatestDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, failed.findViewById(R.id.loginPanel).getVisibility());
    assertEquals(View.VISIBLE, failed.findViewById(R.id.sign_in_button).getVisibility());
  }
}
