/*
 * Starts a fresh emulator, checks that the splash stays for at least 15 paints before the main
 * menu (state 2) shows, and checks that with no save the cursor skips the load entry.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
  @Test
  public void splashThenMainMenu() {
    long start = System.currentTimeMillis();
    GameCanvas game = Emulator.start();
    MenuScreen menu = game.menu;
    Emulator.waitFor(() -> Emulator.field(menu, "splashImage") == null, "the main menu after the splash");
    assertTrue(System.currentTimeMillis() - start >= 14 * 80); // 15 paints of the splash
    assertEquals(2, Emulator.field(menu, "state"));
    Emulator.press(Emulator.DOWN);
    Emulator.waitFor(() -> ((Integer) Emulator.field(menu, "selectedIndex")) == 2, "the cursor to skip load");
  }
}
