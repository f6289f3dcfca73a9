import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
  @Test
  public void splashThenMainMenu() {
    GameCanvas game = Emulator.start();
    MenuScreen menu = game.menu;
    assertEquals(1, Emulator.field(menu, "state"));
    Emulator.waitFor(() -> ((Integer) Emulator.field(menu, "state")) == 2, "the main menu after the splash");
    Emulator.press(Emulator.DOWN);
    Emulator.waitFor(() -> ((Integer) Emulator.field(menu, "selectedIndex")) == 2, "the cursor to skip load");
  }
}
