import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SaveTest {
  static GameCanvas game;

  @BeforeClass
  public static void startEmulator() {
    game = Emulator.startAtMainMenu();
  }

  @Before
  public void newGame() {
    Emulator.onEventThread(() -> game.execute("新游戏"));
  }

  static int menuState() {
    return (Integer) Emulator.field(game.menu, "state");
  }

  static void pressAndWait(int key) {
    Emulator.press(key);
    Emulator.onEventThread(() -> {}); // after the key events
  }

  @Test
  public void theGameMenuContinuesAndComesBackFromSettingsAndHelp() {
    PlayTest.game = game;
    PlayTest.hold('6', 5);
    pressAndWait(Emulator.SOFT_LEFT);
    assertTrue(game.inMenu);
    assertEquals(5, menuState());
    int x = game.player.x;
    PlayTest.frames(3);
    assertEquals(x, game.player.x); // paused
    pressAndWait(Emulator.FIRE);
    assertFalse(game.inMenu);
    pressAndWait(Emulator.SOFT_LEFT);
    pressAndWait(Emulator.DOWN);
    for (int entry = 2; entry <= 3; entry++) {
      pressAndWait(Emulator.DOWN);
      pressAndWait(Emulator.FIRE);
      assertNotEquals(5, menuState());
      pressAndWait(Emulator.SOFT_RIGHT);
      assertEquals(5, menuState());
    }
    pressAndWait(Emulator.DOWN);
    pressAndWait(Emulator.FIRE);
    assertEquals(2, menuState()); // the main menu
  }

  @Test
  public void aSaveIsLoadedBackFromTheMainMenu() {
    Emulator.onEventThread(() -> {
      game.level = 2;
      game.stage.loadLevel();
      game.score = 340;
      game.lives = 2;
      ((Enemy) game.stage.items.elementAt(0)).remove();
    });
    PlayTest.game = game;
    PlayTest.hold('6', 6);
    Emulator.press('5');
    pressAndWait('#');
    assertEquals(2, game.message);
    int x = game.player.x, enemies = game.stage.items.size(), energy = game.player.energy;
    pressAndWait('5');
    assertEquals(0, game.message);
    assertFalse(game.inMenu);

    pressAndWait(Emulator.SOFT_LEFT);
    pressAndWait(Emulator.UP);
    pressAndWait(Emulator.UP);
    pressAndWait(Emulator.FIRE); // to the main menu
    Emulator.onEventThread(() -> {
      game.level = 1;
      game.stage.loadLevel();
      game.score = 0;
      game.player.x = 20;
    });
    pressAndWait(Emulator.DOWN);
    assertEquals(1, (int) (Integer) Emulator.field(game.menu, "selectedIndex"));
    pressAndWait(Emulator.FIRE);
    assertFalse(game.inMenu);
    assertEquals(2, game.level);
    assertEquals(340, game.score);
    assertEquals(2, game.lives);
    assertEquals(x, game.player.x);
    assertEquals(energy, game.player.energy, 2);
    assertEquals(enemies, game.stage.items.size(), 1);
  }

  @Test
  public void savingFromTheGameMenuReturnsToItWithoutTheSaveEntry() {
    pressAndWait(Emulator.SOFT_LEFT);
    pressAndWait(Emulator.DOWN);
    pressAndWait(Emulator.FIRE);
    assertEquals(2, game.message);
    assertTrue(game.inMenu);
    pressAndWait(Emulator.FIRE);
    assertEquals(0, game.message);
    assertEquals(5, menuState());
    pressAndWait(Emulator.DOWN);
    assertEquals(2, (int) (Integer) Emulator.field(game.menu, "selectedIndex"));
  }
}
