/*
 * Test helper that boots GameMIDlet in MicroEmulator with an in-memory record store and waits for
 * the game canvas. It then drives the canvas through the emulator's display, as a keypad would.
 * Waits poll with a 15-second limit, or sleep for roughly a number of game frames. onEventThread
 * runs code between paints and key handling, so tests can change game fields without racing the
 * loop. Private fields are read by reflection.
 */
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs the game's MIDlet in MicroEmulator without a window, and types on its keypad.
final class Emulator {
  /**
   * SOFT_LEFT and SOFT_RIGHT equal the codes GameCanvas checks; the arrow and fire codes reach the
   * game through getGameAction.
   */
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

  static GameCanvas start() {
    Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
    waitFor(() -> display() != null && display().getCurrent() instanceof GameCanvas, "the game canvas");
    return (GameCanvas) display().getCurrent();
  }

  // the splash ends by itself after 15 paints
  static GameCanvas startAtMainMenu() {
    GameCanvas game = start();
    // State 2 is the main menu, as the other tests assume too.
    waitFor(() -> (Integer) field(game.menu, "state") == 2, "the main menu");
    return game;
  }

  static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  static void press(int key) {
    DisplayAccess display = display(); // the key may end the MIDlet before it is released
    display.keyPressed(key);
    display.keyReleased(key);
  }

  static void pressAndWait(int key) {
    press(key);
    onEventThread(() -> {}); // after the key events
  }

  static void hold(int key, int frames) {
    display().keyPressed(key);
    frames(frames);
    display().keyReleased(key);
  }

  // about as long as the game loop takes for that many paints
  static void frames(int count) {
    // 80 ms per frame, as in GameCanvas, plus 40 ms of slack; frames(3) sleeps 280 ms.
    sleep(count * 80L + 40);
  }

  // runs on the emulator's event thread, between the game's paints and key events, and waits for it
  static void onEventThread(Runnable task) {
    // A one-element array lets the lambda set the flag that waitFor polls.
    final boolean[] done = { false };
    Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
      task.run();
      done[0] = true;
    });
    waitFor(() -> done[0], "the event thread");
  }

  static void waitFor(BooleanSupplier condition, String what) {
    long end = System.currentTimeMillis() + 15000;
    // Polls every 20 ms; on timeout, the error names what was awaited.
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out waiting for " + what);
      sleep(20);
    }
  }

  static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  // a private field of the game's own code, read as the screen would show it
  static Object field(Object owner, String name) {
    try {
      // getDeclaredField only finds fields declared on the object's own class, not inherited ones.
      Field f = owner.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
