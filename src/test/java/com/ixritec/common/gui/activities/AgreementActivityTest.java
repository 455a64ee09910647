/*
 * Checks the consent screen. Creating it clears gdprConsent even when it was true. Agree is
 * enabled only while the checkbox is ticked, and clicking it stores consent and finishes with
 * RESULT_OK. Disagree finishes with RESULT_CANCELED and leaves no consent stored.
 */
package com.ixritec.common.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.ixritec.common.R;
import com.ixritec.common.util.preferences.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {
  @Test
  public void agreeNeedsTheBoxAndDisagreeLeavesNoConsent() {
    // Starting from true shows that creating the screen by itself resets consent.
    Preferences.gdprConsent.putBoolean(true);
    AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class).setup().get();
    assertFalse(Preferences.gdprConsent.getBoolean());
    View agree = a.findViewById(R.id.button_agree);
    View box = a.findViewById(R.id.checkbox_agreement);
    assertFalse(agree.isEnabled());
    box.performClick();
    assertTrue(agree.isEnabled());
    box.performClick();
    assertFalse(agree.isEnabled());
    // The third click ticks the box again, so agree is enabled when it is clicked.
    box.performClick();
    agree.performClick();
    assertTrue(Preferences.gdprConsent.getBoolean());
    assertTrue(a.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

    AgreementActivity d = Robolectric.buildActivity(AgreementActivity.class).setup().get();
    d.findViewById(R.id.button_disagree).performClick();
    assertTrue(d.isFinishing());
    // The consent stored by the first screen must not survive the second screen's creation and
    // disagree.
    assertFalse(Preferences.gdprConsent.getBoolean());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
  }
}
