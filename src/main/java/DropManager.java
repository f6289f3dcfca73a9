/*
 * Keeps the fruit, meat and diamonds that lie on the stage in one Vector, draws them each frame,
 * and removes any that are no longer alive once drawn. save writes the count and then each fruit.
 * load clears the list first and reads that many back, so a load never mixes with what was there.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// 掉落物管理类：果子、肉、钻石
public class DropManager {
  private Vector fruits = new Vector();

  public DropManager(GameCanvas game) {
    Fruit.init(game);
  }

  public void drop(int x, int y, int type) {
    fruits.addElement(new Fruit(x, y, type));
  }

  // Fruit.draw tests the pickup; a picked fruit is dropped from the list.
  public void render(Graphics g) {
    // i only moves on when nothing was removed, because a removal shifts the next fruit into slot
    // i.
    for (int i = 0; i < fruits.size();) {
      Fruit fruit = (Fruit) fruits.elementAt(i);
      fruit.draw(g);
      if (fruit.alive)
        i++;
      else
        fruits.removeElementAt(i);
    }
  }

  public void save(DataOutputStream out) throws IOException {
    out.writeInt(fruits.size());
    for (int i = 0; i < fruits.size(); i++)
      ((Fruit) fruits.elementAt(i)).save(out);
  }

  public void load(DataInputStream in) throws IOException {
    clear();
    for (int count = in.readInt(); count > 0; count--) {
      Fruit fruit = new Fruit();
      fruit.load(in);
      fruits.addElement(fruit);
    }
  }

  public void clear() {
    fruits.removeAllElements();
  }
}
