/*
 * Moves and draws the heroine. Key handlers only record what she should do: walk, take a jump
 * velocity, or fire a shot. render runs once per frame and applies it: she moves, falls under
 * gravity, stays clamped to the stage, fills her energy bar, and the current sprite cell is drawn.
 * A hit starts a blinking hurt timer. At zero health she is removed and the death effect is added,
 * and render calls loseLife once the timer runs out. Shots are handed to the game's shot manager,
 * placed right beside the side she faces.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 主角蒂娅
public class Player extends Actor {
  public static final int MAX_HEALTH = 3;
  public static final int ENERGY_FULL = 50;
  private static final int SPEED = 5;
  private static final int JUMP_SPEED = 18;
  private static final int GRAVITY = 2;
  private static final int HURT_TIME = 15;
  private static Image image;

  public int health = MAX_HEALTH;
  public int energy;
  // 0 站立, 1 行走, 2 跳起, 4 过关
  public int state;
  public int hurtTimer;
  public boolean walking;
  private int speedY;
  private int jumpX;

  public Player() {
    if (image == null)
      image = Draw.loadImage("/images/player.png");
    init();
    x = 20;
    y = GameCanvas.GROUND_Y;
    width = 24;
    height = 40;
    direction = 2;
  }

  public void walk(int direction) {
    this.direction = direction;
    walking = true;
  }

  // dx: -1 up-left, 0 straight up, 1 up-right
  public void jump(int dx) {
    // A jump only starts from the ground, so pressing again in mid-air does nothing.
    if (y < GameCanvas.GROUND_Y)
      return;
    if (dx != 0)
      direction = dx < 0 ? 1 : 2;
    jumpX = dx * SPEED;
    // Example: speedY starts at -18 and gravity adds 2 per frame, so she rises 18 + 16 + ... + 2 =
    // 90 pixels in 9 frames and is back on the ground 19 frames after the press.
    speedY = -JUMP_SPEED;
  }

  public void attack() {
    shoot(1, 18);
  }

  public void superAttack() {
    if (energy < ENERGY_FULL)
      return;
    energy = 0;
    shoot(3, 34);
  }

  private void shoot(int type, int shotWidth) {
    Projectile shot = new Projectile();
    shot.type = type;
    shot.direction = direction;
    // A right-facing shot starts at her right edge; a left-facing one starts shotWidth pixels to
    // her left, so its right edge touches her left side.
    shot.x = direction == 2 ? x + width : x - shotWidth;
    shot.y = y;
    game.shots.add(shot);
  }

  public void hit() {
    health--;
    hurtTimer = HURT_TIME;
    if (health <= 0) {
      // The death image stands in for the player until the timer runs out, then a life is lost.
      remove();
      game.effects.addExplosion(camera.screenX(x), y, 6, direction);
    }
  }

  // 移动并绘制主角
  public void render(Graphics g) {
    if (hurtTimer > 0)
      hurtTimer--;
    if (!alive) {
      // The message that loseLife shows stops the loop's repaints, so this call does not repeat on
      // the following frames.
      if (hurtTimer == 0)
        game.loseLife();
      return;
    }
    if (walking)
      moveX(direction == 1 ? -SPEED : SPEED);
    if (speedY != 0 || y < GameCanvas.GROUND_Y) {
      moveX(jumpX);
      moveY(speedY);
      speedY += GRAVITY;
      if (y >= GameCanvas.GROUND_Y) {
        y = GameCanvas.GROUND_Y;
        speedY = 0;
        jumpX = 0;
      }
    }
    // Clamped after all movement: x stays in 0..STAGE_END - width, which is 0..2536 for her width
    // of 24.
    x = Math.max(0, Math.min(x, GameCanvas.STAGE_END - width));
    // Energy rises by one per frame, and the type 7 hint is added only on the frame it reaches 50.
    if (energy < ENERGY_FULL && ++energy == ENERGY_FULL)
      game.effects.addExplosion(0, 0, 7, direction);
    if (state != 4)
      state = y < GameCanvas.GROUND_Y ? 2 : walking ? 1 : 0;
    // blinks while hurt
    if (hurtTimer % 2 == 0) {
      // Cells sit width pixels apart on one row: 0 standing, 1 walking, 2 jumping, and 3 for state
      // 4.
      int cell = state == 4 ? 3 : state;
      if (direction == 1)
        Draw.drawRegionFlipped(g, image, camera.screenX(x), y - height, width * cell, 0, width, height);
      else
        Draw.drawRegion(g, image, camera.screenX(x), y - height, width * cell, 0, width, height);
    }
  }
}
