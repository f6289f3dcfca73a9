/*
 * Keeps the five best scores, best first, as five ints in one record of the ranking store, using
 * SaveLoader's read and write. addScore loads the list, slots the new score into place and writes
 * all five back. With no store yet, the list is five zeros.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// 排行榜：五个最高分，高分在前（RMS，一条记录）
public class ScoreLoader {
  private static final String STORE = "ranking";
  private static final int COUNT = 5;

  public int[] loadScores() {
    int[] scores = new int[COUNT];
    byte[] data = SaveLoader.read(STORE);
    if (data != null) {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      try {
        for (int i = 0; i < COUNT; i++)
          scores[i] = in.readInt();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return scores;
  }

  // A score lower than all five is left out.
  public void addScore(int score) {
    int[] scores = loadScores();
    int i = COUNT - 1;
    // A score equal to the lowest one, including 0 on an empty list, is not stored; a tie higher
    // up lands after the existing equal score, because the loop only shifts strictly lower ones.
    if (score <= scores[i])
      return;
    // Example: for 70, 50, 30, 0, 0 and a new 40, the 0 and the 30 each move down one slot and 40
    // lands in slot 2, giving 70, 50, 40, 30, 0.
    for (; i > 0 && scores[i - 1] < score; i--)
      scores[i] = scores[i - 1];
    scores[i] = score;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    try {
      for (i = 0; i < COUNT; i++)
        out.writeInt(scores[i]);
    } catch (IOException e) {
      e.printStackTrace();
    }
    SaveLoader.write(STORE, bytes.toByteArray());
  }
}
