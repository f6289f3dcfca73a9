/*
 * Enemy actors of nine kinds, where the type given at construction sets size, health, start x and
 * later behaviour. Each game tick update checks contact with the player, moves patrolling kinds
 * back and forth between minX and maxX, animates, and then lets die remove a dead enemy and award
 * score, effects, drops or the game's end. render picks the sprite cell by type, frame and
 * direction, counts down the hit flash that isHitBy starts, and makes the level 3 boss fire shots
 * into game.shots. The images are static and shared by every enemy, so loadImages must run before
 * any render.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 敌人
public class Enemy extends Actor {
  /**
   * patrol moves by moveSpeed - 1 per update, so 3 px with this value; changing it changes every
   * patrolling enemy at once.
   */
  public static byte moveSpeed = 4;
  private static Image enemy1Image;
  private static Image enemy2Image;
  private static Image enemy3Image;
  private static Image enemy4Image;
  private static Image enemy5Image;
  /**
   * Shared by all enemies and reassigned at the start of each render, so it only holds the image
   * of whichever enemy was drawn last.
   */
  private static Image currentImage;
  private static Image bossImage;
  private static Image boss1Image;
  private static Image thornImage;
  private int minX;
  private int maxX;
  /**
   * Types 6 to 8 start at 10000; die removes the enemy as soon as this is 0 or below.
   */
  public int health;

  /** Creates a new instance of Enemy */
  public Enemy() {
  }

  /**
   * Type picks size, health and start x. Types 1-3 and 9 start at a random x in [minX, maxX], type 4
   * at minX + 4, and types 5-8 at minX. Types 6-8 never set direction here.
   */
  public Enemy(int y, int type, int minX, int maxX) {
    init();
    this.minX = minX;
    this.maxX = maxX;
    this.y = y;
    this.type = type;
    // Types 6 to 8 are the thorn kinds: 8 px wide and effectively unkillable, since isHitBy never
    // reports a hit on them.
    switch (this.type) {
      case 1: {
        x = Draw.randomInt(minX, maxX);
        width = 30;
        height = 18;
        direction = 1;
        health = 1;
        break;
      }
      case 2: {
        x = Draw.randomInt(minX, maxX);
        width = 24;
        height = 20;
        direction = 1;
        health = 1;
        break;
      }
      case 3: {
        x = Draw.randomInt(minX, maxX);
        width = 22;
        height = 23;
        direction = 1;
        health = 1;
        break;
      }
      case 4: {
        x = minX + 4;
        width = 26;
        height = 21;
        direction = 1;
        health = 1;
        break;
      }
      case 5: {
        x = minX;
        width = 70;
        height = 39;
        health = 2;
        direction = 1;
        break;
      }
      case 6: {
        x = minX;
        width = 8;
        height = 23;
        health = 10000;

        break;
      }
      case 7: {
        x = minX;
        width = 8;
        height = 23;
        health = 10000;

        break;
      }
      case 8: {
        x = minX;
        width = 8;
        height = 23;
        health = 10000;

        break;
      }
      case 9: {
        x = Draw.randomInt(minX, maxX);
        width = 54;
        height = 52;
        direction = 1;
        health = 5;
        break;
      }
    }
    // Starts with no hit flash, so contact with the player is checked from the first update.
    hit = false;
  }

  /**
   * Writes health, minX and maxX after the Actor fields, and load reads them back in that same
   * order, so the two must change together. A failed write is only printed, leaving a partial
   * record in the stream.
   */
  public final void save(DataOutputStream stream) {
    super.save(stream);
    try {
      stream.writeInt(health);
      stream.writeInt(minX);
      stream.writeInt(maxX);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * If a read fails, the fields not yet read keep their current values.
   */
  public final void load(DataInputStream stream) {
    super.load(stream);
    try {
      health = stream.readInt();
      minX = stream.readInt();
      maxX = stream.readInt();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Each image is loaded only while its field is still null, so repeated calls reuse the images
   * already loaded.
   */
  public static void loadImages() {
    if (enemy1Image == null)
      enemy1Image = Draw.loadImage("/images/enemy1.png");
    if (enemy2Image == null)
      enemy2Image = Draw.loadImage("/images/enemy2.png");
    if (enemy3Image == null)
      enemy3Image = Draw.loadImage("/images/enemy3.png");
    if (enemy4Image == null)
      enemy4Image = Draw.loadImage("/images/enemy4.png");
    if (enemy5Image == null)
      enemy5Image = Draw.loadImage("/images/enemy5.png");
    if (thornImage == null)
      thornImage = Draw.loadImage("/images/thorn.png");
    if (bossImage == null)
      bossImage = Draw.loadImage("/images/boss.png");
    if (boss1Image == null)
      boss1Image = Draw.loadImage("/images/boss1.png");
  }

  // 更新敌人
  public final void update() {
    // Contact is skipped once the player has no health left.
    if (game.player.health > 0)
      collideWithPlayer(game.player);
    // Types 1 to 4 and 9 patrol; types 5 to 8 stay at their start x and only animate.
    switch (type) {
      case 1: {
        patrol();
        animate(2);
        break;
      }
      case 2: {
        patrol();
        animate(3);
        break;
      }
      case 3: {
        patrol();
        animate(2);
        break;
      }
      case 4: {
        patrol();
        animate(2);
        break;
      }
      case 5: {
        animate(3);
        break;
      }
      case 6: {
        animate(33);
        break;
      }
      case 7: {
        animate(33);
        break;
      }
      case 8: {
        animate(33);
        break;
      }
      case 9: {
        patrol();
        animate(100);
        break;
      }
    }
    // die runs after the contact check, so an enemy at 0 health can still touch the player on the
    // tick it is removed.
    die(type);
  }

  // 在minX和maxX之间来回移动
  private final void patrol() {
    // Direction 1 moves left and 2 moves right. The turn happens only after x has crossed the
    // bound: with minX 100 and x 102, one step gives 99, which is below 100, so direction becomes
    // 2. The enemy can therefore go up to 2 px past either bound.
    switch (direction) {
      case 1: {
        moveX((-moveSpeed + 1));
        if (x < minX)
          direction = 2;
        break;
      }
      case 2: {
        moveX((moveSpeed - 1));
        if (x > maxX)
          direction = 1;
        break;
      }
    }
  }

  /**
   * Sprites are drawn with their bottom at y, so each top is y minus the cell height. Type 1 flips
   * for direction 2, while types 3 and 4 flip for direction 1.
   */
  public final void render(Graphics g) {
    switch (type) {
      case 1: {
        currentImage = enemy1Image;
        switch (direction) {
          case 1:
            if (camera.isVisible(this))
              Draw.drawRegion(g, currentImage, camera.screenX(x), y - enemy1Image.getHeight(), 20 * frame, 0,
                  enemy1Image.getWidth() / 3, enemy1Image.getHeight());
            break;
          case 2:
            if (camera.isVisible(this))
              Draw.drawRegionFlipped(g, currentImage, camera.screenX(x), y - enemy1Image.getHeight(), 20 * frame, 0,
                  enemy1Image.getWidth() / 3, enemy1Image.getHeight());
            break;
        }
        break;
      }
      case 2: {
        currentImage = enemy2Image;
        if (camera.isVisible(this)) {
          switch (direction) {
            case 1:
              // For type 2, frames 0 and 1 pick cells 0 and width; any later frame keeps the
              // second cell. With width 24 the source x is 0, 24, 24 and so on.
              if (frame < 2)
                Draw.drawRegion(g, currentImage, camera.screenX(x), y - height, width * frame, 0, width, height);
              else
                Draw.drawRegion(g, currentImage, camera.screenX(x), y - height, width, 0, width, height);
              break;
            case 2:
              if (frame < 2)
                Draw.drawRegion(g, currentImage, camera.screenX(x), y - height, width * frame, 0, width, height);
              else
                Draw.drawRegion(g, currentImage, camera.screenX(x), y - height, width, 0, width, height);
              break;
          }
        }
        break;
      }
      case 3: {
        currentImage = enemy3Image;
        switch (direction) {
          case 1:
            if (camera.isVisible(this))
              Draw.drawRegionFlipped(g, currentImage, camera.screenX(x), y - height, width * frame, 0, width, height);
            break;
          case 2:
            if (camera.isVisible(this))
              Draw.drawRegion(g, currentImage, camera.screenX(x), y - height, width * frame, 0, width, height);
            break;
        }
        break;
      }
      case 4: {
        currentImage = enemy4Image;
        switch (direction) {
          case 1:
            if (camera.isVisible(this))
              Draw.drawRegionFlipped(g, currentImage, camera.screenX(x), y - height, width * frame, 0, width, height);
            break;
          case 2:
            if (camera.isVisible(this))
              Draw.drawRegion(g, currentImage, camera.screenX(x), y - height, width * frame, 0, width, height);
            break;
        }
        break;
      }
      case 5: {
        currentImage = enemy5Image;
        if (camera.isVisible(this)) {
          switch (frame) {
            case 0:
              // Type 5 has four cells, each a quarter of the image wide. Frames 0 and 1 draw 23 px
              // right of x, frame 2 at x and frame 3 14 px right, so the differently sized poses
              // line up. Any other frame draws nothing.
              Draw.drawRegion(g, currentImage, camera.screenX(x + 23), y - height, (enemy5Image.getWidth() * frame / 4), 0,
                  enemy5Image.getWidth() / 4, height);
              break;
            case 1:
              Draw.drawRegion(g, currentImage, camera.screenX(x + 23), y - height, (enemy5Image.getWidth() * frame / 4), 0,
                  enemy5Image.getWidth() / 4, height);
              break;
            case 2:
              Draw.drawRegion(g, currentImage, camera.screenX(x), y - height, (enemy5Image.getWidth() * frame / 4), 0,
                  enemy5Image.getWidth() / 4, height);
              break;
            case 3:
              Draw.drawRegion(g, currentImage, camera.screenX(x + 14), y - height, (enemy5Image.getWidth() * frame / 4), 0,
                  enemy5Image.getWidth() / 4, height);
              break;
          }
        }
        break;
      }
      case 6: {
        currentImage = thornImage;
        if (camera.isVisible(this)) {
          // Thorn cells are 11 px wide. For type 6, frames 20 to 24 step forward through source x
          // 0 to 44, frames 25 to 29 step back from 44 to 0, and every other frame shows cell 0.
          // Types 7 and 8 use the same pattern starting at 22 and 24.
          if (((frame >= 20) && (frame <= 24)))
            Draw.drawRegion(g, currentImage, camera.screenX(x), y - 23, 11 * (frame - 20), 0, 11, 23);
          else if (((frame >= 25) && (frame <= 29)))
            Draw.drawRegion(g, currentImage, camera.screenX(x), y - 23, 11 * (29 - frame), 0, 11, height);
          else
            Draw.drawRegion(g, currentImage, camera.screenX(x), y - 23, 0, 0, 11, 23);
        }
        break;
      }
      case 7: {
        currentImage = thornImage;
        if (camera.isVisible(this)) {
          if (((frame >= 22) && (frame <= 26)))
            Draw.drawRegion(g, currentImage, camera.screenX(x), y - 23, 11 * (frame - 22), 0, 11, 23);
          else if (((frame >= 27) && (frame <= 31)))
            Draw.drawRegion(g, currentImage, camera.screenX(x), y - 23, 11 * (31 - frame), 0, 11, height);
          else
            Draw.drawRegion(g, currentImage, camera.screenX(x), y - 23, 0, 0, 11, 23);
        }
        break;
      }
      case 8: {
        currentImage = thornImage;
        if (camera.isVisible(this)) {
          if (((frame >= 24) && (frame <= 28)))
            Draw.drawRegion(g, currentImage, camera.screenX(x), y - 23, 11 * (frame - 24), 0, 11, 23);
          else if (((frame >= 29) && (frame <= 33)))
            Draw.drawRegion(g, currentImage, camera.screenX(x), y - 23, 11 * (33 - frame), 0, 11, height);
          else
            Draw.drawRegion(g, currentImage, camera.screenX(x), y - 23, 0, 0, 11, 23);
        }
        break;
      }
      case 9: {
        currentImage = bossImage;
        switch (direction) {
          case 1:
            if (camera.isVisible(this))
              Draw.drawRegion(g, currentImage, camera.screenX(x), y - bossImage.getHeight(), 54 * (frame % 2), 0, bossImage.getWidth() / 2, bossImage.getHeight());
            break;
          case 2:
            if (camera.isVisible(this))
              Draw.drawRegion(g, boss1Image, camera.screenX(x), y - currentImage.getHeight(), 54 * (frame % 2), 0, currentImage.getWidth() / 2, currentImage.getHeight());
        }
        // Firing sits outside the visibility check, so on level 3 the boss fires at frames 25, 50
        // and 75 even when off screen. The two shots start at fixed world x 2330 and 2440, y 0.
        if (game.level == 3)
          if (frame == 25 || frame == 50 || frame == 75) {
            fireBullet(2330, 0, 2, 2);
            fireBullet(2440, 0, 4, 2);
          }
        break;
      }
    }
    // isHitBy sets hitTimer to 5, so the flash lasts five render calls. While hit is true,
    // collideWithPlayer ignores contact.
    if (hit) {
      hitTimer--;
      if (hitTimer <= 0)
        hit = false;
    }
  }

  // 敌人死亡
  private final void die(int type) {
    if (health <= 0) {
      // Screen x is taken before remove and used for the points, explosion and drop positions.
      int x = camera.screenX(this.x);
      remove();
      if (type != 9) {
        game.score += 10;
        game.effects.addPoints(x, y - height, 10);
        game.effects.addExplosion(x, y, type, game.player.direction);
        // Three separate rolls are made in turn, matching 11, 12 and 13. The first match picks
        // drop kind 2, 3 or 1, and a type 4 enemy never drops. Adding camera.x turns the screen x
        // back into a world x.
        if ((Draw.randomInt(1, 20) == 11) && (type != 4 && type != 9))
          game.drops.drop(x + camera.x, y, 2);
        else if ((Draw.randomInt(1, 20) == 12) && (type != 4 && type != 9))
          game.drops.drop(x + camera.x, y, 3);
        else if ((Draw.randomInt(1, 20) == 13) && (type != 4 && type != 9))
          game.drops.drop(x + camera.x, y, 1);
      }
      // Killing type 9 gives 100 points, sets player state 4 and ends the game instead of showing
      // an explosion or a drop.
      if (type == 9) {
        game.score += 100;
        game.effects.addPoints(x, y, 100);
        game.player.state = 4;
        game.endGame();
      }
    }
  }

  // 敌人发子弹
  private final void fireBullet(int x, int y, int type, int shotType) {
    // The shot takes the player's current direction and a fixed 30 by 35 size.
    // ShotManager.updateAll tests shots of types 2 and 4 against the player.
    Projectile shot = new Projectile();
    shot.x = x;
    shot.y = y;
    shot.type = type;
    shot.direction = game.player.direction;
    shot.width = 30;
    shot.height = 35;
    game.shots.add(shot);
  }

  // 敌人碰撞
  public final void collideWithPlayer(Player player) {
    // No contact is checked while the player is still in hurt time or this enemy is flashing from
    // a hit.
    if ((player.hurtTimer <= 0) && !hit) {
      // Thorns use a box trimmed by the player's facing. Facing 2 trims 4 px from the player's
      // right edge and 6 px from the thorn's, facing 1 swaps these to 6 and 4, and any other
      // facing gives no contact. Vertically, y is each bottom edge, so the boxes overlap when each
      // bottom lies below the other's top.
      if ((6 == type) || (7 == type) || (8 == type))
        if (game.player.direction == 2) {
          if (((x < (player.x + player.width - 4)) && ((x + width - 6) > player.x)) && ((y > (player.y - player.height)) && ((y
              - height) < player.y))) {
            // Thorns hurt only during their raised frames: type 6 from frame 21 to 29, type 7 from
            // 23 to 31 and type 8 from 25 onward.
            if (((frame < 21) && (6 == type)) || ((frame > 29) && (6 == type)))
              return;
            else if (((frame < 23) && (7 == type)) || ((frame > 31) && (7 == type)))
              return;
            else if (((frame < 25) && (8 == type)))
              return;
            player.hit();
          }
        } else if (game.player.direction == 1) {
          if (((x < (player.x + player.width - 6)) && ((x + width - 4) > player.x)) && ((y > (player.y - player.height)) && ((y
              - height) < player.y))) {
            if (((frame < 21) && (6 == type)) || ((frame > 29) && (6 == type)))
              return;
            else if (((frame < 23) && (7 == type)) || ((frame > 31) && (7 == type)))
              return;
            else if (((frame < 25) && (8 == type)))
              return;
            player.hit();
          }
        } else {
        }
      else if (x < (player.x + player.width - 2) && (x + width - 2) > player.x && (y > player.y - player.height) && ((y - height) < player.y)) {
        if (((frame < 21) && (6 == type)) || ((frame > 29) && (6 == type)))
          return;
        else if (((frame < 23) && (7 == type)) || ((frame > 31) && (7 == type)))
          return;
        else if (((frame < 25) && (8 == type)))
          return;
        player.hit();
      }
    }
  }

  // 判断敌人是否被击中
  public final boolean isHitBy(Projectile shot) {
    // Thorn types can never be hit. A hit only sets the flash and returns true; the health change
    // is left to the caller.
    if ((6 != type) && (7 != type) && (8 != type)) {
      // Type 5 counts only its middle region, from x + 15 to x + width - 15, which is 40 of its 70
      // px.
      if (((x + 15) < (shot.x + shot.width) && (x + width - 15) > shot.x) && (5 == type) && ((y > shot.y - shot.height) && ((y - height) < shot.y))) {
        hit = true;
        hitTimer = 5;
        return true;
      } else if (((x < shot.x + shot.width && (x + width) > shot.x)) && (5 != type) && (y > shot.y - shot.height) && ((y - height) < shot.y)) {
        hit = true;
        hitTimer = 5;
        return true;
      }
    } else
      return false;
    return false;
  }
}
