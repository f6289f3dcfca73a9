/*
 * Holds the state every moving thing shares: a world position whose y is the bottom edge, a size,
 * a type, a facing, an animation frame, and alive and hit flags. Subclasses read the static game
 * and camera, which GameCanvas fills once in its constructor before it builds any actor. save and
 * load handle the same eight values in one fixed order, so a stream written by save can be fed
 * straight to load.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

// 角色基类：位置、大小、类型、方向与动画帧
public class Actor {
  public static GameCanvas game;
  // 卷屏视图，随主角移动
  public static Camera camera;

  public int x;
  public int y; // 底边
  public int width;
  public int height;
  public int type;
  public int direction; // 1 左, 2 右
  public int frame;
  public boolean alive;
  public boolean hit;
  public int hitTimer;
  public int sprite;
  public int frameHeight;

  // Position, size and type are left to the caller; only the life and animation state start over.
  public void init() {
    alive = true;
    frame = 0;
    hit = false;
    hitTimer = 0;
  }

  // frame runs 0..n, then starts again at 0
  public final void animate(int n) {
    // With n = 3 the frames go 0, 1, 2, 3, 0, so frame n is still drawn once before the wrap.
    frame = frame >= n ? 0 : frame + 1;
  }

  public final void advance() {
    frame++;
  }

  public final void remove() {
    alive = false;
  }

  public final void moveX(int d) {
    x += d;
  }

  public final void moveY(int d) {
    y += d;
  }

  // load reads these in the same order
  public void save(DataOutputStream out) {
    try {
      // hit, hitTimer, sprite and frameHeight are not written, so after load they keep whatever
      // the object already held.
      out.writeBoolean(alive);
      out.writeInt(x);
      out.writeInt(y);
      out.writeInt(width);
      out.writeInt(height);
      out.writeInt(type);
      out.writeInt(direction);
      out.writeInt(frame);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void load(DataInputStream in) {
    try {
      alive = in.readBoolean();
      x = in.readInt();
      y = in.readInt();
      width = in.readInt();
      height = in.readInt();
      type = in.readInt();
      direction = in.readInt();
      frame = in.readInt();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
