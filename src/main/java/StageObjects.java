/*
 * Keeps the current stage's enemies in one Vector and carries them through their life. loadLevel
 * fills the Vector from a per-level table, render updates, draws and prunes it each frame, and
 * save and load move it to and from a data stream. The owner canvas supplies the level number and
 * ground height that loadLevel reads. Both load and loadLevel clear the list before refilling it.
 * save and load must agree on the stream layout: an int count followed by each enemy's own saved
 * data.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class StageObjects
{
    /**
     * Holds Enemy objects only; save, load and render cast each element to Enemy, so any other
     * object put here throws ClassCastException.
     */
    public Vector items;
    /**
     * Canvas whose level and GROUND_Y choose and position the table in loadLevel.
     */
    private GameCanvas owner;
	
    public StageObjects(GameCanvas owner)
    {
	this.owner = owner;
	items = new Vector();
	// Enemy images are loaded here, before load or loadLevel creates any enemy.
	Enemy.loadImages();
    }
	
    /**
     * Writes the enemy count first, then hands each enemy to Enemy.save in list order; load reads
     * them back in that same order. If writing the count fails, the exception is printed and the
     * enemies are still written.
     */
    public final void save(DataOutputStream ds)
    {
	try
	{
	    ds.writeInt(items.size());
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
		
	for(int i = 0;i < items.size();i++) 
	    ((Enemy)items.elementAt(i)).save(ds);	
    }
	
    /**
     * Replaces the list with enemies read from the stream. If the count cannot be read, count
     * stays 0, so the list ends up empty rather than partly filled.
     */
    public final void load(DataInputStream ds)
    {
	clear();
	int count = 0;
	try
	{
	    count = ds.readInt();
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
		
	for(int i = 0;i < count;i++)
	{
	    // Each enemy is built with the no-argument constructor and then filled from the stream, so
	    // the record format is whatever Enemy.load expects.
	    Enemy s = new Enemy();
	    s.load(ds);
	    items.addElement(s);
	}
    }
	
    /**
     * Called by load and loadLevel before they refill the list.
     */
    public final void clear()
    {
	items.removeAllElements();
    }

    // Each row holds the four constructor arguments of one enemy.
    private int[][] layout;
	
    /**
     * Rebuilds the enemy list for owner.level from a hard-coded table. Rows become enemies in
     * table order, so the list order, and with it the drawing order, follows the row order.
     */
    public final void loadLevel()
    {
	clear();
		
	// Only levels 1, 2 and 3 assign a new table. For any other level the switch does nothing, and
	// layout keeps the table from the previous call, or stays null if none has been assigned yet.
	switch(owner.level)
	{
	case 1:
	    // Rows whose first value is owner.GROUND_Y follow the canvas ground height, while the
	    // others use fixed numbers; for example {owner.GROUND_Y, 2, 100, 160} becomes new
	    // Enemy(GROUND_Y, 2, 100, 160).
	    layout = new int[][]
		{
		    {owner.GROUND_Y, 2, 100, 160},
		    {owner.GROUND_Y, 1, 220, 300},
		    {owner.GROUND_Y, 2, 360, 420},
		    {owner.GROUND_Y-17, 1, 160, 220},
		    {owner.GROUND_Y-17, 2, 260, 350},
		    {owner.GROUND_Y-34, 1, 220, 280},
		    {46, 4, 470, 620},
		    {owner.GROUND_Y, 5, 800, 0},
		    {63, 4, 960, 1100},
		    {119, 2, 1120, 1200},
		    {85, 5, 1310, 0},
		    {owner.GROUND_Y, 3, 1480, 1560},
		    {owner.GROUND_Y, 5, 1620, 0},
		    {68, 4, 1560, 1640},
		    {68, 3, 1760, 1860},
		    {51, 4, 1840, 1960},
		    {85, 1, 2020, 2080},
		    {owner.GROUND_Y, 3, 2120, 2200},
		    {owner.GROUND_Y, 5, 2250, 0},
		    {136, 9, 2340, 2450},
				
		    {109, 6, 470, 0},
		    {109, 7, 481, 0},
		    {119, 6, 649, 0},
		    {119, 7, 660, 0},
		    {owner.GROUND_Y, 6, 920, 0},
		    {owner.GROUND_Y, 7, 931, 0},
		    {owner.GROUND_Y, 8, 942, 0},
		    {owner.GROUND_Y, 7, 953, 0},
		    {owner.GROUND_Y, 6, 964, 0},
		    {85, 6, 960, 0},
		    {85, 7, 971, 0},
		    {85, 6, 1260, 0},
		    {85, 7, 1271, 0},
		    {owner.GROUND_Y, 6, 1420, 0},
		    {owner.GROUND_Y, 7, 1431, 0},
		    {owner.GROUND_Y, 8, 1442, 0},
		    {85, 6, 1440, 0},
		    {85, 7, 1451, 0},
		    {112, 6, 1685, 0},
		    {112, 7, 1696, 0},
		    {owner.GROUND_Y, 6, 1840, 0},
		    {owner.GROUND_Y, 7, 1851, 0},
		    {owner.GROUND_Y, 8, 1862, 0},
		    {owner.GROUND_Y, 6, 1873, 0},
		    {owner.GROUND_Y, 6, 2040, 0},
		    {owner.GROUND_Y, 7, 2051, 0},
		    {85, 6, 2060, 0},
		    {85, 7, 2071, 0},
		    {owner.GROUND_Y, 6, 2370, 0},
		    {owner.GROUND_Y, 7, 2381, 0},
		    {owner.GROUND_Y, 8, 2392, 0}
		};
	    break;
			
	case 2:
	    layout = new int[][]
		{
		    {owner.GROUND_Y, 2, 80, 125},
		    {119, 1, 250, 310},
		    {owner.GROUND_Y, 6, 355, 0},
		    {owner.GROUND_Y, 7, 366, 0},
		    {owner.GROUND_Y, 8, 377, 0},
		    {owner.GROUND_Y, 5, 425, 0},
		    {owner.GROUND_Y, 1, 560, 600},
		    {119, 7, 635, 0},
		    {119, 8, 646, 0},
		    {owner.GROUND_Y, 2, 720, 790},
		    {owner.GROUND_Y, 3, 800, 860},
		    {85, 7, 935, 0},
		    {85, 8, 946, 0},
		    {85, 1, 960, 1005},
		    {85, 6, 1030, 0},
		    {85, 7, 1041, 0},
		    {85, 8, 1052, 0},
		    {68, 4, 1140, 1210},
		    {owner.GROUND_Y, 1, 1090, 1160},
		    {owner.GROUND_Y, 2, 1160, 1200},
		    {119, 3, 1250, 1340},
		    {102, 4, 1430, 1580},
		    {owner.GROUND_Y, 5, 1670, 0},
		    {owner.GROUND_Y, 3, 1780, 1880},
		    {119, 5, 1840, 0},
		    {owner.GROUND_Y, 7, 1905, 0},
		    {owner.GROUND_Y, 8, 1916, 0},
		    {119, 2, 1940, 2000},
		    {owner.GROUND_Y, 1, 1940, 2000},
		    {owner.GROUND_Y, 3, 2040, 2100},
		    {119, 7, 2075, 0},
		    {119, 8, 2086, 0},
		    {owner.GROUND_Y, 6, 2160, 0},
		    {owner.GROUND_Y, 7, 2171, 0},
		    {owner.GROUND_Y, 8, 2182, 0},
		    {owner.GROUND_Y, 7, 2193, 0},
		    {owner.GROUND_Y, 5, 2260, 0},
		    {136, 9, 2340, 2450},
		    {119, 6, 180, 0},
		    {119, 7, 191, 0},
		    {85, 6, 460, 0},
		    {85, 7, 471, 0},
		    {owner.GROUND_Y, 6, 760, 0},
		    {owner.GROUND_Y, 7, 771, 0},
		    {owner.GROUND_Y, 8, 782, 0},
		    {owner.GROUND_Y, 6, 940, 0},
		    {owner.GROUND_Y, 7, 951, 0},
		    {85, 6, 1160, 0},
		    {85, 7, 1171, 0},
		    {119, 6, 1280, 0},
		    {119, 7, 1291, 0},
		    {owner.GROUND_Y, 6, 1420, 0},
		    {owner.GROUND_Y, 7, 1431, 0},
		    {owner.GROUND_Y, 6, 1500, 0},
		    {owner.GROUND_Y, 7, 1511, 0},
		    {owner.GROUND_Y, 8, 1522, 0},
		    {owner.GROUND_Y, 6, 1640, 0},
		    {owner.GROUND_Y, 7, 1651, 0},
		    {owner.GROUND_Y, 8, 1662, 0},
		    {119, 6, 1970, 0},
		    {119, 7, 1981, 0},
		    {owner.GROUND_Y, 6, 2370, 0},
		    {owner.GROUND_Y, 7, 2381, 0},
		    {owner.GROUND_Y, 8, 2392, 0},
				
		    {51, 6, 1470, 0},
		    {51, 7, 1481, 0},
		    {51, 8, 1492, 0},
		    {owner.GROUND_Y, 5, 760, 0},
		    {119, 5, 1280, 0},
		    {51, 1, 1430, 1500},
		    {owner.GROUND_Y, 1, 1620, 1700}
		};
	    break;
			
	case 3:
	    layout = new int[][]
		{
		    {owner.GROUND_Y, 2, 100, 180},
		    {119, 1, 250, 310},
		    {68, 4, 280, 400},
		    {119, 6, 400, 0},
		    {119, 7, 411, 0},
		    {owner.GROUND_Y, 1, 360, 480},
		    {owner.GROUND_Y, 6, 560, 0},
		    {owner.GROUND_Y, 7, 571, 0},
		    {owner.GROUND_Y, 1, 500, 571},
		    {119, 5, 650, 0},
		    {owner.GROUND_Y, 2, 760, 860},
				
		    {85, 3, 850, 920},
		    {119, 6, 1075, 0},
		    {119, 7, 1086, 0},
		    {owner.GROUND_Y, 1, 1080, 1170},
		    {102, 4, 1120, 1360},
		    {119, 6, 1220, 0},
		    {119, 7, 1231, 0},
		    {119, 8, 1242, 0},
		    {119, 3, 1253, 1310},
		    {119, 6, 1320, 0},
		    {119, 7, 1331, 0},
		    {119, 8, 1342, 0},
		    {85, 5, 1410, 0},
		    {owner.GROUND_Y, 3, 1500, 1620},
		    {119, 5, 1565, 0},
		    {owner.GROUND_Y, 1, 1700, 1800},
		    {119, 5, 1840, 0},
		    {owner.GROUND_Y, 6, 1910, 0},
		    {owner.GROUND_Y, 7, 1921, 0},
		    {85, 6, 2040, 0},
		    {85, 7, 2051, 0},
		    {68, 4, 1980, 2090},
		    {owner.GROUND_Y, 6, 2120, 0},
		    {owner.GROUND_Y, 7, 2131, 0},
		    {owner.GROUND_Y, 8, 2142, 0},
		    {owner.GROUND_Y, 7, 2153, 0},
		    {136, 9, 2340, 2450},
				
		    {119, 6, 180, 0},
		    {119, 7, 191, 0},
		    {119, 6, 260, 0},
		    {119, 7, 271, 0},
		    {owner.GROUND_Y, 6, 410, 0},
		    {owner.GROUND_Y, 7, 421, 0},
		    {119, 6, 520, 0},
		    {119, 7, 531, 0},
		    {owner.GROUND_Y, 6, 770, 0},
		    {owner.GROUND_Y, 7, 781, 0},
		    {85, 6, 880, 0},
		    {85, 7, 891, 0},
		    {owner.GROUND_Y, 6, 980, 0},
		    {owner.GROUND_Y, 7, 991, 0},
		    {owner.GROUND_Y, 8, 1002, 0},
		    {owner.GROUND_Y, 7, 1013, 0},
		    {owner.GROUND_Y, 8, 1024, 0},
		    {owner.GROUND_Y, 6, 1240, 0},
		    {owner.GROUND_Y, 7, 1251, 0},
		    {owner.GROUND_Y, 6, 1262, 0},
		    {owner.GROUND_Y, 7, 1273, 0},
		    {119, 6, 1262, 0},
		    {119, 7, 1273, 0},
		    {119, 6, 1300, 0},
		    {119, 7, 1311, 0},
		    {85, 6, 1410, 0},
		    {85, 7, 1421, 0},
		    {owner.GROUND_Y, 6, 1500, 0},
		    {owner.GROUND_Y, 7, 1511, 0},
		    {119, 6, 1600, 0},
		    {119, 7, 1611, 0},
		    {owner.GROUND_Y, 6, 1720, 0},
		    {owner.GROUND_Y, 7, 1731, 0},
		    {owner.GROUND_Y, 8, 1742, 0},
		    {119, 6, 1960, 0},
		    {119, 7, 1971, 0},
		    {owner.GROUND_Y, 6, 2370, 0},
		    {owner.GROUND_Y, 7, 2381, 0},
		    {owner.GROUND_Y, 8, 2392, 0},
				
		    {owner.GROUND_Y, 5, 530, 0},
		    {85, 2, 860, 940},
		    {owner.GROUND_Y, 5, 1720, 0},
		    {owner.GROUND_Y, 5, 2220, 0},
		    {owner.GROUND_Y, 3, 2240, 2300},
		    {owner.GROUND_Y, 2, 2290, 2350},
		    {owner.GROUND_Y, 5, 2020, 0},
		    {owner.GROUND_Y, 6, 2000, 0},
		    {owner.GROUND_Y, 7, 2011, 0}
		};
	    break;
			
	default:
	}

	// The null check covers a first call with a level outside 1 to 3, when no table has been
	// assigned.
	if(layout != null)
	    for(int i = 0;i < layout.length;i++)
	    {
		// The four row values are passed by position, so every row needs at least four entries or
		// the indexing throws.
		Enemy s = new Enemy(layout[i][0], layout[i][1], layout[i][2], layout[i][3]);
		items.addElement(s);
	    }
    }
	
    /**
     * Called once per frame: each live enemy is updated and then drawn, and dead ones are dropped
     * from the list in the same pass.
     */
    public final void render(Graphics gfx)
    {
	int i = 0;
		
	while(i < items.size())
	{
	    Enemy s = (Enemy)items.elementAt(i);
			
	    // alive is checked before update, so an enemy that dies during update is still drawn this
	    // frame and is removed on the next call.
	    if(s.alive)
	    {
		s.update();
		s.render(gfx);
		i++;
	    }
	    else
	    {
		// i is not advanced after a removal because the later elements shift down one place. With
		// [A dead, B alive], A is removed at i=0, and B, now at index 0, is handled on the next
		// pass of the loop.
		items.removeElementAt(i);
	    }
	}
    }
}
