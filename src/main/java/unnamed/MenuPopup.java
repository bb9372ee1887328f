/*
 * Draws a popup list of screen names near the bottom left and opens the chosen one. Opening
 * empties dialog slot 1 and sets the game's next state from STATES. selected is its only state; UP
 * and DOWN move it and stop at the first and last row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The menu over the left soft key: one entry a screen. UP and DOWN choose, FIRE, the left soft key
 * or a tap opens; the right soft key or a tap outside closes it.
 */
public class MenuPopup extends Widget {
    private static final String[] NAMES = { "逛逛", "排行榜", "单游戏排行", "信箱" };
    /**
     * STATES[i] is the state that NAMES[i] opens, so both arrays must keep the same length and
     * order.
     */
    private static final int[] STATES = { 2, 3, 4, 6 };
    private static final int ROW = DrawTools.defaultFont.getHeight() + 8;
    private int selected;

    public MenuPopup() {
        // With a 16-pixel font ROW is 24, so on a 320-pixel screen the 96-pixel box starts at y
        // 199 (320 - 25 - 96).
        setBounds(2, InputState.screenHeight - 25 - ROW * NAMES.length, DrawTools.defaultFont.stringWidth("单游戏排行") + 20, ROW * NAMES.length);
    }

    public void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(x, y, width, height);
        g.setFont(DrawTools.defaultFont);
        for (int i = 0; i < NAMES.length; i++) {
            if (i == selected) {
                g.setColor(0x59a9de);
                g.fillRect(x, y + i * ROW, width, ROW);
            }
            g.setColor(i == selected ? 0xffffff : 0);
            g.drawString(NAMES[i], x + 10, y + i * ROW + 4, 20);
        }
        g.setColor(0x3296d4);
        g.drawRect(x, y, width - 1, height - 1);
    }

    public void handleInput() {
        switch (InputState.keyCode) {
        case 1:
            selected = Math.max(selected - 1, 0);
            break;
        case 6:
            selected = Math.min(selected + 1, NAMES.length - 1);
            break;
        case 8:
        case 99:
            open(selected);
            break;
        case 98:
            Game.dialogs[1] = null;
            break;
        }
    }

    public void pointerPressed() {
        if (isPointerInside()) {
            // A tap 50 pixels below the top with ROW 24 picks row 2, state 4; the inside test
            // keeps the row between 0 and 3.
            open((InputState.pointerY - y) / ROW);
        } else {
            Game.dialogs[1] = null;
        }
    }

    private void open(int index) {
        Game.dialogs[1] = null;
        Game.instance.nextState = STATES[index];
    }
}
