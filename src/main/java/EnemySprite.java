/*
 * Draws short-lived effect animations, and each one removes itself when its frame counter runs
 * out. A constructor sets the type, and render switches on it on each call: it draws the current
 * frame, then calls advance() or, once frame reaches the type's limit, remove(). Types 1 to 6 read
 * the static images that loadImages fills, so loadImages has to have run before such an instance
 * renders. Types 7 and 10 need only the font and the sprite sheet. save and load pass everything
 * to Actor.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Effect sprite whose type picks the artwork. Types 1 to 5 slide from posX, 6 draws the death
 * image, 7 shows a hint line of text, and 10 draws a sprite from the shared sheet at the inherited
 * x and y.
 */
public class EnemySprite extends Actor {
    /**
     * 1 makes types 1 to 5 slide left and type 6 draw flipped. 2 slides right and draws unflipped.
     * Any other value leaves types 1 to 6 undrawn and never removed, because neither advance() nor
     * remove() is reached.
     */
    private int direction;
    /**
     * Anchor for types 1 to 6. The image's bottom edge sits on posY, and types 1 to 5 offset the
     * image from posX by the slide distance.
     */
    private int posX;
    private int posY;
    /**
     * Static and loaded once, so every instance shares it. It stays null until loadImages runs,
     * and rendering a type that reads it before then throws a NullPointerException.
     */
    private static Image enemyImage1;
    private static Image enemyImage2;
    private static Image enemyImage3;
    private static Image enemyImage4;
    private static Image enemyImage5;
    private static Image deathImage;

    /**
     * Leaves direction, posX and posY at zero. load restores only Actor state, so these fields
     * stay zero after a load too.
     */
    public EnemySprite()
    {}
    /**
     * type is assigned after init(), and only types 1 to 5 get sprite 45 and frameHeight 46 here.
     */
    public EnemySprite(int x,int y,int k,int d)
    {
    	alive = true;
    	direction = d;
    	posX = x;
    	posY = y;
    	init();
    	type = k;
    	switch (type)
    	{
    		case 1:
    		case 2:
    		case 3:
    		case 4:
    		case 5:
    			sprite = 45;
    			frameHeight = 46;
    			break;
    	}
    }
    /**
     * Writes the inherited x and y, not posX and posY. k becomes the sprite index and type is
     * always 10, so render uses the Sprites branch.
     */
    public EnemySprite(int x,int y,int k)
    {
    	alive = true;
        this.x = x;
        this.y = y;
        init();
        sprite = k;
        type = 10;
    }

    /**
     * Only Actor state is saved. direction, posX and posY are not in the stream, and load
     * must read in the same order this writes.
     */
    public final void save(DataOutputStream dos)
    {
        super.save(dos);
    }

    public final void load(DataInputStream dis)
    {
    	super.load(dis);
    }

    public static void loadImages() {
    	// Each null check stops a repeat call from loading an image again.
    	if (enemyImage1 == null)
    		enemyImage1 = Draw.loadImage("/images/enemy1.png");
    	if (enemyImage2 == null)
    		enemyImage2 = Draw.loadImage("/images/enemy2.png");
    	if (enemyImage3 == null)
    		enemyImage3 = Draw.loadImage("/images/enemy3.png");
    	if (enemyImage4 == null)
    		enemyImage4 = Draw.loadImage("/images/enemy4.png");
    	if (enemyImage5 == null)
    		enemyImage5 = Draw.loadImage("/images/enemy5.png");
    	if (deathImage == null)
    		deathImage = Draw.loadImage("/images/death.png");
	}

