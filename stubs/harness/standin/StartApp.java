// The start command's host (no test): runs the app in Robolectric against the backend stand-in.
// -Dactivity=gui.LotteryActivity (after the start) and -Dextras=TAG=CHEST,... open another screen;
// -Dclick=instruction_tv taps the view with that id there.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    Host.startBackend();
    Host host = new Host();
    String packageName = RuntimeEnvironment.getApplication().getPackageName();
    Activity shown = host.startApp();
    String name = System.getProperty("activity", "");
    if (!name.isEmpty()) {
      Intent intent = new Intent().setClassName(packageName, packageName + "." + name);
      for (String extra : System.getProperty("extras", "").split(",")) {
        if (extra.contains("=")) {
          intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
      }
      host.launch(intent);
      host.run(3000);
      shown = host.top();
    }
    String click = System.getProperty("click", "");
    if (!click.isEmpty()) {
      shown.findViewById(Host.id(shown, click)).performClick();
      host.run(1000);
    }
    File png = new File(System.getProperty("png", "target/screen.png"));
    Host.savePng(shown, png);
    Dialog dialog = ShadowDialog.getLatestDialog();
    StringBuilder dialogText = new StringBuilder();
    if (dialog != null && dialog.isShowing()) {
      Host.collect(dialog.getWindow().getDecorView(), dialogText.append("--- dialog\n"));
    }
    System.out.println("=== " + shown.getClass().getName() + " (" + png.getAbsolutePath() + ")\n"
        + Host.screenText(shown) + dialogText + "===");
  }
}
