/*
 * Starts the game. startApp makes the canvas once, shows it full screen and starts its loop.
 * pauseApp and destroyApp only stop the loop, and a later startApp reuses the same canvas with a
 * new thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// 游戏入口：全屏显示游戏画布并开始循环
public class GameMIDlet extends MIDlet {
  private GameCanvas canvas;

  protected void startApp() {
    if (canvas == null)
      canvas = new GameCanvas(this);
    Display.getDisplay(this).setCurrent(canvas);
    canvas.start();
  }

  protected void pauseApp() {
    canvas.stop();
  }

  protected void destroyApp(boolean unconditional) {
    canvas.stop();
  }
}