    public final void render(Graphics g)
    {
        switch (type)
        {
        	case 1:
        		switch (direction)
        		{
        			case 1:
        				// Slides 40 pixels per frame: frame 0 draws at posX - 40 and frame 5 at
        				// posX - 240, so six frames show before remove. Only the first third of
        				// the strip, at source x 0, is ever drawn.
        				Draw.drawRegion(g,enemyImage1,posX - ((1 + frame) * 40),posY - enemyImage1.getHeight(), 0, 0, enemyImage1.getWidth() / 3, enemyImage1.getHeight());
        				if (frame >= 5)
        				{
        					remove();
        				}
        				else
        				{
        					advance();
        				}
        				break;
        			case 2:
        				// Unlike direction 1, the source height here is frameHeight (46 from the
        				// four-argument constructor) rather than the image height.
        				Draw.drawRegion(g,enemyImage1,posX + ((1 + frame) * 40),posY - enemyImage1.getHeight(), 0, 0, enemyImage1.getWidth() / 3, frameHeight);
        				if (frame >= 5)
        				{
        					remove();
        				}
        				else
        				{
        					advance();
        				}
        				break;
        		}
        		break;
        	case 2:
        		switch (direction)
        		{
        			case 1:

        				// Only this direction calls moveX. The draw below still places the image
        				// from posX and frame, not from the inherited x.
        				moveX(-8);
        				// The source width is half the image here, a third for types 1, 3 and 4,
        				// and a quarter for type 5.
        				Draw.drawRegion(g,enemyImage2,posX - ((1 + frame) * 40),posY - enemyImage2.getHeight(), 0, 0, enemyImage2.getWidth() / 2, enemyImage2.getHeight());
        				if (frame >= 5)
        				{
        					remove();
        				}
        				else
        				{
        					advance();
        				}
        				break;
        			case 2:
        				Draw.drawRegion(g,enemyImage2,posX + ((1 + frame) * 40),posY - enemyImage2.getHeight(), 0, 0, enemyImage2.getWidth() / 2, enemyImage2.getHeight());
        				if (frame >= 5)
        				{
        					remove();
        				}
        				else
        				{
        					advance();
        				}
        				break;
        		}
        		break;
        	case 3:
        		switch (direction)
        		{
        			case 1:
        				Draw.drawRegion(g,enemyImage3,posX - ((1 + frame) * 40),posY - enemyImage3.getHeight(), 0, 0, enemyImage3.getWidth() / 3, frameHeight);
        				if (frame >= 5)
        				{
        					remove();
        				}
        				else
        				{
        					advance();
        				}
        				break;
        			case 2:
        				Draw.drawRegion(g,enemyImage3,posX + ((1 + frame) * 40),posY - enemyImage3.getHeight(), 0, 0, enemyImage3.getWidth() / 3, frameHeight);
        				if (frame >= 5)
        				{
        					remove();
        				}
        				else
        				{
        					advance();
        				}
        				break;
        		}
        		break;
        	case 4:
        		switch (direction)
        		{
        			case 1:
        				Draw.drawRegion(g,enemyImage4,posX - ((1 + frame) * 40),posY - enemyImage4.getHeight(), 0, 0, enemyImage4.getWidth() / 3, frameHeight);
        				if (frame >= 5)
        				{
        					remove();
        				}
        				else
        				{
        					advance();
        				}
        				break;
        			case 2:
        				Draw.drawRegion(g,enemyImage4,posX + ((1 + frame) * 40),posY - enemyImage4.getHeight(), 0, 0, enemyImage4.getWidth() / 3, frameHeight);
        				if (frame >= 5)
        				{
        					remove();
        				}
        				else
        				{
        					advance();
        				}
        				break;
        		}
        		break;
        	case 5:
        		switch (direction)
        		{
        			case 1:
        				Draw.drawRegion(g,enemyImage5,posX - ((1 + frame) * 40),posY - enemyImage5.getHeight(), 0, 0, enemyImage5.getWidth() / 4, frameHeight);
        				if (frame >= 5)
        				{
        					remove();
        				}
        				else
        				{
        					advance();
        				}
        				break;
        			case 2:
        				Draw.drawRegion(g,enemyImage5,posX + ((1 + frame) * 40),posY - enemyImage5.getHeight(), 0, 0, enemyImage5.getWidth() / 4, frameHeight);
        				if (frame >= 5)
        				{
        					remove();
        				}
        				else
        				{
        					advance();
        				}
        				break;
        		}
        		break;
        	case 6:
        		switch (direction)
        		{
        			case 1:
        				// frame / 3 picks the half of the image: frames 0 to 2 use source x 0, and
        				// frames 3 to 5 use width/2. Direction 1 mirrors the image and direction 2
        				// does not. The slice is 33 pixels tall, and the effect does not move.
        				Draw.drawRegionFlipped(g,deathImage,posX,posY - deathImage.getHeight(),((deathImage.getWidth() / 2) * (frame / 3)), 0, deathImage.getWidth()/2, 33);
        				// Removal waits until frame 6, one frame later than types 1 to 5.
        				if (frame >= 6)
        				{
        					remove();
        				}
        				else
        				{
        					advance();
        				}
        				break;
        			case 2:
        				Draw.drawRegion(g,deathImage,posX,posY - deathImage.getHeight(),((deathImage.getWidth() / 2) * (frame / 3)), 0, deathImage.getWidth()/2, 33);
        				if (frame >= 6)
        				{
        					remove();
        				}
        				else
        				{
        					advance();
        				}
        				break;
        		}
        		break;
        	case 7:
        		g.setColor(0xff0000);
        		g.setFont(Draw.font);
        		String text="按9键可发暴风洗礼";
        		// centered on the screen
        		g.drawString(text, (GameCanvas.SCREEN_WIDTH-Draw.font.stringWidth(text))/2, 50, 0);
        		// The text stays up for 51 calls, frames 0 to 50, at a fixed y of 50.
        		if (frame >= 50)
                {
                    remove();
                }
                else
                {
                	advance();
                }
                break;
        	case 10:
        		// Uses the inherited x and y set by the three-argument constructor, with sprite as
        		// the sheet index.
        		Sprites.render(g,sprite, 3, x, y);
                if (frame >= 4)
                {
                    remove();
                }
                else
                {
                	// Runs on frames 0 to 3 only, so moveY(-6) is applied four times, -24 in
                	// total, before removal at frame 4.
                	moveY(-6);
                    advance();
                }
                break;
        }
    }
}
