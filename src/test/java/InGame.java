import org.junit.Before;
import org.junit.BeforeClass;

// Tests that play: one emulator for the class, a new game before each test.
abstract class InGame {
  static GameCanvas game;

  @BeforeClass
  public static void startEmulator() {
    game = Emulator.startAtMainMenu();
  }

  @Before
  public void newGame() {
    // The new game starts on the emulator's event thread, so it never lands halfway through a
    // paint.
    Emulator.onEventThread(() -> game.execute("新游戏"));
  }
}
