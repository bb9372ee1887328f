package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anything placed on a screen or in a dialog slot: a rectangle that paints itself and takes the
 * key in InputState.keyCode or the pointer at InputState.pointerX/pointerY.
 */
public class Widget {
    public int x, y, width, height;
    public ItemListener listener;

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean isPointerInside() {
        return Util.inRect(InputState.pointerX, InputState.pointerY, x, y, width, height);
    }

    public void paint(Graphics g) {
    }

    public void handleInput() {
    }

    public void pointerPressed() {
    }

    /**
     * Called on pointer release for the widget under the pointer.
     */
    public void focusPrevious() {
    }
}
