/*
 * Shows one centred message box at a time, chosen by a state number. setState picks the text lines
 * and resets textIndex, and paint draws a white box with the red lines through drawLines. State 2
 * draws the save image instead. State 3 has no text of its own, so it shows whatever lines an
 * earlier setState left.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 信息面板
public class MessagePanel {
  /**
   * Stays 0 until setState is called, and paint draws nothing for 0.
   */
  private byte state;
  /**
   * Reset to 0 by setState and never advanced here; each state has a single group of lines.
   */
  private byte textIndex;
  private String[][] messages;
  /**
   * Static so that the static drawLines can measure and draw with the same font.
   */
  private static Font font = Draw.font;
  private GameCanvas game;
  private Image saveImage;

  public MessagePanel(GameCanvas gc) {
    game = gc;
    saveImage = Draw.loadImage("/images/save.png");
  }

  /**
   * A state with no case here, such as 3, keeps the previous lines.
   */
  public void setState(byte state) {
    this.state = state;
    textIndex = 0;
    switch (this.state) {
      case 1: {
        messages = new String[][] { { "恭喜过关", "按任意键继续" } };
        break;
      }
      case 2: {
        messages = new String[][] { { "保存进度成功", "按任意键返回" } };
        break;
      }
      case 4: {
        messages = new String[][] { { "敌人占领阵地", "游戏结束" } };
        break;
      }
      case 5: {
        messages = new String[][] { { "成功守住阵地", "援救部队赶到" } };
        break;
      }
      case 6: {
        messages = new String[][] { { "敌人登陆成功", "失去一条生命" } };
        break;
      }
    }
  }

  public void paint(Graphics g) {
    switch (state) {
      case 1: {
        // The box is centred on the screen from the first line only. Example: a 60 px line
        // gives x = 58, and the box spans 53 to 123.
        int x = (GameCanvas.SCREEN_WIDTH - font.stringWidth(messages[textIndex][0])) / 2;
        int width = (font.stringWidth(messages[textIndex][0])) + 10;
        int y = 92;
        // Box height is 30 plus one font height, sized for the two lines each state sets.
        fillBox(g, x - 5, y - 5, width, 30 + font.getHeight());
        g.setColor(0xff0000);
        g.setFont(font);
        drawLines(g, messages[textIndex], 0, messages[textIndex].length, 0, y);
        break;
      }
      case 2: {
        g.drawImage(saveImage, (GameCanvas.SCREEN_WIDTH - saveImage.getWidth()) / 2, 40, 0);
        break;
      }
      case 3: {
        int x = (GameCanvas.SCREEN_WIDTH - font.stringWidth(messages[textIndex][0])) / 2;
        int width = (font.stringWidth(messages[textIndex][0])) + 10;
        int y = 92;
        fillBox(g, x - 5, y - 5, width, 30 + font.getHeight());
        g.setColor(0xff0000);
        g.setFont(font);
        drawLines(g, messages[textIndex], 0, messages[textIndex].length, 0, y);
        break;
      }
      case 4: {
        System.out.println("fail");
        int x = (GameCanvas.SCREEN_WIDTH - font.stringWidth(messages[textIndex][0])) / 2;
        int width = (font.stringWidth(messages[textIndex][0])) + 10;
        int y = 92;
        fillBox(g, x - 5, y - 5, width, 30 + font.getHeight());
        g.setColor(0xff0000);
        g.setFont(font);
        drawLines(g, messages[textIndex], 0, messages[textIndex].length, 0, y);
        break;
      }
      case 5: {
        int x = (GameCanvas.SCREEN_WIDTH - font.stringWidth(messages[textIndex][0])) / 2;
        int width = (font.stringWidth(messages[textIndex][0])) + 10;
        int y = 92;
        fillBox(g, x - 5, y - 5, width, 30 + font.getHeight());
        g.setColor(0xff0000);
        g.setFont(font);
        drawLines(g, messages[textIndex], 0, messages[textIndex].length, 0, y);
        break;
      }
      case 6: {
        int x = (GameCanvas.SCREEN_WIDTH - font.stringWidth(messages[textIndex][0])) / 2;
        int width = (font.stringWidth(messages[textIndex][0])) + 10;
        int y = 92;
        fillBox(g, x - 5, y - 5, width, 30 + font.getHeight());
        // No colour is set before this call, but drawLines sets red itself.
        drawLines(g, messages[textIndex], 0, messages[textIndex].length, 0, y);
        break;
      }
    }
  }

  private void fillBox(Graphics g, int x, int y, int width, int height) {
    g.setColor(0xffffff);
    g.fillRect(x, y, width, height);
  }

  // 逐行绘制文字，含"T"的行去掉首字符后居中显示
  public static void drawLines(Graphics g, String[] message, int start, int end, int centerIndex, int y) {
    // Lines without "T" all start at the x that centres the centerIndex line, so they are
    // left-aligned with it rather than each centred. Example: on a 176 px screen, a 60 px line
    // gives x = 58.
    int x = (GameCanvas.SCREEN_WIDTH - font.stringWidth(message[centerIndex])) / 2;
    int lineHeight = font.getHeight();
    g.setColor(0xff0000);
    g.setFont(font);
    // Stops at end or at the array's length, whichever comes first. lines counts rows drawn, so
    // the first line always sits at y.
    for (int i = start, lines = 0; ((i < end) && (i < message.length)); i++, lines++)
      if (message[i].indexOf("T") != -1) {
        String title = message[i].substring(1, message[i].length());
        g.drawString(title, (GameCanvas.SCREEN_WIDTH - font.stringWidth(title)) / 2, y + lines * lineHeight, 0);
      } else
        g.drawString(message[i], x, y + lines * lineHeight, 0);
  }
}
