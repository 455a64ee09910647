/*
 * Signs in through startApp and then checks two screens. The events screen must list exactly
 * "Welcome bonus". The signup screen, after the nickname "Sniper" is submitted, must show the
 * signup_done text built from that name and "1.00". Each wait polls at most 100 times with
 * host.run(100) until its text view is non-empty, so a slow answer fails only at the assertion.
 */
package com.ixritec.common.gui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixritec.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class IndexScreensTest {
  @Before
  public void backend() throws Exception {
    Host.startBackend();
  }

  /**
   * Reads the text of a view as a String; it throws ClassCastException if the id does not belong
   * to a TextView.
   */
  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void eventsShowsProfileListsAndSignupPostsGameName() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Host host = new Host();
    host.account = "index-screens@example.com";
    host.startApp();

    Activity events = host.launch(new Intent(app, EventsActivity.class));
    for (int i = 0; i < 100 && text(events, R.id.events_list_tv).isEmpty(); i++) host.run(100);
    assertEquals("Welcome bonus", text(events, R.id.events_list_tv));

    Activity signup = host.launch(new Intent(app, SignupActivity.class));
    ((EditText) signup.findViewById(R.id.signup_game_name_et)).setText("Sniper");
    signup.findViewById(R.id.signup_submit_btn).performClick();
    for (int i = 0; i < 100 && text(signup, R.id.signup_result_tv).isEmpty(); i++) host.run(100);
    // The expected text comes from the same string resource, so only the name and the amount
    // argument are under test.
    assertEquals(signup.getString(R.string.signup_done, "Sniper", "1.00"), text(signup, R.id.signup_result_tv));
  }
}
