/*
 * Checks that horizontal swipes move the tutorial image switcher through six drawables. A swipe
 * from right to left goes forward and wraps from the last page to the first, a swipe from left to
 * right goes back, and a 50-pixel move leaves the page unchanged. The activity is built directly
 * with Robolectric, with no Host or backend.
 */
package com.ixritec.common.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.ixritec.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
  @Test
  public void swipesStepThroughThePagesAndWrap() {
    TutorialActivity a = Robolectric.buildActivity(TutorialActivity.class).setup().get();
    ImageSwitcher pages = a.findViewById(R.id.tutView);
    int[] tut = {R.drawable.tut1, R.drawable.tut2, R.drawable.tut3, R.drawable.tut4, R.drawable.tut5, R.drawable.tut6};
    assertTrue(shows(pages, tut[0]));
    // i runs from 1 to 6, so the sixth swipe expects tut[6 % 6] = tut[0], which proves the wrap to
    // the first page.
    for (int i = 1; i <= tut.length; i++) {
      swipe(pages, 400, 100);
      assertTrue("page " + i, shows(pages, tut[i % tut.length]));
    }
    // From page 0, a backward swipe must land on tut[5], wrapping the other way.
    swipe(pages, 100, 400);
    assertTrue(shows(pages, tut[5]));
    // A move from 400 to 350 is only 50 pixels, and it must leave tut[5] shown and tut[0] absent.
    swipe(pages, 400, 350);
    assertTrue(shows(pages, tut[5]));
    assertFalse(shows(pages, tut[0]));
  }

  // Robolectric's ViewAnimator shadow keeps its own displayed index, so look at both children.
  private static boolean shows(ImageSwitcher pages, int res) {
    for (int i = 0; i < pages.getChildCount(); i++) {
      Drawable d = ((ImageView) pages.getChildAt(i)).getDrawable();
      // Children with no drawable are skipped, and the match uses the resource id each drawable
      // was created from.
      if (d != null && shadowOf(d).getCreatedFromResId() == res) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sends one down event and one up event 50 ms apart at y = 100, with no move events between, so
   * the switcher sees only the start and end x.
   */
  private static void swipe(ImageSwitcher pages, float fromX, float toX) {
    long t = SystemClock.uptimeMillis();
    pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
    pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 100, 0));
  }
}
