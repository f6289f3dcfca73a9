/*
 * Plays real stage data in the emulator and checks the rules a player sees. It covers starting a
 * stage, movement limits and the camera, shooting and scoring, pickups, damage and the safe time
 * after a hit, the super shot, clearing stages, losing lives, and the HUD pixels. Game fields are
 * set on the event thread to put the player next to a chosen enemy or hazard. Results are awaited
 * by polling, because the loop keeps advancing on its own. Helpers find actors by type, either in
 * the stage list or in a manager's private Vector.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PlayTest extends InGame {
  /**
   * Returns the first stage item of the type, in list order, and fails the test when none matches.
   */
  static Enemy firstEnemy(int type) {
    for (int i = 0; i < game.stage.items.size(); i++)
      if (((Enemy) game.stage.items.elementAt(i)).type == type)
        return (Enemy) game.stage.items.elementAt(i);
    throw new AssertionError("no enemy of type " + type);
  }

  /**
   * Reads a manager's private Vector by name, such as effects or bullets, and checks whether any
   * actor in it has the type.
   */
  static boolean has(Object manager, String list, int type) {
    Vector actors = (Vector) Emulator.field(manager, list);
    for (int i = 0; i < actors.size(); i++)
      if (((Actor) actors.elementAt(i)).type == type)
        return true;
    return false;
  }

  @Test
  public void newGameFromTheMainMenuStartsStageOne() {
    Emulator.onEventThread(() -> {
      // Level is set to 0 first, so the assertions can show that the key really started over at
      // level 1; FIRE then picks the menu's current entry, which is expected to start a new game.
      game.level = 0;
      game.menu.handleCommand("主菜单");
      game.inMenu = true;
    });
    Emulator.press(Emulator.FIRE);
    Emulator.waitFor(() -> !game.inMenu, "the game to start");
    assertEquals(1, game.level);
    assertEquals(51, game.stage.items.size());
    assertEquals(0, game.score);
    assertEquals(3, game.player.health);
    assertEquals(20, game.player.x);
    assertEquals(GameCanvas.GROUND_Y, game.player.y);
    // Energy is already rising by one per frame, but cannot be full yet.
    assertTrue(game.player.energy < Player.ENERGY_FULL);
  }

  @Test
  public void walkingAndJumpingKeepThePlayerInTheStageAndTheViewOnHer() {
    // Holding LEFT moves her 5 pixels a frame until the clamp stops her at 0; the two extra frames
    // check that she stays there.
    walkUntil(Emulator.LEFT, () -> game.player.x == 0, "the stage's left end");
    Emulator.frames(2);
    assertEquals(0, game.player.x);
    // '6' is KEY_NUM6, which walks right just as RIGHT does.
    walkUntil('6', () -> game.player.x > 30, "walking right");
    int x = game.player.x;
    assertEquals(2, game.player.direction);
    // A '2' jump has no sideways speed, so she lands at the same x; a '1' jump turns her left and
    // carries her left.
    jump('2');
    assertEquals(x, game.player.x);
    jump('1');
    assertTrue(game.player.x < x);
    assertEquals(1, game.player.direction);
    // Placed at the end, she is clamped to 2560 - 24 = 2536, and the camera stops at its limit of
    // 2560 - 176.
    Emulator.onEventThread(() -> game.player.x = GameCanvas.STAGE_END);
    Emulator.frames(2);
    assertEquals(GameCanvas.STAGE_END - game.player.width, game.player.x);
    assertEquals(GameCanvas.STAGE_END - 176, Actor.camera.x);
    Emulator.onEventThread(() -> game.player.x = 1000);
    Emulator.frames(2);
    // At x 1000 the camera centres her: 1000 + 24 / 2 - 176 / 2 = 924.
    assertEquals(1000 + 12 - 88, Actor.camera.x);
  }

  static void walkUntil(int key, BooleanSupplier condition, String what) {
    // Holds the key until the condition is met; releasing it also stops walking.
    Emulator.display().keyPressed(key);
    Emulator.waitFor(condition, what);
    Emulator.display().keyReleased(key);
  }

  static void jump(int key) {
    Emulator.press(key);
    Emulator.waitFor(() -> game.player.y < GameCanvas.GROUND_Y, "the jump");
    // Waits for lift-off, then for landing, which Player's gravity makes about 19 frames later.
    Emulator.waitFor(() -> game.player.y == GameCanvas.GROUND_Y, "the landing");
  }

  @Test
  public void aShotKillsAnEnemyForTenPoints() {
    Enemy enemy = firstEnemy(2);
    // Up to 20 tries: each one puts her 40 pixels left of the enemy, facing it, fires with '5' and
    // waits three frames.
    for (int i = 0; i < 20 && enemy.alive; i++) {
      Emulator.onEventThread(() -> {
        game.player.x = enemy.x - 40;
        game.player.direction = 2;
      });
      Emulator.press('5');
      Emulator.frames(3);
    }
    assertFalse(enemy.alive);
    assertEquals(10, game.score);
    assertTrue(has(game.effects, "effects", 10)); // its points
    assertTrue(has(game.effects, "effects", 2)); // it flies off
  }

  @Test
  public void walkingIntoDropsScoresAndHeals() {
    Emulator.onEventThread(() -> {
      game.player.health = 2;
      // Three drops, 12 pixels apart, ahead of her start at x 20; walking right picks up all
      // three, which together must give 60 points and bring health from 2 back to 3.
      game.drops.drop(50, GameCanvas.GROUND_Y, 1);
      game.drops.drop(62, GameCanvas.GROUND_Y, 2);
      game.drops.drop(74, GameCanvas.GROUND_Y, 3);
    });
    walkUntil(Emulator.RIGHT, () -> game.score == 60, "fruit and diamond");
    assertEquals(3, game.player.health);
  }

  @Test
  public void enemiesThornsAndStonesEachCostOneHealth() {
    Enemy enemy = firstEnemy(2);
    Emulator.onEventThread(() -> game.player.x = enemy.x);
    Emulator.waitFor(() -> game.player.health == 2, "the enemy's touch");
    // This second placement falls within her 15-frame hurtTimer, so health must stay at 2.
    Emulator.onEventThread(() -> game.player.x = enemy.x);
    Emulator.frames(3);
    assertEquals(2, game.player.health); // no harm again at once
    Emulator.waitFor(() -> game.player.hurtTimer == 0, "the end of the safe time");
    Emulator.onEventThread(() -> game.player.x = 910); // on the thorns at 920
    Emulator.waitFor(() -> game.player.health == 1, "the thorn");

    Emulator.onEventThread(() -> {
      // Stage 3 is loaded in place with the same player, and her health is reset, so the stone's
      // damage shows as 3 dropping to 2.
      game.level = 3;
      game.stage.loadLevel();
      Enemy boss = firstEnemy(9);
      boss.hit = true; // the boss itself does not touch
      boss.hitTimer = 10000;
      game.player.health = 3;
      game.player.x = 2325; // under the stone that falls at 2330
    });
    Emulator.waitFor(() -> game.player.health == 2, "a stone");
  }

  @Test
  public void nineSendsTheSuperShotOnlyWithAFullBar() {
    // With energy at 0, the first '9' does nothing; the bar then refills one per frame, and the
    // hint appears when it reaches 50.
    Emulator.onEventThread(() -> game.player.energy = 0);
    Emulator.press('9');
    Emulator.frames(1);
    assertFalse(has(game.shots, "bullets", 3));
    Emulator.waitFor(() -> has(game.effects, "effects", 7), "the hint");
    assertEquals(Player.ENERGY_FULL, game.player.energy);
    Emulator.press('9');
    Emulator.waitFor(() -> has(game.shots, "bullets", 3), "the super shot");
    // superAttack sets energy to 0; the bound allows for the frame or two of refill before this
    // check.
    assertTrue(game.player.energy < 3);
    Emulator.waitFor(() -> !has(game.shots, "bullets", 3), "the shot to come back");
  }

  @Test
  public void killingTheBossClearsTheStageAndTheThirdEndsTheGame() {
    killBoss();
    // The stage 1 boss adds 100 points and shows message 1; the key press then goes through
    // closeMessage, which raises the level and builds stage 2.
    Emulator.waitFor(() -> game.message == 1, "stage cleared");
    assertEquals(100, game.score);
    Emulator.press('5');
    Emulator.waitFor(() -> game.level == 2 && game.message == 0, "stage 2");
    assertEquals(71, game.stage.items.size());

    Emulator.onEventThread(() -> {
      // Level 3 is set by hand, so killing its boss makes endGame store the score, 200 after two
      // bosses, and show message 5.
      game.level = 3;
      game.stage.loadLevel();
    });
    killBoss();
    Emulator.waitFor(() -> game.message == 5, "all stages cleared");
    assertEquals(200, new ScoreLoader().loadScores()[0]);
    Emulator.press('5');
    Emulator.waitFor(() -> game.inMenu && game.message == 0, "the main menu");
    assertEquals(2, Emulator.field(game.menu, "state"));
  }

  static void killBoss() {
    Emulator.onEventThread(() -> {
      Enemy boss = firstEnemy(9);
      // With health 1, one normal shot from 40 pixels to its left is enough.
      boss.health = 1;
      game.player.x = boss.x - 40;
      game.player.direction = 2;
    });
    Emulator.press('5');
  }

  @Test
  public void losingAllHealthCostsALifeAndTheLastEndsTheGame() {
    Enemy enemy = firstEnemy(2);
    Emulator.onEventThread(() -> {
      // One touch at health 1 kills her: Player.hit removes her and adds the type 6 death effect,
      // and loseLife follows when her 15-frame timer ends.
      game.player.health = 1;
      game.player.x = enemy.x;
    });
    Emulator.waitFor(() -> has(game.effects, "effects", 6), "the death image");
    assertEquals(0xffffff, deathCellAtFrame3() & 0xffffff); // the sheet's second cell
    Emulator.waitFor(() -> game.message == 6, "a life lost");
    assertEquals(2, game.lives);
    // Closing message 6 restarts the stage with a new player, at full health and x 20.
    Emulator.press('5');
    Emulator.waitFor(() -> game.message == 0, "the stage to restart");
    assertEquals(3, game.player.health);
    assertEquals(20, game.player.x);

    Emulator.onEventThread(() -> {
      // With one life left, the next death ends the game and stores 70 in the ranking.
      game.lives = 1;
      game.score = 70;
      game.player.health = 1;
      game.player.x = enemy.x;
    });
    Emulator.waitFor(() -> game.message == 4, "game over");
    assertTrue(IntStream.of(new ScoreLoader().loadScores()).anyMatch(score -> score == 70));
    Emulator.press('5');
    Emulator.waitFor(() -> game.inMenu, "the main menu");
  }

  @Test
  public void theHudShowsHealthScoreAndEnergy() {
    int[] before = hud();
    Emulator.onEventThread(() -> {
      game.player.health = 1;
      game.score = 1230;
    });
    int[] after = hud();
    // Pixels are indexed y * 176 + x, so 8 * 176 + 14 is row 8 of the second health box, which
    // spans x 14..21; 8 * 176 + 4 is in the first box.
    assertEquals(0xff0000, before[8 * 176 + 14] & 0xffffff); // second health box
    assertNotEquals(0xff0000, after[8 * 176 + 14] & 0xffffff);
    assertEquals(0xff0000, after[8 * 176 + 4] & 0xffffff);
    int score = 0, yellow = 0;
    // Any changed pixel in the 76-by-14 top-right area shows that the score text was redrawn.
    for (int x = 100; x < 176; x++)
      for (int y = 0; y < 14; y++)
        score += before[y * 176 + x] != after[y * 176 + x] ? 1 : 0;
    // Row 18 crosses the energy bar filled from x 5; the count of yellow pixels is its length, and
    // it may differ by one from energy as read afterwards.
    for (int x = 5; x < 60; x++)
      yellow += (after[18 * 176 + x] & 0xffffff) == 0xffff00 ? 1 : 0;
    assertTrue(score > 0);
    assertEquals(game.player.energy, yellow, 1);
  }

  static int deathCellAtFrame3() {
    int[] pixel = new int[1];
    Emulator.onEventThread(() -> {
      EnemySprite death = new EnemySprite(0, 33, 6, 2);
      death.frame = 3;
      Image screen = Image.createImage(30, 33);
      // A new Graphics draws in black by default, so the fill is black and any white pixel at (10,
      // 10) must come from the sprite.
      screen.getGraphics().fillRect(0, 0, 30, 33);
      death.render(screen.getGraphics());
      screen.getRGB(pixel, 0, 1, 10, 10, 1, 1);
    });
    return pixel[0];
  }

  // the top rows of one frame of the game screen
  static int[] hud() {
    int[] pixels = new int[176 * 24];
    Emulator.onEventThread(() -> {
      Image screen = Image.createImage(176, 204);
      // paint is called directly into an off-screen image on the event thread; it also advances
      // the game one step, since the player moves inside render.
      game.paint(screen.getGraphics());
      screen.getRGB(pixels, 0, 176, 0, 0, 176, 24);
    });
    return pixels;
  }
}
