/*
 * Drives MenuScreen through the emulator's keypad and checks its private state fields. It covers
 * cycling through entries, the settings, help, ranking and about pages, and going back to the main
 * menu. All tests share one emulator, and each starts from the main menu, set on the event thread.
 * pressAndWait is used throughout, so every assertion sees the menu after the key has been
 * handled.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
  static GameCanvas game;
  static MenuScreen menu;

  @BeforeClass
  public static void startEmulator() {
    game = Emulator.startAtMainMenu();
    menu = game.menu;
  }

  @Before
  public void mainMenu() {
    Emulator.onEventThread(() -> menu.handleCommand("主菜单"));
  }

  static int menuField(String name) {
    return (Integer) Emulator.field(menu, name);
  }

  // moves the cursor down to a main-menu entry and chooses it
  static void choose(int entry) {
    // Only moves down, but the menu wraps, so any entry the cursor can reach is found.
    while (menuField("selectedIndex") != entry)
      Emulator.pressAndWait(Emulator.DOWN);
    Emulator.pressAndWait(Emulator.FIRE);
  }

  @Test
  public void arrowsCycleTheSevenEntriesAndSkipLoadWithoutASave() {
    // From entry 0 with no save, one step down lands on 2, passing over 1; two steps up from 2
    // also pass over 1 and wrap to 6, and down from 6 wraps to 0.
    Emulator.pressAndWait(Emulator.DOWN);
    assertEquals(2, menuField("selectedIndex"));
    Emulator.pressAndWait(Emulator.UP);
    Emulator.pressAndWait(Emulator.UP);
    assertEquals(6, menuField("selectedIndex"));
    Emulator.pressAndWait(Emulator.DOWN);
    assertEquals(0, menuField("selectedIndex"));
  }

  @Test
  public void settingsKeepTheChoiceOnFireAndNotOnBack() {
    // Entry 2 opens settings (state 3); DOWN then FIRE turns sound off and goes back to state 2.
    choose(2);
    assertEquals(3, menuField("state"));
    Emulator.pressAndWait(Emulator.DOWN);
    Emulator.pressAndWait(Emulator.FIRE);
    assertFalse(menu.isSoundOn());
    assertEquals(2, menuField("state"));
    // The page opens again, the cursor moves to on, and the right soft key leaves without storing
    // that choice.
    Emulator.pressAndWait(Emulator.FIRE);
    Emulator.pressAndWait(Emulator.UP);
    Emulator.pressAndWait(Emulator.SOFT_RIGHT);
    assertFalse(menu.isSoundOn());
    assertEquals(2, menuField("state"));
    // With the cursor still on settings, the left soft key opens the page again, and after UP it
    // confirms sound on, just as FIRE does.
    Emulator.pressAndWait(Emulator.SOFT_LEFT);
    Emulator.pressAndWait(Emulator.UP);
    Emulator.pressAndWait(Emulator.SOFT_LEFT);
    assertTrue(menu.isSoundOn());
  }

  @Test
  public void helpOpensTopicsAndTurnsPages() {
    // Help is state 4. Its second topic opens page 1 with helpOpened set, DOWN turns the page, and
    // each right soft key steps back one level: first to the topic list, then to the main menu.
    choose(3);
    assertEquals(4, menuField("state"));
    Emulator.pressAndWait(Emulator.DOWN);
    Emulator.pressAndWait(Emulator.FIRE);
    assertEquals(1, menuField("helpPage"));
    assertTrue((Boolean) Emulator.field(menu, "helpOpened"));
    Emulator.pressAndWait(Emulator.DOWN);
    assertEquals(1, menuField("pageIndex"));
    Emulator.pressAndWait(Emulator.SOFT_RIGHT);
    assertFalse((Boolean) Emulator.field(menu, "helpOpened"));
    Emulator.pressAndWait(Emulator.SOFT_RIGHT);
    assertEquals(2, menuField("state"));
  }

  @Test
  public void rankingShowsTheStoredScoresBestFirst() {
    choose(4);
    // Five zeros: no score has been stored yet in this run.
    assertArrayEquals(new int[5], (int[]) Emulator.field(menu, "rankScores"));
    Emulator.pressAndWait(Emulator.SOFT_RIGHT);
    // Each round starts a new game with one life and loses it, so loseLife stores the score and
    // shows game over; FIRE then closes it back to the main menu, and the three scores come back
    // sorted.
    for (int score : new int[] { 30, 70, 50 }) {
      Emulator.onEventThread(() -> {
        game.execute("新游戏");
        game.score = score;
        game.lives = 1;
        game.loseLife();
      });
      Emulator.pressAndWait(Emulator.FIRE); // closes the game-over message
    }
    assertEquals(2, menuField("state"));
    choose(4);
    assertEquals(6, menuField("state"));
    assertArrayEquals(new int[] { 70, 50, 30, 0, 0 }, (int[]) Emulator.field(menu, "rankScores"));
    Emulator.pressAndWait(Emulator.SOFT_RIGHT);
    assertEquals(2, menuField("state"));
  }

  @Test
  public void aboutShowsTheTextAndGoesBack() {
    // About is state 7.
    choose(5);
    assertEquals(7, menuField("state"));
    Emulator.pressAndWait(Emulator.SOFT_RIGHT);
    assertEquals(2, menuField("state"));
  }
}
