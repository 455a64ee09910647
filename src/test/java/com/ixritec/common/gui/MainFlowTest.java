/*
 * Covers the start flow that startApp runs for a given account and the state it leaves. The first
 * test checks that consent and a session id are stored and that the main screen shows a "Player N"
 * name equal to the stored userName and a 1.00 balance. The second test pushes a stale profile
 * with IxriTecClient.submitSticky and waits for the main screen to replace it, then checks that
 * the play button opens FragmentActivity with TAG CYBERSPORT. The third test resets the
 * OfferProviderManager singleton by reflection, so the providers are set up from this sign-in's
 * profile. JUnit creates a new instance for each test, so app and host are fresh each time.
 */
package com.ixritec.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixritec.common.R;
import com.ixritec.common.gui.activities.FragmentActivity;
import com.ixritec.common.providers.OfferProvider;
import com.ixritec.common.providers.OfferProviderController;
import com.ixritec.common.providers.OfferProviderManager;
import com.ixritec.common.util.IxriTecClient;
import com.ixritec.common.util.UserProfile;
import com.ixritec.common.util.preferences.Preferences;
import com.ixritec.common.util.preferences.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final Host host = new Host();

  @Before
  public void backend() throws Exception {
    Host.startBackend();
  }

  /**
   * The account must be set before startApp is called. The activity that startApp ends on is
   * returned, and the first test asserts it is MainActivity.
   */
  private Activity start(String account) throws Exception {
    host.account = account;
    return host.startApp();
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void startGoesFromConsentAndSignInToMain() throws Exception {
    Activity main = start("flow-start@example.com");
    assertEquals(MainActivity.class, main.getClass());
    assertTrue(Preferences.gdprConsent.getBoolean());
    assertFalse(Preferences.activeSessionId.getString().isEmpty());
    assertTrue(text(main, R.id.main_name_tv).matches("Player \\d+"));
    assertEquals(UserPreferences.userName.getString(), text(main, R.id.main_name_tv));
    assertEquals("1.00", text(main, R.id.main_balance_tv));
  }

  @Test
  public void mainShowsProfileAnswerAndTwitchOpensCybersport() throws Exception {
    start("flow-main@example.com");
    // The stale copy is loaded from the saved settings and changed so its name and balance differ
    // from the server's. "9.99" is the marker the wait loop polls on.
    UserProfile stale = UserProfile.loadFromSettings();
    stale.userName = "stale";
    stale.balanceStr = "9.99";
    IxriTecClient.submitSticky(stale);
    Activity main = host.launch(new Intent(app, MainActivity.class));
    // Polls at most 100 times with host.run(100) while the balance still shows the stale 9.99.
    for (int i = 0; i < 100 && text(main, R.id.main_balance_tv).equals("9.99"); i++) host.run(100);
    assertEquals("1.00", text(main, R.id.main_balance_tv));
    assertTrue(text(main, R.id.main_name_tv).matches("Player \\d+"));
    main.findViewById(R.id.ivPlay).performClick();
    // getNextStartedActivity returns the intent the shadow recorded, without starting that
    // activity.
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(FragmentActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("CYBERSPORT", next.getStringExtra("TAG"));
  }

  @Test
  public void offerProvidersInitFromProfile() throws Exception {
    // Clearing the static instance field makes getInstance build a new manager during this
    // sign-in, instead of reusing one left by an earlier test in the same JVM.
    java.lang.reflect.Field single = OfferProviderManager.class.getDeclaredField("instance");
    single.setAccessible(true);
    single.set(null, null);
    start("flow-offers@example.com");
    host.run(500);
    OfferProviderManager m = OfferProviderManager.getInstance();
    // Seven providers must be initialized, and the Unity Ads controller among them must be
    // initialized with a video ready.
    assertEquals(7, m.getInitedOfferProviders().size());
    assertFalse(m.getAvailableOfferProviders().isEmpty());
    OfferProviderController unity = m.getProviderController(OfferProvider.UNITYADS);
    assertTrue(unity.isInitialized());
    assertTrue(unity.isVideoAvailable());
    assertNotNull(m.getVideoProvider());
  }
}
