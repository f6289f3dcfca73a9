/*
 * Exercises the in-game menu and saving by pressing keys in the emulator against the running game
 * inherited from InGame, then reading game fields and private menu fields through Emulator.field.
 * Menu state 5 is the value seen while the game menu is open, and 2 is the main menu. Each test
 * leaves the game in a different place, so each one starts from its own key sequence.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SaveTest extends InGame {
  /**
   * Unboxes the menu's private state field; the value is compared against 5 and 2 below.
   */
  static int menuState() {
    return (Integer) Emulator.field(game.menu, "state");
  }

  @Test
  public void theGameMenuContinuesAndComesBackFromSettingsAndHelp() {
    Emulator.hold('6', 5);
    Emulator.pressAndWait(Emulator.SOFT_LEFT);
    assertTrue(game.inMenu);
    assertEquals(5, menuState());
    int x = game.player.x;
    Emulator.frames(3);
    assertEquals(x, game.player.x); // paused
    Emulator.pressAndWait(Emulator.FIRE);
    assertFalse(game.inMenu);
    Emulator.pressAndWait(Emulator.SOFT_LEFT);
    Emulator.pressAndWait(Emulator.DOWN);
    // Entries 2 and 3 each open a screen that leaves state 5, and SOFT_RIGHT must bring the game
    // menu back.
    for (int entry = 2; entry <= 3; entry++) {
      Emulator.pressAndWait(Emulator.DOWN);
      Emulator.pressAndWait(Emulator.FIRE);
      assertNotEquals(5, menuState());
      Emulator.pressAndWait(Emulator.SOFT_RIGHT);
      assertEquals(5, menuState());
    }
    Emulator.pressAndWait(Emulator.DOWN);
    Emulator.pressAndWait(Emulator.FIRE);
    assertEquals(2, menuState()); // the main menu
  }

  @Test
  public void aSaveIsLoadedBackFromTheMainMenu() {
    // Builds a state unlike a fresh level 1 (level 2, score 340, two lives, one enemy removed) so
    // that the later load can be recognised.
    Emulator.onEventThread(() -> {
      game.level = 2;
      game.stage.loadLevel();
      game.score = 340;
      game.lives = 2;
      ((Enemy) game.stage.items.elementAt(0)).remove();
    });
    Emulator.hold('6', 6);
    Emulator.press('5');
    Emulator.pressAndWait('#');
    assertEquals(2, game.message);
    // Snapshot taken once the save message is up, to compare against the loaded game.
    int x = game.player.x, enemies = game.stage.items.size(), energy = game.player.energy;
    Emulator.pressAndWait('5');
    assertEquals(0, game.message);
    assertFalse(game.inMenu);

    Emulator.pressAndWait(Emulator.SOFT_LEFT);
    Emulator.pressAndWait(Emulator.UP);
    Emulator.pressAndWait(Emulator.UP);
    Emulator.pressAndWait(Emulator.FIRE); // to the main menu
    // Overwrites the live state so the final asserts can pass only if the values come from the
    // save.
    Emulator.onEventThread(() -> {
      game.level = 1;
      game.stage.loadLevel();
      game.score = 0;
      game.player.x = 20;
    });
    Emulator.pressAndWait(Emulator.DOWN);
    // Index 1 is the load entry; StartTest shows the cursor skipping it when no save exists.
    assertEquals(1, (int) (Integer) Emulator.field(game.menu, "selectedIndex"));
    Emulator.pressAndWait(Emulator.FIRE);
    assertFalse(game.inMenu);
    assertEquals(2, game.level);
    assertEquals(340, game.score);
    assertEquals(2, game.lives);
    assertEquals(x, game.player.x);
    // The tolerances allow for frames that run between the snapshot and the load.
    assertEquals(energy, game.player.energy, 2);
    assertEquals(enemies, game.stage.items.size(), 1);
  }

  @Test
  public void savingFromTheGameMenuReturnsToItWithoutTheSaveEntry() {
    Emulator.pressAndWait(Emulator.SOFT_LEFT);
    Emulator.pressAndWait(Emulator.DOWN);
    Emulator.pressAndWait(Emulator.FIRE);
    assertEquals(2, game.message);
    assertTrue(game.inMenu);
    Emulator.pressAndWait(Emulator.FIRE);
    assertEquals(0, game.message);
    assertEquals(5, menuState());
    // The save entry is gone, so one DOWN now lands on index 2.
    Emulator.pressAndWait(Emulator.DOWN);
    assertEquals(2, (int) (Integer) Emulator.field(game.menu, "selectedIndex"));
  }
}
