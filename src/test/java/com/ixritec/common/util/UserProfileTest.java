package com.ixritec.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixritec.common.api.Responses;
import com.ixritec.common.api.profile.EventData;
import com.ixritec.common.api.profile.UserResponse;
import com.ixritec.common.util.preferences.Preferences;
import com.ixritec.common.util.preferences.UserPreferences;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
  @Test
  public void updateFromResponseThenSaveAndLoad() {
    UserPreferences.gainedRef.putString("5.00");
    UserProfile p = UserProfile.loadFromSettings();
    Responses.UserAccountResponse r = new Responses.UserAccountResponse();
    r.user = new UserResponse.User();
    r.user.id = 42;
    r.user.userId = "R42";
    r.user.balanceAsString = "3.50";
    r.user.balance = 350L;
    r.user.gameName = "Sniper";
    r.user.gameUid = "U1";
    r.user.paySystemId = 2;
    r.gainedMoney = "4.00";
    r.minimalSum = 50L;
    r.userName = "Player 42";
    r.events = Collections.singletonList(new EventData());
    p.updateFromResponse(r);
    assertEquals("42", p.userId);
    assertEquals("R42", p.refCode);
    assertEquals("50", p.minSumStr);
    assertEquals("5.00", p.gainedRefStr);
    assertSame(r.events, p.eventList);
    assertNull(p.withdrawalList);

    SharedPreferences.Editor editor =
        RuntimeEnvironment.getApplication().getSharedPreferences("conf", Context.MODE_PRIVATE).edit();
    p.saveToSettings(editor);
    editor.commit();
    UserProfile q = UserProfile.loadFromSettings();
    assertEquals("42", Preferences.userId.getString());
    assertEquals("R42", q.refCode);
    assertEquals("3.50", q.balanceStr);
    assertEquals(Long.valueOf(350), q.balance);
    assertEquals("Sniper", q.gameName);
    assertEquals("U1", q.gameUid);
    assertEquals(2, q.psId);
    assertEquals("4.00", q.gainedStr);
    assertEquals("5.00", q.gainedRefStr);
    assertEquals("50", q.minSumStr);
    assertEquals("Player 42", q.userName);
    assertNull(q.eventList);
  }
}
