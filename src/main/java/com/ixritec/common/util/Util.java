/*
 * Static helpers for Java callers: the installed version code, string joining, empty checks, a
 * circular bitmap crop, a plain OK dialog and toasts on a given context. Each method wraps one
 * platform call, and every toast overload ends in the three-argument form.
 */
package com.ixritec.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.Toast;

public class Util {
  /**
   * The installed version code, or 0 when the package is not found.
   */
  public static int getVersionCode(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
    catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }

  public static String join(Object[] items, String separator) {
    // TextUtils.join uses each item's toString, e.g. [1, 2] with ", " gives "1, 2".
    return TextUtils.join(separator, items);
  }

  /**
   * A round picture of the bitmap's top-left square, e.g. for an avatar.
   */
  public static Bitmap createRoundedBitmap(Bitmap bitmap) {
    // The shorter side sets the size, e.g. a 300×200 bitmap gives a 200×200 result.
    int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
    Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // With CLAMP and no shader matrix, bitmap pixels map 1:1 from the top-left corner, so the
    // circle shows the top-left size×size square; pixels outside it stay transparent in the
    // ARGB_8888 result.
    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    // Centre and radius are size/2 as floats, e.g. a size of 200 gives a circle at (100,100) with
    // radius 100 that touches all four edges.
    new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
    return result;
  }

  public static boolean isEmpty(CharSequence text) {
    // True for null as well as for an empty sequence.
    return TextUtils.isEmpty(text);
  }

  public static void showInfoDialog(Context context, String title, String message) {
    new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }

  public static void showToast(Context context, String message) {
    showToast(context, message, false);
  }

  public static void showToast(Context context, int resId) {
    showToast(context, context.getString(resId), false);
  }

  /**
   * longDuration picks LENGTH_LONG, otherwise LENGTH_SHORT; the two-argument overloads always pass
   * false.
   */
  public static void showToast(Context context, String message, boolean longDuration) {
    Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
  }
}
