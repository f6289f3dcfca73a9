/*
 * Draws one 20-pixel-wide cell of the points image (0, 1 or 2 for 10, 50 or 100) at any anchor;
 * the image is loaded on first use and kept.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// 分数图片：一行等宽的格子，依次为10、50、100分
public class Sprites {
  public static final int CELL_WIDTH = 20;
  private static Image sheet;

  public static void render(Graphics g, int index, int anchor, int x, int y) {
    if (sheet == null)
      sheet = Draw.loadImage("/images/points.png");
    g.drawRegion(sheet, CELL_WIDTH * index, 0, CELL_WIDTH, sheet.getHeight(), Sprite.TRANS_NONE, x, y, anchor);
  }
}
