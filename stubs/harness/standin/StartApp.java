// The start command's host (no test): runs the app in Robolectric against the backend stand-in.
// -Dactivity=gui.LotteryActivity (after the start) and -Dextras=TAG=CHEST,... open another screen.
package standin;

import android.app.Activity;
import android.content.Intent;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
    File png = new File(System.getProperty("png", "target/screen.png"));
    Host.savePng(shown, png);
    System.out.println("=== " + shown.getClass().getName() + " (" + png.getAbsolutePath() + ")\n"
        + Host.screenText(shown) + "===");
  }
}
