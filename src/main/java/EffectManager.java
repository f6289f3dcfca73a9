/*
 * Holds the short-lived pictures drawn over the play area, such as points, enemies flying off, and
 * the death and hint images, all as EnemySprite objects. render draws the live ones and drops the
 * dead ones in the same pass. Making a manager loads the sprite images first.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// 特效管理类：得分、敌人飞出、死亡与提示
public class EffectManager {
  private Vector effects = new Vector();

  public EffectManager() {
    EnemySprite.loadImages();
  }

  // cell 0, 1 or 2 of the points sheet for 10, 50 or 100
  public void addPoints(int x, int y, int points) {
    // Any value other than 10 or 50 falls through to cell 2.
    effects.addElement(new EnemySprite(x, y, points == 10 ? 0 : points == 50 ? 1 : 2));
  }

  public void addExplosion(int x, int y, int type, int direction) {
    effects.addElement(new EnemySprite(x, y, type, direction));
  }

  public void render(Graphics g) {
    for (int i = 0; i < effects.size();) {
      EnemySprite effect = (EnemySprite) effects.elementAt(i);
      if (effect.alive) {
        effect.render(g);
        i++;
      } else
        effects.removeElementAt(i);
    }
  }

  public void clear() {
    effects.removeAllElements();
  }
}
