/*
 * Static helpers shared across the game. One loads an image and turns a missing resource into an
 * unchecked failure. One gives a random integer in a closed range. Others draw a clipped region of
 * an image, plain or mirrored, or pass a page of text lines to MessagePanel. The whole program
 * shares one small system font and one Random.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// 绘图与工具方法
public class Draw {
  public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  // 关于页
  public static final String[] aboutTexts = { "T关于游戏", "丛林少女蒂娅", "穿越三关热带丛林，",
      "用暴风掌击退怪物，", "躲开地刺和落石，", "打败陨石巨怪。", "版本：1.0", "平台：MIDP 2.0" };

  private static final Random random = new Random();

  public static Image loadImage(String path) {
    try {
      return Image.createImage(path);
    } catch (IOException e) {
      throw new RuntimeException("missing image " + path);
    }
  }

  // min..max, both included
  public static int randomInt(int min, int max) {
    // Example: randomInt(3, 5) calls nextInt(3) and gives 3, 4 or 5; if max is below min, nextInt
    // gets a bound that is not positive and throws.
    return min + random.nextInt(max - min + 1);
  }

  public static void drawRegion(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h) {
    drawRegion(g, img, x, y, sx, sy, w, h, Sprite.TRANS_NONE);
  }

  public static void drawRegionFlipped(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h) {
    drawRegion(g, img, x, y, sx, sy, w, h, Sprite.TRANS_MIRROR);
  }

  // Callers may ask for a box reaching past the sheet: only the part inside it is drawn.
  private static void drawRegion(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h, int transform) {
    w = Math.min(w, img.getWidth() - sx);
    h = Math.min(h, img.getHeight() - sy);
    // A negative source or an empty box returns here, so it never reaches Graphics.drawRegion,
    // which rejects a region outside the image.
    if (sx < 0 || sy < 0 || w <= 0 || h <= 0)
      return;
    g.drawRegion(img, sx, sy, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
  }

  // Lines line up with the first line of the page; the rule is MessagePanel's.
  public static void drawText(Graphics g, String[] lines, int start, int end, int y) {
    MessagePanel.drawLines(g, lines, start, end, start, y);
  }
}
