// Host stand-in: plays Android's part for the start command and the tests (no device here). It
// starts the backend stand-in, launches activities in Robolectric, starts what they start, hands
// results back, answers the sign-in stand-in with an account and, as the user, ticks the consent.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Host {
  private static class Entry {
    ActivityController<? extends Activity> controller;
    Activity parent;
    IntentForResult request;
  }

  private final List<Entry> stack = new ArrayList<>();
  public String account = "player@example.com";
  public final List<Intent> outside = new ArrayList<>();

  /** Starts the backend stand-in once per JVM and points the app's host setting at it. */
  public static void startBackend() throws java.io.IOException {
    if (System.getProperty("api.host") == null) {
      System.setProperty("api.host", "http://127.0.0.1:" + BackendServer.start(0));
    }
  }

  public Activity launch(Intent intent) {
    return push(intent, null, null);
  }

  /** Starts the app at its launcher and runs it to the main screen. */
  public Activity startApp() throws InterruptedException {
    String packageName = RuntimeEnvironment.getApplication().getPackageName();
    launch(new Intent().setClassName(packageName, packageName + ".gui.LaunchActivity"));
    return runUntil("MainActivity", 30000);
  }

  public Activity top() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
  }

  /** Runs the app until an activity of that simple name is on top and settled, or the time is up. */
  public Activity runUntil(String simpleName, long timeoutMs) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMs;
    while (System.currentTimeMillis() < end) {
      step();
      Activity top = top();
      if (top != null && top.getClass().getSimpleName().equals(simpleName) && !top.isFinishing()) {
        run(300);
        return top();
      }
      Thread.sleep(20);
    }
    return top();
  }

  /** Runs the app for that long. */
  public void run(long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      step();
      Thread.sleep(20);
    }
  }

  private void step() {
    shadowOf(Looper.getMainLooper()).idle();
    // Robolectric keeps one list of started activities for all; the top one is their starter.
    IntentForResult next = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
    if (next != null) {
      start(top(), next);
    }
    for (Entry entry : new ArrayList<>(stack)) {
      Activity activity = entry.controller.get();
      if (activity.isFinishing()) {
        stack.remove(entry);
        entry.controller.pause().stop().destroy();
        if (entry.parent != null && entry.request.requestCode >= 0) {
          shadowOf(entry.parent).receiveResult(entry.request.intent, shadowOf(activity).getResultCode(),
              shadowOf(activity).getResultIntent());
        }
      }
    }
    Activity top = top();
    if (top != null && top.getClass().getSimpleName().equals("AgreementActivity")) {
      CompoundButton box = top.findViewById(id(top, "checkbox_agreement"));
      if (!box.isChecked()) {
        box.setChecked(true);
        top.findViewById(id(top, "button_agree")).performClick();
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void start(Activity from, IntentForResult next) {
    if (GoogleSignInApi.ACTION_SIGN_IN.equals(next.intent.getAction())) {
      shadowOf(from).receiveResult(next.intent, Activity.RESULT_OK,
          new Intent().putExtra(GoogleSignInApi.EXTRA_EMAIL, account));
    } else if (next.intent.getComponent() != null) {
      push(next.intent, from, next);
    } else {
      outside.add(next.intent);
    }
  }

  private Activity push(Intent intent, Activity parent, IntentForResult request) {
    try {
      Entry entry = new Entry();
      entry.controller = Robolectric.buildActivity(
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
      entry.parent = parent;
      entry.request = request;
      stack.add(entry);
      return entry.controller.get();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  public static int id(Activity activity, String name) {
    return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
  }

  /** The texts of the shown TextViews (buttons and the action bar title included) and backend web pages, one a line. */
  public static String screenText(Activity activity) {
    StringBuilder out = new StringBuilder();
    collect(activity.getWindow().getDecorView(), out);
    return out.toString();
  }

  static void collect(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append(((TextView) view).getText()).append('\n');
    }
    // Robolectric draws no web page: the host shows the text of a backend page that a WebView loaded.
    String url = view instanceof WebView ? ((WebView) view).getUrl() : null;
    if (url != null && url.startsWith(System.getProperty("api.host", "-"))) {
      try (InputStream page = new URL(url).openStream()) {
        out.append(new String(page.readAllBytes(), StandardCharsets.UTF_8).replaceAll("<[^>]+>", "\n")
            .replaceAll("\n+", "\n").trim()).append('\n');
      } catch (IOException e) {
        out.append(e).append('\n');
      }
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }

  public static void savePng(Activity activity, File file) throws Exception {
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
