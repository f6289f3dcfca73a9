// 卷屏视图：左边缘随主角移动，世界坐标与屏幕坐标互换
public class Camera {
  // 视图左边缘的世界坐标；屏幕x加上它即为世界x
  public int x;

  public int screenX(int worldX) {
    return worldX - x;
  }

  public boolean isVisible(Actor a) {
    // Visible means the actor's box overlaps the 176-pixel view; a box that only touches an edge
    // does not count.
    return a.x + a.width > x && a.x < x + GameCanvas.SCREEN_WIDTH;
  }

  // Keeps the player in the middle of the screen, but never shows past either end of the stage.
  public void follow(Actor player) {
    int left = player.x + player.width / 2 - GameCanvas.SCREEN_WIDTH / 2;
    // Example: at x 1000 with width 24, left is 1000 + 12 - 88 = 924, which lies inside 0..2384.
    x = Math.max(0, Math.min(left, GameCanvas.STAGE_END - GameCanvas.SCREEN_WIDTH));
  }
}
