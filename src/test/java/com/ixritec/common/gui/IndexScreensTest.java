package com.ixritec.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixritec.common.BuildConfig;
import com.ixritec.common.R;
import com.ixritec.common.util.preferences.Preferences;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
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

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void eventsShowsProfileListsAndSignupPostsGameName() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, EventsActivity.class), 0));
    assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, SignupActivity.class), 0));
    Host host = new Host();
    host.account = "index-screens@example.com";
    host.startApp();
    HttpURLConnection post = (HttpURLConnection) new URL(BuildConfig.API_HOST + "/pubg-codes/withdrawals/v2?id_token="
        + Preferences.activeSessionId.getString()).openConnection();
    post.setDoOutput(true);
    post.getOutputStream().write("{\"paySystemId\":1,\"amount\":100}".getBytes());
    String title = new JSONObject(new String(post.getInputStream().readAllBytes()))
        .getJSONArray("withdrawals").getJSONObject(0).getString("title");

    Activity events = host.launch(new Intent(app, EventsActivity.class));
    for (int i = 0; i < 100 && text(events, R.id.events_withdrawals_tv).isEmpty(); i++) host.run(100);
    assertEquals(title + " SUCCESS", text(events, R.id.events_withdrawals_tv));
    assertEquals(2, text(events, R.id.events_list_tv).split("\n").length);
    assertTrue(text(events, R.id.events_list_tv).contains(title));

    Activity signup = host.launch(new Intent(app, SignupActivity.class));
    ((EditText) signup.findViewById(R.id.signup_game_name_et)).setText("Sniper");
    signup.findViewById(R.id.signup_submit_btn).performClick();
    for (int i = 0; i < 100 && text(signup, R.id.signup_result_tv).isEmpty(); i++) host.run(100);
    assertEquals(signup.getString(R.string.signup_done, "Sniper", "0.00"), text(signup, R.id.signup_result_tv));
  }
}
