/*
 * State machine for the splash, main menu, in-game menu, settings, help, ranking and about
 * screens. paint draws the current state each call, and handleKey first moves the cursor, then
 * handles confirm (FIRE or code 21) and back (code 22). Confirm either switches state or passes a
 * command string through handleCommand to the GameCanvas navigator. Settings and help record
 * previousState so they return to whichever menu opened them. hasSave and canSave hide the load
 * and save entries from cursor movement.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen {
	private final byte STATE_SPLASH = 1;
	private final byte STATE_MAIN_MENU = 2;
	private final byte STATE_SETTINGS = 3;
	private final byte STATE_HELP = 4;
	private final byte STATE_GAME_MENU = 5;
	private final byte STATE_RANKING = 6;
	private final byte STATE_ABOUT = 7;

	/**
	 * The current screen; it holds one of the STATE_ constants and starts on the splash.
	 */
	private int state = STATE_SPLASH;
	/**
	 * Cursor row shared by the main menu (0 to 6) and the game menu (0 to 5); it is reset to 0
	 * whenever either menu is entered by command.
	 */
	private int selectedIndex;
	private Image splashImage;
	private final int screenWidth = GameCanvas.SCREEN_WIDTH;
	private final int screenHeight = GameCanvas.SCREEN_HEIGHT;
	private final Font font = Draw.font;
	/**
	 * Whether a saved game exists; while false, the main-menu cursor skips row 1 (load).
	 */
	private boolean hasSave;
	/**
	 * Cleared after saving from the game menu so row 1 (save) is skipped until the next game-menu
	 * command sets it again.
	 */
	private boolean canSave = true;
	/**
	 * Cursor in the settings list (0 = sound on, 1 = off). It is only copied into soundOn on
	 * confirm and is restored from soundOn on back.
	 */
	private int soundOption;
	private boolean soundOn = true;
	/**
	 * False while the help topic list is shown; true once a topic (helpPage) has been opened and
	 * its text pages are shown.
	 */
	private boolean helpOpened = false;
	private int helpPage = 0;

	private final String[] controlTexts = { "T菜单操作", "上/下键：移动光标",
			"左软键/确定键：确定", "右软键：返回", "T游戏操作", "1键：主角左斜跳",
			"2/上键：主角跳起", "3键：主角右斜跳", "4/左键：左移主角", "5/确定键：攻击",
			"6/右键：右移主角", "9键：超级必杀", "#键：保存游戏", "左软键：调出菜单" };

	private final String[] storyTexts = { "汉库斯热带丛林, 住", "着淳朴的贾克林人。",
			"小丫头蒂娅因误食了", "恶魔果实而拥有了惊", "人的臂力。但丛林中",
			"受外来陨石辐射，大", "片植物枯萎，蒂娅决", "定用自己的臂力将陨",
			"石搬离丛林，一场杀", "戮就此产生..." };
	private final String[] tipTexts = { "游戏中玩家利用暴风", "掌攻击丛林怪物。玩",
			"家需要巧妙地躲避丛", "林坑洼的陷阱洞穴，", "以及地刺，利用岩壁",
			"巧妙躲避敌人攻击！", "当能量条满后，可以", "发暴风洗礼必杀，吃",
			"丛林中果子可以加分", "打怪物也有机会掉果", "子、肉、钻石。果子",
			"可以加10分，肉可以", "加2点血，钻石加50", "分" };
	/**
	 * Text page within an open help topic. It is reset to 0 each time a topic is opened.
	 */
	private int pageIndex = 0;
	private final int MENU_OFFSET = 30;
	private int aboutPage = 0;
	private GameCanvas navigator;
	/**
	 * Menu state to return to when leaving settings or help.
	 */
	private int previousState;

	private Image gameSelectImage;
	private Image helpImage;
	private Image setSelectImage;
	private Image flagImage;
	private Image menuBackImage;
	private Image menuSelectImage;
	private Image buttonImage;

	private int[] rankScores;
	private int splashTimer = 0;

	public MenuScreen(GameCanvas navigator) {
		this.navigator = navigator;
		gameSelectImage = Draw.loadImage("/images/gameSelect.png");
		splashImage = Draw.loadImage("/images/splash.png");
		setSelectImage = Draw.loadImage("/images/setSelect.png");
		helpImage = Draw.loadImage("/images/helpSelect.png");
		flagImage = Draw.loadImage("/images/flag.png");
		menuBackImage = Draw.loadImage("/images/menuBack.png");
		menuSelectImage = Draw.loadImage("/images/menuSelect.png");
		buttonImage = Draw.loadImage("/images/button.png");
		initSaveState();
	}

	private void initSaveState() {
		hasSave = new SaveLoader().hasSave();
	}

	/**
	 * Clears the screen with the background before placing the flag 15 pixels left of the item at
	 * row selectedIdx, so it must run before the items are drawn. itemCnt is not used.
	 */
	private void drawCursor(Graphics c, int x, int y, int hSpace, int itemCnt,
			int selectedIdx) {
		drawBackground(c);

		c.drawImage(flagImage, x - 15, y + hSpace * selectedIdx,
				Graphics.TOP | Graphics.LEFT);
	}

	public final void drawBackground(Graphics c) {
		c.drawImage(menuBackImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Each entry is an 18-pixel strip of the sheet at source row i * 18, placed 21 pixels apart.
	 * The flag is offset 4 down to line up with the strips.
	 */
	private void drawMainMenu(Graphics c, int x, int y) {
		drawCursor(c, x, y + 4, 21, 7, selectedIndex);
		for (int i = 0; i < 7; i++) {
			Draw.drawRegion(c, menuSelectImage, x, y + i * 21, 0, i * 18,
					menuSelectImage.getWidth(), 18);
		}

		drawButtons(c, 0);
	}

	private void drawGameMenu(Graphics c, int x, int y) {
		drawCursor(c, x, y, 21, 6, selectedIndex);

		for (int i = 0; i < 6; i++) {
			// Strips are drawn 4 pixels above their row so they line up with the flag, which here
			// is not offset.
			Draw.drawRegion(c, gameSelectImage, x, y + i * 21 - 4, 0, i * 18,
					gameSelectImage.getWidth(), 18);
		}

		drawButtons(c, 0);
	}

	private void drawSettingsMenu(Graphics c, int x, int y) {
		drawCursor(c, x, y, 25, 2, soundOption);

		for (int i = 0; i < 2; i++) {
			Draw.drawRegion(c, setSelectImage, x, y + i * 25 - 4, 0, i * 18,
					setSelectImage.getWidth(), 18);
		}

		c.setColor(0xffffff);

		drawButtons(c, 0);

	}

	private void drawHelpScreen(Graphics c) {
		// Until a topic is opened this shows the topic list, with the cursor at helpPage;
		// afterwards it shows that topic's current text page.
		if (!helpOpened) {
			drawHelpPanel(c, (screenWidth - helpImage.getWidth()) / 2,
					(screenHeight - helpImage.getHeight()) / 2 - 10);
		} else {
			drawBackground(c);
			switch (helpPage) {
			case 0:
				drawStoryPage(c);
				break;
			case 1:
				drawTipsPage(c);
				break;
			case 2:
				drawControlsPage(c);
				break;
			default:
				break;
			}
		}
	}

	private void drawHelpPanel(Graphics c, int x, int y) {
		drawCursor(c, x, y, 21, 4, helpPage);

		for (int i = 0; i < 5; i++) {
			Draw.drawRegion(c, helpImage, x, y + i * 21 - 4, 0, i * 18,
					helpImage.getWidth(), 18);
		}

		c.setColor(0xffffff);

		drawButtons(c, 2);
	}

	private void drawStoryPage(Graphics c) {
		drawBackground(c);
		// Each page shows seven lines of the array, starting at pageIndex * 7.
		switch (pageIndex) {
		case 0:
			Draw.drawText(c, storyTexts, 0, 7, 30);
			break;
		case 1:
			Draw.drawText(c, storyTexts, 7, 14, 30);
			break;
		case 2:
			Draw.drawText(c, storyTexts, 14, 21, 30);
			break;
		default:
			break;
		}

		drawButtons(c, 1);
		// pageIndex is zero-based and drawArrows wants a one-based page, so 1 is added; two pages
		// are assumed.
		drawArrows(c, pageIndex + 1, 2);
	}

	private void drawTipsPage(Graphics c) {
		drawBackground(c);
		switch (pageIndex) {
		case 0:
			Draw.drawText(c, tipTexts, 0, 7, 30);
			break;
		case 1:
			Draw.drawText(c, tipTexts, 7, 14, 30);
			break;
		default:
			break;
		}

		drawButtons(c, 1);
		drawArrows(c, pageIndex + 1, 2);
	}

	private void drawControlsPage(Graphics c) {
		drawBackground(c);
		switch (pageIndex) {
		case 0:
			Draw.drawText(c, controlTexts, 0, 7, 30);
			break;
		case 1:
			Draw.drawText(c, controlTexts, 7, 14, 30);
			break;
		default:
			break;
		}

		drawButtons(c, 1);
		drawArrows(c, pageIndex + 1, 2);
	}

	private void loadRanking() {
		// Scores are reread from storage each time the ranking screen is entered from the main
		// menu.
		rankScores = new ScoreLoader().loadScores();
	}

	private final void drawRanking(Graphics c, final int xOffset) {
		drawBackground(c);
		final int rowCount = 5;
		int startY = 30;
		int endY = screenHeight - startY;
		// The five rows split the height between 30-pixel top and bottom margins; a 200-pixel-high
		// screen gives (170 - 30) / 5 = 28 pixels per row.
		int rowHeight = (endY - startY) / rowCount;
		c.setColor(0xffffff);
		c.setFont(font);
		for (int i = 0; i < rankScores.length; i++) {
			String score = Integer.toString(rankScores[i]);
			int len = font.stringWidth(score);
			c.drawString((i + 1) + ".", xOffset, startY + rowHeight * i,
					Graphics.TOP | Graphics.LEFT);
			// Right-aligns each score so that its end sits xOffset pixels from the right edge,
			// opposite the rank number.
			c.drawString(score, screenWidth - xOffset - len, startY + rowHeight
					* i, Graphics.TOP | Graphics.LEFT);
		}

		drawButtons(c, 1);

	}

	public void paint(Graphics c) {
		switch (state) {
		case STATE_SPLASH:
			c.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			// paint advances the splash, so it stays for 15 paint calls; the image is then dropped
			// and the main menu takes over.
			splashTimer++;
			if (splashTimer >= 15) {
				splashTimer = 0;
				splashImage = null;
				state = STATE_MAIN_MENU;
			}
			break;
		case STATE_MAIN_MENU:
			int x = (screenWidth - menuSelectImage.getWidth()) / 2;
			int y = 20;
			drawMainMenu(c, x, y);
			break;
		case STATE_SETTINGS:
			x = (screenWidth - setSelectImage.getWidth()) / 2;
			y = (screenHeight - setSelectImage.getHeight()) / 2 - 15;
			drawSettingsMenu(c, x, y);
			break;
		case STATE_HELP:
			drawHelpScreen(c);
			break;
		case STATE_GAME_MENU:
			x = (screenWidth - gameSelectImage.getWidth()) / 2;
			y = 40;
			drawGameMenu(c, x, y);
			break;
		case STATE_RANKING:
			x = 20;
			drawRanking(c, x);
			break;
		case STATE_ABOUT:
			drawAboutPage(c);
			break;
		}
	}

	private void drawAboutPage(Graphics c) {
		drawBackground(c);

		switch (aboutPage) {
		case 0:
			Draw.drawText(c, Draw.aboutTexts, 0, 8, MENU_OFFSET);
			break;
		case 1:
			Draw.drawText(c, Draw.aboutTexts, 8, 16, MENU_OFFSET);
			break;
		default:
			break;
		}

		drawButtons(c, 1);
	}

	/**
	 * Key codes are compared against Canvas game-action constants plus the raw codes 21 (confirm)
	 * and 22 (back). Navigation runs before the confirm handling, so a single key is never both.
	 */
	public void handleKey(int keyCode) {

		// Any key skips the splash and is otherwise ignored.
		if (state == STATE_SPLASH) {
			splashImage = null;
			state = STATE_MAIN_MENU;
			navigator.refresh();
			return;
		}

		switch (state) {
		case STATE_MAIN_MENU:
			switch (keyCode) {
			case Canvas.UP:
				if (!(selectedIndex == 2 && !hasSave)) {
					// Adding 6 modulo 7 moves up one row with wrap-around: 0 goes to 6.
					selectedIndex = (selectedIndex + 6) % 7;
				} else {
					selectedIndex = 0;
				}
				break;
			case Canvas.DOWN:
				if (!(selectedIndex == 0 && !hasSave)) {
					selectedIndex = (selectedIndex + 1) % 7;
				} else {
					selectedIndex = 2;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_GAME_MENU:
			switch (keyCode) {
			case Canvas.UP:
				// Same skip as the main menu, for row 1 (save), while canSave is false.
				if (!(canSave == false && selectedIndex == 2)) {
					selectedIndex = (selectedIndex + 5) % 6;
				} else {
					selectedIndex = 0;
				}
				break;
			case Canvas.DOWN:
				if (!(canSave == false && selectedIndex == 0)) {
					selectedIndex = (selectedIndex + 1) % 6;
				} else {
					selectedIndex = 2;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_SETTINGS:
			switch (keyCode) {
			case Canvas.UP:
				// With two options, up and down both just toggle between them.
				soundOption = (soundOption + 1) % 2;
				break;
			case Canvas.DOWN:
				soundOption = (soundOption + 1) % 2;
				break;
			default:
				break;
			}
			break;
		case STATE_HELP:
			if (!helpOpened) {
				switch (keyCode) {
				case Canvas.UP:
					// Adding 2 modulo 3 steps up through the three topics with wrap-around.
					helpPage = (helpPage + 2) % 3;
					break;
				case Canvas.DOWN:
					helpPage = (helpPage + 1) % 3;
					break;
				default:
					break;
				}
			} else {
				switch (helpPage) {
				case 0:
				case 1:
					switch (keyCode) {
					case Canvas.UP:
						// Within an open topic, pageIndex is clamped to 0..1 rather than wrapping.
						if (pageIndex > 0)
							pageIndex--;
						break;
					case Canvas.DOWN:
						if (pageIndex < 1)
							pageIndex++;
						break;
					default:
						break;
					}
					break;
				case 2:
					switch (keyCode) {
					case Canvas.UP:
						if (pageIndex > 0)
							pageIndex--;
						break;
					case Canvas.DOWN:
						if (pageIndex < 1)
							pageIndex++;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
		if (Canvas.FIRE == keyCode || keyCode == 21) {
			switch (state) {
			case STATE_MAIN_MENU:
				switch (selectedIndex) {
				case 0:
					handleCommand("新游戏");
					break;
				case 1:
					handleCommand("载入进度");
					break;
				case 2:
					// Remembering the main menu here lets back or confirm in settings return to
					// it.
					previousState = state;
					state = STATE_SETTINGS;
					break;
				case 3:
					previousState = state;
					state = STATE_HELP;
					break;
				case 4:
					loadRanking();
					state = STATE_RANKING;
					break;
				case 5:
					aboutPage = 0;
					state = STATE_ABOUT;
					break;
				case 6:
					handleCommand("退出游戏");
					break;
				default:
					break;
				}
				break;
			case STATE_SETTINGS:
				// Confirm commits the highlighted option to soundOn and returns to the menu that
				// opened settings.
				if (soundOption == 0) {
					soundOn = true;
				} else {
					soundOn = false;
				}
				navigator.refresh();
				state = previousState;
				break;
			case STATE_HELP:
				if (!helpOpened) {
					pageIndex = 0;
					helpOpened = true;
				}
				break;
			case STATE_GAME_MENU:
				switch (selectedIndex) {
				case 0:
					handleCommand("继续游戏");
					break;
				case 1:
					// Saving disables the save row and parks the cursor on row 0 before the
					// command is forwarded.
					canSave = false;
					selectedIndex = 0;
					handleCommand("保存进度");
					break;
				case 2:
					previousState = state;
					state = STATE_SETTINGS;
					break;
				case 3:
					previousState = state;
					state = STATE_HELP;
					break;
				case 4:
					handleCommand("主菜单");
					break;
				case 5:
					handleCommand("退出游戏");
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
		if (keyCode == 22) {
			switch (state) {
			case STATE_SETTINGS:
				// Back discards an unconfirmed choice by resetting the cursor to match the current
				// soundOn.
				if (soundOn) {
					soundOption = 0;
				} else {
					soundOption = 1;
				}
				state = previousState;
				break;
			case STATE_HELP:
				// Back first closes an open topic back to the topic list, and only a second back
				// leaves help.
				if (helpOpened) {
					helpOpened = false;
				} else {
					helpPage = 0;
					state = previousState;
				}
				break;
			case STATE_RANKING:
				state = STATE_MAIN_MENU;
				break;
			case STATE_ABOUT:
				state = STATE_MAIN_MENU;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the main-menu and game-menu commands change this screen's state; the others are
	 * forwarded unchanged to the navigator. Unrecognised strings do nothing.
	 */
	public void handleCommand(String command) {
		if (command.equals("新游戏")) {
			navigator.execute("新游戏");
		} else if (command.equals("继续游戏")) {
			navigator.execute("继续游戏");
		} else if (command.equals("主菜单")) {
			// Returning to the main menu rechecks storage so the load entry reflects a save made
			// during play.
			initSaveState();
			selectedIndex = 0;
			state = STATE_MAIN_MENU;
		} else if (command.equals("游戏菜单")) {
			canSave = true;
			selectedIndex = 0;
			state = STATE_GAME_MENU;
		} else if (command.equals("保存进度")) {
			navigator.execute("保存进度");
		} else if (command.equals("载入进度")) {
			navigator.execute("载入进度");
		} else if (command.equals("退出游戏")) {
			navigator.execute("退出游戏");
		}
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	/**
	 * 0 draws the left button, 1 the right, and 2 both. Each is a 13 by 14 cell from the button
	 * sheet at a fixed position along the bottom.
	 */
	private final void drawButtons(Graphics c, int selectBtn) {
		switch (selectBtn) {
		case 0:
			Draw.drawRegion(c, buttonImage, 5, 179, 0, 0, 13, 14);
			break;
		case 1:
			Draw.drawRegion(c, buttonImage, 156, 179, 13, 0, 13, 14);
			break;
		case 2:
			Draw.drawRegion(c, buttonImage, 5, 179, 0, 0, 13, 14);
			Draw.drawRegion(c, buttonImage, 156, 179, 13, 0, 13, 14);
			break;
		default:
			break;
		}
	}

	/**
	 * page is one-based. The left-arrow cell (source x 39) is shown after the first page, and the
	 * right-arrow cell (source x 26) before the last.
	 */
	private final void drawArrows(Graphics c, int page, int pageCnt) {
		if (page > 1)
			Draw.drawRegion(c, buttonImage, 88, 179, 39, 0, 13, 14);

		if (page < pageCnt)
			Draw.drawRegion(c, buttonImage, 88, 179, 26, 0, 13, 14);
	}

}
