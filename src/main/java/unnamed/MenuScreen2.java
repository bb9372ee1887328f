/*
 * Menu screen that paints its body and a right-side label; key code 98 quits the game, and other
 * keys get the base menu handling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MenuScreen2 extends MenuScreen {

    MenuScreen2(Game game) {
        super();
    }

    public final void paint(Graphics g) {
        paintBody(g);
        drawRightLabel(g);
    }

    public final void handleInput() {
        if (InputState.keyCode == 98) {
            Game.quit();
        } else {
            super.handleInput();
        }
    }
}
