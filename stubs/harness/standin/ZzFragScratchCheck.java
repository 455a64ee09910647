package standin;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzFragScratchCheck {
  Host host;
  String pkg;

  Activity open(String tag, android.os.Parcelable ps) throws Exception {
    Intent i = new Intent().setClassName(pkg, pkg + ".gui.activities.FragmentActivity").putExtra("TAG", tag);
    if (ps != null) i.putExtra("PAY_SYSTEM", ps);
    host.launch(i);
    host.run(1500);
    Activity a = host.top();
    System.out.println("=== " + tag + "\n" + Host.screenText(a) + "toast=" + ShadowToast.getTextOfLatestToast());
    return a;
  }

  void click(Activity a, String id) throws Exception {
    a.findViewById(Host.id(a, id)).performClick();
    host.run(1500);
    System.out.println("--- after " + id + "\n" + Host.screenText(a) + "toast=" + ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void all() throws Exception {
    Host.startBackend();
    host = new Host();
    pkg = RuntimeEnvironment.getApplication().getPackageName();
    host.launch(new Intent().setClassName(pkg, pkg + ".gui.LaunchActivity"));
    host.runUntil("MainActivity", 30000);
    Activity a = open("CHEST", null);
    click(a, "chest_open_btn");
    a = open("BONUS_CODE", null);
    click(a, "bonus_code_btn");
    ((EditText) a.findViewById(Host.id(a, "bonus_code_et"))).setText("WELCOME");
    click(a, "bonus_code_btn");
    click(a, "bonus_code_btn");
    a = open("ENTER_BONUS_CODE", null);
    a = open("CASHBACK", null);
    click(a, "cashback_start_btn");
    a = open("CYBERSPORT", null);
    click(a, "cybersport_start_btn");
    a = open("EVENTS", null);
    RecyclerView rv = a.findViewById(Host.id(a, "events_rv"));
    System.out.println("events rows=" + rv.getAdapter().getItemCount());
    open("SUPPORT", null);
    open("FAQ", null);
    open("PRIVACY", null);
    open("USER_AGREEMENT", null);
    open("OFFERWALLS", null);
    open("ACCOUNT_FRAGMENT", null);
    a = open("BLACKMARKET", new com.ixritec.common.network.models.profile.PaySystemDto(1, "PUBG", 1.0));
    click(a, "blackmarket_try_btn");
    // games
    host.launch(new Intent().setClassName(pkg, pkg + ".gui.activities.GameActivity"));
    host.run(2000);
    a = host.top();
    System.out.println("=== GAME\n" + Host.screenText(a));
    RecyclerView games = a.findViewById(Host.id(a, "game_main_games_rv"));
    games.measure(1000, 1000); games.layout(0, 0, 1000, 1000);
    games.findViewHolderForAdapterPosition(0).itemView.performClick();
    host.run(2000);
    System.out.println("--- tap mission (no file)\n" + Host.screenText(host.top()) + "toast=" + ShadowToast.getTextOfLatestToast());
    File f = new File(a.getFilesDir(), "games/1/index.html");
    f.getParentFile().mkdirs();
    java.nio.file.Files.writeString(f.toPath(), "<html></html>");
    games.findViewHolderForAdapterPosition(0).itemView.performClick();
    host.run(2000);
    Fragment player = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(Host.id(a, "container"));
    System.out.println("player=" + player.getClass().getSimpleName());
    player.getClass().getMethod("finish", int.class, boolean.class).invoke(player, 150, true);
    host.run(2000);
    System.out.println("--- finished\n" + Host.screenText(a));
    a.onBackPressed();
    host.run(2000);
    System.out.println("--- back\n" + Host.screenText(a));
    a.findViewById(Host.id(a, "game_main_info_cl")).performClick();
    host.run(2000);
    System.out.println("--- top\n" + Host.screenText(a));
  }
}
