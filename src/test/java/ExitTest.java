/*
 * Checks that the exit entry of the main menu ends the MIDlet, and that stopping it cleared the
 * game loop's thread field.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
  @Test
  public void exitEndsTheMidlet() {
    GameCanvas game = Emulator.startAtMainMenu();
    Emulator.press(Emulator.UP); // to the last entry
    Emulator.press(Emulator.FIRE);
    Emulator.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet), "the MIDlet to end");
    assertNull(Emulator.field(game, "loop"));
  }
}
