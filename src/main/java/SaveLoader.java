/*
 * Saves the whole game as a single record in the store named save, and restores it. save writes
 * level, score, lives, and the player's health and energy, then lets the player, stage, shots and
 * drops write their own parts. load must read the same fields in the same order, because the
 * record has no tags. The static read and write keep a store to one record with id 1, and
 * ScoreLoader reuses them for the ranking.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// 游戏进度的保存与载入（RMS，一条记录）
public class SaveLoader {
  private static final String STORE = "save";

  public boolean hasSave() {
    // A store that cannot be opened, or that holds no records, counts as no save.
    return read(STORE) != null;
  }

  public void save(GameCanvas game) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    try {
      out.writeInt(game.level);
      out.writeInt(game.score);
      out.writeInt(game.lives);
      out.writeInt(game.player.health);
      out.writeInt(game.player.energy);
      game.player.save(out);
      game.stage.save(out);
      game.shots.save(out);
      game.drops.save(out);
    } catch (IOException e) {
      e.printStackTrace();
    }
    write(STORE, bytes.toByteArray());
  }

  // Reads in the order save wrote; the game gets a new player.
  public void load(GameCanvas game) {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(read(STORE)));
    try {
      game.level = in.readInt();
      game.score = in.readInt();
      game.lives = in.readInt();
      // The new Player is made before the saved fields are read, so anything not saved, such as
      // hurtTimer or walking, starts fresh.
      game.player = new Player();
      game.player.health = in.readInt();
      game.player.energy = in.readInt();
      game.player.load(in);
      game.stage.load(in);
      game.shots.load(in);
      game.drops.load(in);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  // the first record of the store, or null when there is none
  static byte[] read(String name) {
    try {
      // Opening with false does not create the store, so a missing store throws and the method
      // returns null.
      RecordStore store = RecordStore.openRecordStore(name, false);
      try {
        // Record ids start at 1, and write only ever makes that one record.
        return store.getNumRecords() > 0 ? store.getRecord(1) : null;
      } finally {
        // The store is closed even when getRecord throws.
        store.closeRecordStore();
      }
    } catch (RecordStoreException e) {
      return null;
    }
  }

  static void write(String name, byte[] data) {
    try {
      RecordStore store = RecordStore.openRecordStore(name, true);
      try {
        // An empty store gets its first record, with id 1; after that, the same record is
        // overwritten, so the store never holds more than one.
        if (store.getNumRecords() == 0)
          store.addRecord(data, 0, data.length);
        else
          store.setRecord(1, data, 0, data.length);
      } finally {
        store.closeRecordStore();
      }
    } catch (RecordStoreException e) {
      e.printStackTrace();
    }
  }
}
