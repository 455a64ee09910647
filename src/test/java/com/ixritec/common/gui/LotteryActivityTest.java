/*
 * Exercises the chest screen after sign-in. It checks the title, price and jackpot texts, then a
 * free first attempt that starts a video and adds the prize payment to the balance. The next chest
 * costs 100 cents: it is refused with a toast when the balance is 99 or when there is no network,
 * and accepted once the network is back. A listener counts video starts, so the test can tell
 * attempts that reached the video from those refused before it. After each attempt the prize
 * payment is read by reflection from the activity's lotteryPrizeData field.
 */
package com.ixritec.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.ixritec.common.R;
import com.ixritec.common.api.profile.ChestPrizeData;
import com.ixritec.common.providers.OfferProvider;
import com.ixritec.common.providers.OfferProviderManager;
import com.ixritec.common.util.UnityAdsListener;
import com.ixritec.common.util.preferences.UserPreferences;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
  @Before
  public void backend() throws Exception {
    Host.startBackend();
  }

  @Test
  public void chestInfoAttemptsAndChecks() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Host host = new Host();
    host.account = "j4-chest@example.com";
    host.startApp();
    host.run(1000);
    // The video must be ready before any attempt, because the counter below expects each accepted
    // attempt to start exactly one video.
    assertTrue(OfferProviderManager.getInstance().getProviderController(OfferProvider.UNITYADS).isVideoAvailable());
    // A one-element array lets the anonymous listener change the count.
    int[] videos = {0};
    UnityAds.addListener(new UnityAdsListener() {
      @Override
      public void onUnityAdsStart(String placementId) {
        videos[0]++;
      }
    });
    LotteryActivity a = (LotteryActivity) host.launch(new Intent(app, LotteryActivity.class));
    host.run(1000);
    String coins = " " + a.getString(R.string.currency_short);
    assertEquals(a.getString(R.string.open_chest_and_get_money, 1000),
        ((TextView) a.mainTitle.getCurrentView()).getText().toString());
    // The first chest is free, and the jackpot text shows 1000.
    assertEquals("0" + coins, a.openPriceTextView.getText().toString());
    assertEquals("1000" + coins, a.jackpotSumTextView.getText().toString());
    long balance = UserPreferences.balance.getLong();
    attempt(host, a);
    assertEquals(1, videos[0]);
    // The free attempt adds only the payment. The label shows balance / 100 with integer division,
    // so 150 cents shows as "1" followed by the currency.
    balance += payment(a);
    assertEquals(balance, UserPreferences.balance.getLong());
    assertEquals(balance / 100 + coins, a.balanceTextView.getText().toString());
    // The prize view is visible exactly when the payment is above zero.
    assertEquals(payment(a) > 0, a.prizeTextView.getVisibility() == View.VISIBLE);

    a.openNewChestButton.performClick();
    // After a new chest is started, the price becomes 1 coin, which is 100 cents.
    assertEquals("1" + coins, a.openPriceTextView.getText().toString());
    // 99 cents is one short of the 100-cent price, so the attempt must be refused with the
    // no_balance_for_open toast and no video.
    UserPreferences.balance.putLong(99);
    attempt(host, a);
    assertEquals(a.getString(R.string.no_balance_for_open), ShadowToast.getTextOfLatestToast());
    ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = cm.getActiveNetworkInfo();
    // Removing the active network while restoring the balance tests the connection check on its
    // own. The original NetworkInfo is kept so it can be put back.
    shadowOf(cm).setActiveNetworkInfo(null);
    UserPreferences.balance.putLong(balance);
    attempt(host, a);
    assertEquals(a.getString(R.string.not_connect_message), ShadowToast.getTextOfLatestToast());
    // Neither refused attempt started a video or changed the balance.
    assertEquals(1, videos[0]);
    assertEquals(balance, UserPreferences.balance.getLong());

    shadowOf(cm).setActiveNetworkInfo(network);
    attempt(host, a);
    assertEquals(2, videos[0]);
    // A paid attempt takes 100 and adds the new payment: from 250 cents with a payment of 50, the
    // balance becomes 250 - 100 + 50 = 200.
    assertEquals(balance - 100 + payment(a), UserPreferences.balance.getLong());
    a.finish();
    host.run(200);
  }

  /**
   * Clicks the chest switcher and gives the host 1500 to handle the attempt.
   */
  private static void attempt(Host host, LotteryActivity a) throws Exception {
    a.chestSwitcher.performClick();
    host.run(1500);
  }

  /**
   * Reads lotteryPrizeData by reflection, with setAccessible allowing the read whatever the
   * field's access. It throws NoSuchFieldException if the field is renamed and
   * NullPointerException while the field is still null.
   */
  private static long payment(LotteryActivity a) throws Exception {
    Field f = LotteryActivity.class.getDeclaredField("lotteryPrizeData");
    f.setAccessible(true);
    return ((ChestPrizeData) f.get(a)).payment;
  }
}
