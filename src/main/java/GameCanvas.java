/*
 * Runs the game screen as a state machine. A thread repaints every 80 ms, and each paint either
 * draws the menu or moves and draws the whole field, because the player and shots move inside
 * their render and update calls. Menu commands arrive as strings in execute, and game events call
 * endGame or loseLife; both put up a numbered message. While a message shows, the loop stops
 * repainting, and the next key press closes it through closeMessage. closeMessage decides whether
 * to start the next stage, restart this one or go back to the main menu. The constructor sets
 * Actor's static game and camera before it creates its helper objects.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// 游戏画布：连接菜单、关卡、主角、子弹、特效与掉落物
public class GameCanvas extends Canvas implements Runnable {
  public static final int SCREEN_WIDTH = 176;
  public static final int SCREEN_HEIGHT = 204;
  // 地面的y坐标，关卡表与落石都以它为底
  public static final int GROUND_Y = 154;
  public static final int STAGE_END = 2560;
  private static final int LAST_LEVEL = 3;
  private static final int LIVES = 3;
  private static final int FRAME_TIME = 80;
  private static final int SOFT_LEFT = -6;
  private static final int SOFT_RIGHT = -7;

  public Player player;
  public int score;
  public int level;
  public int lives;
  public StageObjects stage;
  public ShotManager shots;
  public EffectManager effects;
  public DropManager drops;
  public MenuScreen menu;
  public boolean inMenu = true;
  // MessagePanel state shown, 0 for none; the loop stops repainting while one shows
  public int message;
  private MessagePanel messages;
  private MIDlet midlet;
  private Thread loop;

  public GameCanvas(MIDlet midlet) {
    this.midlet = midlet;
    setFullScreenMode(true);
    Actor.game = this;
    Actor.camera = new Camera();
    stage = new StageObjects(this);
    shots = new ShotManager(this);
    effects = new EffectManager();
    drops = new DropManager(this);
    messages = new MessagePanel(this);
    menu = new MenuScreen(this);
  }

  public void start() {
    loop = new Thread(this);
    loop.start();
  }

  public void stop() {
    loop = null;
  }

  public void run() {
    // Each start makes a new thread and stop clears the field, so an older thread fails this test
    // and ends after its current sleep; the thread is never interrupted.
    while (loop == Thread.currentThread()) {
      // With a message up, no repaints happen, so the last frame stays frozen under the message.
      if (message == 0)
        repaint();
      try {
        Thread.sleep(FRAME_TIME);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  public void refresh() {
    repaint();
  }

  public void execute(String command) {
    if (command.equals("新游戏")) {
      score = 0;
      lives = LIVES;
      level = 1;
      startStage();
    } else if (command.equals("继续游戏")) {
      inMenu = false;
    } else if (command.equals("保存进度")) {
      new SaveLoader().save(this);
      showMessage(2);
      // The loop skips repaints while a message is up, so this single call is what puts the save
      // message on screen.
      repaint();
    } else if (command.equals("载入进度")) {
      new SaveLoader().load(this);
      // Loading replaces the player, so old effects are cleared and the camera is moved to the
      // loaded position before play resumes.
      effects.clear();
      Actor.camera.follow(player);
      inMenu = false;
    } else if (command.equals("退出游戏")) {
      stop();
      midlet.notifyDestroyed();
    }
  }

  // The stage starts over from its table, with a new player.
  private void startStage() {
    // A new Player puts health back to 3 and x back to 20, while score, lives and level carry
    // over; a cleared stage and a lost life both restart this way.
    player = new Player();
    shots.clear();
    drops.clear();
    effects.clear();
    stage.loadLevel();
    Actor.camera.follow(player);
    // State 0 clears any message, so the loop starts repainting again.
    showMessage(0);
    inMenu = false;
  }

  private void showMessage(int state) {
    message = state;
    messages.setState((byte) state);
  }

  // 打死首领
  public void endGame() {
    // Levels 1 and 2 get message 1, and closing it raises the level; clearing level 3 stores the
    // score in the ranking and shows message 5.
    if (level < LAST_LEVEL) {
      showMessage(1);
    } else {
      new ScoreLoader().addScore(score);
      showMessage(5);
    }
  }

  public void loseLife() {
    // Example: with 1 life left, the count drops to 0, the score goes to the ranking and message 4
    // shows; otherwise message 6 restarts the stage on the next key.
    lives--;
    if (lives > 0) {
      showMessage(6);
    } else {
      new ScoreLoader().addScore(score);
      showMessage(4);
    }
  }

  // Any key closes the message shown.
  private void closeMessage() {
    switch (message) {
      case 1:
        level++;
        startStage();
        break;
      case 4:
      case 5:
        showMessage(0);
        menu.handleCommand("主菜单");
        inMenu = true;
        break;
      case 6:
        startStage();
        break;
      // Any other message, such as 2 after saving, just closes, and play carries on where it
      // stopped.
      default:
        showMessage(0);
    }
  }

  protected void keyPressed(int keyCode) {
    // The key that closes a message does nothing else.
    if (message != 0) {
      closeMessage();
    } else if (inMenu) {
      // The menu gets 21 for the left soft key, 22 for the right one, and the game action code for
      // every other key.
      menu.handleKey(keyCode == SOFT_LEFT ? 21 : keyCode == SOFT_RIGHT ? 22 : getGameAction(keyCode));
    } else if (keyCode == SOFT_LEFT) {
      inMenu = true;
      menu.handleCommand("游戏菜单");
    } else if (keyCode == KEY_POUND) {
      execute("保存进度");
    } else if (keyCode == KEY_NUM1) {
      player.jump(-1);
    } else if (keyCode == KEY_NUM3) {
      player.jump(1);
    } else if (keyCode == KEY_NUM9) {
      player.superAttack();
    } else if (keyCode == KEY_NUM2 || getGameAction(keyCode) == UP) {
      player.jump(0);
    } else if (keyCode == KEY_NUM4 || getGameAction(keyCode) == LEFT) {
      player.walk(1);
    } else if (keyCode == KEY_NUM6 || getGameAction(keyCode) == RIGHT) {
      player.walk(2);
    } else if (keyCode == KEY_NUM5 || getGameAction(keyCode) == FIRE) {
      player.attack();
    }
  }

  protected void keyReleased(int keyCode) {
    // Any key release stops walking, even one that was not the walking key.
    if (player != null)
      player.walking = false;
  }

  protected void paint(Graphics g) {
    if (inMenu)
      menu.paint(g);
    else
      paintGame(g);
    if (message != 0)
      messages.paint(g);
  }

  private void paintGame(Graphics g) {
    g.setColor(0x2e6b2e);
    g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    g.setColor(0x6b4a2e);
    g.fillRect(0, GROUND_Y, SCREEN_WIDTH, SCREEN_HEIGHT - GROUND_Y);
    stage.render(g);
    drops.render(g);
    // The call order sets what is drawn on top: stage, drops, shots, player, then effects. The
    // camera follows after the player has moved, so the new view is used from the next frame.
    shots.updateAll(g, player);
    player.render(g);
    effects.render(g);
    Actor.camera.follow(player);
    paintHud(g);
  }

  // 血量、分数与能量条
  private void paintHud(Graphics g) {
    g.setColor(0xff0000);
    for (int i = 0; i < player.health; i++)
      g.fillRect(4 + i * 10, 4, 8, 8);
    g.setColor(0xffffff);
    g.setFont(Draw.font);
    String text = "分数:" + score;
    // The score is right-aligned 4 pixels from the screen edge.
    g.drawString(text, SCREEN_WIDTH - 4 - Draw.font.stringWidth(text), 2, Graphics.TOP | Graphics.LEFT);
    // The outline is ENERGY_FULL + 1 wide, so a full bar of 50 fills x 5..54 inside the frame
    // drawn from x 4.
    g.drawRect(4, 16, Player.ENERGY_FULL + 1, 5);
    g.setColor(0xffff00);
    g.fillRect(5, 17, player.energy, 4);
  }
}
