/*
 * Collectible pickups (fruit, meat and diamond) that bob in place and reward the player on
 * contact. The static init must run first, so the shared game reference and the three images it
 * loads are in place before any instance draws. Each frame, draw tests overlap with the player and
 * then renders one sprite region. So a pickup is only collected while it is being drawn.
 * Collection applies the reward and calls remove().
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fruit extends Actor {
	private static Image fruitImage;

	private static Image meatImage;

	private static Image diamondImage;

	public Fruit() {
	}

	/**
	 * Each image loads only while its field is null, so calling this again only replaces the game
	 * reference.
	 */
	public static void init(GameCanvas g) {
		game = g;
		if (fruitImage == null) {
			fruitImage = Draw.loadImage("/images/fruit.png");
		}
		if (meatImage == null) {
			meatImage = Draw.loadImage("/images/fruit1.png");
		}
		if (diamondImage == null) {
			diamondImage = Draw.loadImage("/images/fruit2.png");
		}
	}

	/**
	 * A pickup adds no state of its own, so both save and load defer entirely to Actor.
	 */
	public final void save(DataOutputStream o) {
		super.save(o);
	}

	public final void load(DataInputStream stream) {
		super.load(stream);
	}

	/**
	 * Type selects the sprite size; any type other than 1 to 3 leaves width and height at whatever
	 * Actor set.
	 */
	public Fruit(int posX, int posY, int type) {
		init();
		x = posX;
		y = posY;
		this.type = type;

		switch (this.type) {
		case 1:
			width = 11;
			height = 14;
			break;
		case 2:
			width = 17;
			height = 14;
			break;
		case 3:
			width = 13;
			height = 11;
			break;
		}

	}

	public void draw(Graphics c) {
		switch (type) {
		case 1:
			checkCollision(game.player);

			// Frames up to 2 draw at y - height and later frames one pixel lower, which gives the
			// bob; y is the sprite's bottom edge.
			if (frame <= 2) {
				// For type 1 the source x is width * 0, so only the first column of the fruit
				// sheet is used.
				Draw.drawRegion(c, fruitImage, camera.screenX(x), y
						- height, width * (type - 1), 0, width, height);
				
			} else {
				Draw.drawRegion(c, fruitImage, camera.screenX(x), y
						- height + 1, width * (type - 1), 0, width, height);
			}
			animate(4);
			break;
		case 2:
			checkCollision(game.player);
			if (frame <= 2) {
				Draw.drawRegion(c, meatImage, camera.screenX(x), y
						- height, 0, 0, width, height);
			} else {
				Draw.drawRegion(c, meatImage, camera.screenX(x), y
						- height + 1, 0, 0, width, height);
			}
			animate(4);
			break;
		case 3:
			checkCollision(game.player);
			if (frame <= 2) {
				Draw.drawRegion(c, diamondImage, camera.screenX(x), y
						- height, 0, 0, width, height);
			} else {
				// The diamond switches to the second 13-pixel column for the lowered frames, so it
				// also changes sprite as it bobs.
				Draw.drawRegion(c, diamondImage, camera.screenX(x), y
						- height + 1, width, 0, width, height);
			}
			animate(4);
			break;
		}
	}

	private final void checkCollision(Player player) {
		if (!player.alive || player.health <= 0)
			return;

		// Overlap test in which x is the left edge and y the bottom edge of both boxes.
		if (x < player.x + player.width && x + width > player.x
				&& y - height < player.y && y > player.y - player.height) {

			switch (type) {
			case 1:
				game.score += 10;
				game.effects.addPoints(camera.screenX(x), y - height, 10);
				remove();
				break;
			case 2:
				// Health 0 or 1 rises by 2 (1 becomes 3); anything higher jumps straight to
				// MAX_HEALTH.
				if (game.player.health <= 1) {
					game.player.health += 2;
				} else {
					game.player.health = Player.MAX_HEALTH;
				}
				remove();
				break;
			case 3:
				game.score += 50;
				game.effects.addPoints(camera.screenX(x), y - height, 50);
				remove();
				break;
			default:
				break;
			}
		}
	}

}
