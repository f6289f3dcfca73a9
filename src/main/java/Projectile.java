/*
 * Projectiles of four kinds: the player's short-range shot (type 1), a returning super shot (type
 * 3) and two falling stones (types 2 and 4). Each draw call moves, renders and possibly removes
 * the projectile, so draw is also its update step. checkEnemies applies player shots to the first
 * enemy hit, and collideWithPlayer handles a projectile striking the player. loadImages must run
 * before any draw.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Projectile extends Actor {
	public static Image bulletImage;
	public static Image bulletLeftImage;
	public static Image superBulletImage; 
	public static Image stoneImage;
    public static Image stoneImage2;

	public Projectile() {
		alive = true; 
	}

	public static void loadImages() {
		if (bulletImage == null)
			bulletImage = Draw.loadImage("/images/role_Bullet.png");
		if (superBulletImage == null)
			superBulletImage = Draw.loadImage("/images/role_Bullet1.png");
		if (bulletLeftImage == null)
			bulletLeftImage = Draw.loadImage("/images/role_Bullet_1.png");
		if (stoneImage == null){
			stoneImage = Draw.loadImage("/images/shitou4.png");
		}
		if (stoneImage2 == null){
			stoneImage2 = Draw.loadImage("/images/shitou5.png");
		}	
	}

	/**
	 * Width and height are assigned here, so collision tests before the first draw use whatever
	 * size was set elsewhere. Direction 2 moves right and any other value moves left.
	 */
	public final void draw(Graphics c, Player player) {
		switch (type) {
		case 1:
			width = 18;
			height = 27;
			if (direction == 2) {
				moveX(10);
				Draw.drawRegion(c, bulletImage, camera.screenX(x), y - height
						- 5, 0, 0, width, height);
			} else {
				moveX(-10);
				Draw.drawRegion(c, bulletLeftImage, camera.screenX(x) - 5, y
						- height - 5, 0, 0, width, height);
			}
			// The shot is removed once frame reaches 2; until then advance() is called after each
			// draw.
			if (frame >= 2) {
				remove();
			} else {
				advance();
			}
			break;
		case 2:
			width = 22;
			height = 15;
			moveY(10); 
			Draw.drawRegion(c, stoneImage, camera.screenX(x),y- height,0,0,width, height);
			// Stones fall 10 pixels per draw and are removed once their bottom edge reaches
			// GameCanvas.GROUND_Y.
			if (y >= GameCanvas.GROUND_Y) {
				remove();
			}
			break;
		case 3:
			width = 34;
			height = 55;
			if (direction == 2) {
				// The super shot flies outward 16 pixels per draw for frames 0 to 8, then reverses
				// for frames 9 to 16. It is removed at frame 17.
				if (frame < 9) {
					moveX(16);
					// Animation cycles through three 34-pixel columns: source x is 0, 34 or 68 as
					// frame % 3 is 0, 1 or 2.
					Draw.drawRegion(c, superBulletImage, camera.screenX(x), y
							- height, width * (frame % 3), 0, width, height);
				} else {
					moveX(-16);
					Draw.drawRegion(c, superBulletImage, camera.screenX(x), y
							- height, width * (frame % 3), 0, width, height);
				}
			} else {
				if (frame < 9) {
					moveX(-16);
					Draw.drawRegion(c, superBulletImage, camera.screenX(x), y
							- height, width * (frame % 3), 0, width, height);
				} else {
					moveX(16);
					Draw.drawRegion(c, superBulletImage, camera.screenX(x), y
							- height, width * (frame % 3), 0, width, height);
				}
			}
			if (frame >= 17) {
				remove();
			} else {
				advance();
			}
			break;
		case 4:
            width = 22;
            height = 15;
            moveY(10); 
            Draw.drawRegion(c, stoneImage2, camera.screenX(x),y- height,0,0,width, height);
            if (y >= GameCanvas.GROUND_Y) {
                remove();
            }
            break;
		}
	}

	/**
	 * Every enemy loses one health per hit except type 9, which only the type-1 shot can hurt.
	 * Types 5 and 9 are also pushed 6 pixels in the shot's direction. Only the type-1 shot is used
	 * up by a hit, so the super shot continues.
	 */
	private final boolean hitEnemy(Enemy enemy) {
		if (enemy.isHitBy(this)) {
			if (enemy.type != 9)
				enemy.health--;

			if (enemy.type == 9 && type == 1)
				enemy.health--;

			if (enemy.type == 5 || enemy.type == 9) {
				switch (direction) {
				case 1:
					enemy.moveX(-6);
					break;
				case 2:
					enemy.moveX(6);
					break;
				default:
					break;
				}
			}

			if (type == 1)
				remove();
			return true;
		}
		return false;
	}

	public final void checkEnemies(Vector enemies) {
		// Stopping at the first hit means one call damages at most one enemy.
		for (int i = 0; i < enemies.size(); ++i) {
			Enemy enemy = (Enemy) enemies.elementAt(i);
			if (enemy.alive)
				if (hitEnemy(enemy)) {
					break;
				}
		}
	}

	public final void collideWithPlayer(Player player) {
		// A player still in hurtTimer, dead or out of health is not hit. The player's box is
		// trimmed by 5 pixels on the right for this test.
		if (player.hurtTimer <= 0 && player.alive && player.health > 0)
			if (x < player.x + player.width - 5
					&& x + width > player.x
					&& y > player.y - player.height
					&& y - height < player.y) {
				remove();
				player.hit();
			}
	}

}
