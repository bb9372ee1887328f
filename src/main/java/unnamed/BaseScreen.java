package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One screen of the state machine. It covers the whole canvas from clipX, clipY; the inner area is
 * where its widgets go. GameCanvas paints the components after the screen itself.
 */
public abstract class BaseScreen {
    public int width = InputState.screenWidth;
    public int height = InputState.screenHeight;
    public int clipX, clipY;
    public int innerX, innerY, innerWidth, innerHeight;
    public Vector components = new Vector();
    public Font font = DrawTools.defaultFont;
    public int leftIndex, rightIndex;

    public abstract void paint(Graphics g);

    public void handleInput() {
    }

    public void pointerPressed() {
    }

    public void focusPrevious() {
    }
}
