/*
 * Keeps every live projectile in one Vector. updateAll draws each live shot and sends it to the
 * enemy or player collision test by type, removing dead shots as it walks the list. save writes
 * the live count followed by each live shot, and load reads the count and appends that many, so
 * the two must keep the same order. The constructor loads the projectile images.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// 射击管理类
public class ShotManager {
  private Vector bullets;
  private GameCanvas game;

  /** Creates a new instance of ShotManager */
  public ShotManager(GameCanvas gc) {
    game = gc;
    bullets = new Vector();
    Projectile.loadImages();
  }

  public final void save(DataOutputStream out) {
    int count = 0;
    // The count is taken first because it has to precede the records in the stream.
    for (int i = 0; i < bullets.size(); i++)
      if (((Projectile) bullets.elementAt(i)).alive)
        count++;
    try { // 把当前生效的子弹数存入进度文件
      out.writeInt(count);
    } catch (Exception e) {
      e.printStackTrace();
    }
    for (int i = 0; i < bullets.size(); i++) { // 把所有有效的子弹信息存入进度文件
      Projectile b = (Projectile) bullets.elementAt(i);
      if (b.alive)
        b.save(out);
    }
  }

  /**
   * Dead shots not yet removed are shifted too.
   */
  public final void moveAll(int xAmount) { // 将所有子弹水平平移
    for (int i = 0; i < bullets.size(); i++) {
      Projectile b = (Projectile) bullets.elementAt(i);
      b.x += xAmount;
    }
  }

  public final void load(DataInputStream in) {
    int size = 0;
    try { // 从进度文件中载入当前生效的子弹数，并逐个载入
      size = in.readInt();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // If the count cannot be read, size stays 0 and nothing is loaded. Loaded shots are appended
    // to any already held, so clear must come first to replace them.
    for (int i = 0; i < size; i++) {
      Projectile shot = new Projectile();
      shot.load(in);
      add(shot);
    }
  }

  public void add(Projectile shot) {
    bullets.addElement(shot);
  }

  public void updateAll(Graphics g, Player player) { // 更新当前画面中所有子弹信息
    // i advances only when a shot is kept; removing one shifts the next element into slot i.
    for (int i = 0; i < bullets.size(); ) {
      Projectile b = (Projectile) bullets.elementAt(i);
      if (b.alive) {
        b.draw(g, player);
        // Types 1 and 3 are tested against the stage items and types 2 and 4 against the player.
        // Any other type is only drawn.
        switch (b.type) {
          case 1: { // 玩家子弹
            b.checkEnemies(game.stage.items);
            break;
          }
          case 2: {
            b.collideWithPlayer(game.player);
            break;
          }
          case 3: {
            b.checkEnemies(game.stage.items);
            break;
          }
          case 4: {
            b.collideWithPlayer(game.player);
            break;
          }
        }
        bullets.setElementAt(b, i); // 重新设定Vector元素的值
        i++;
      } else
        bullets.removeElementAt(i);
    }
  }

  public void clear() {
    bullets.removeAllElements();
  }
}
