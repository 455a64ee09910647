/*
 * Checks the terms screen twice. Without a session, accept shows the session-expired toast, keeps
 * the screen open and leaves accept enabled, and decline finishes with RESULT_CANCELED. After
 * startApp signs in, accept disables the button at once, and the screen finishes with RESULT_OK.
 */
package com.ixritec.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixritec.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class UserTermsActivityTest {
  @Before
  public void backend() throws Exception {
    Host.startBackend();
  }

  @Test
  public void acceptErrorDeclineAndAccept() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Host host = new Host();
    // No account is set and startApp has not run yet, so this screen has no session.
    Activity noSession = host.launch(new Intent(app, UserTermsActivity.class));
    noSession.findViewById(R.id.accept).performClick();
    host.run(1500);
    assertEquals("Session expired, please sign in again", ShadowToast.getTextOfLatestToast());
    assertFalse(noSession.isFinishing());
    assertTrue(noSession.findViewById(R.id.accept).isEnabled());
    noSession.findViewById(R.id.decline).performClick();
    assertTrue(noSession.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(noSession).getResultCode());

    host.account = "j7-terms@example.com";
    host.startApp();
    Activity terms = host.launch(new Intent(app, UserTermsActivity.class));
    terms.findViewById(R.id.accept).performClick();
    // This is checked before host.run, so the button is disabled at the click itself, before any
    // reply arrives.
    assertFalse(terms.findViewById(R.id.accept).isEnabled());
    host.run(1500);
    assertTrue(terms.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
  }
}
