/*
 * Draws its text centred in a one-pixel outline in the row colour.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A framed label in a Form.
 */
public class Button extends ListItem {

    public Button(String text, Font font) {
        super(0x3296d4, text, font);
        // Pads 8 pixels left and right, 4 above and below.
        width += 16;
        height += 8;
    }

    public void paintItem(Graphics g) {
        g.setColor(colour);
        g.drawRect(x, y, width - 1, height - 1);
        g.setFont(font);
        g.drawString(text, x + width / 2, y + (height - font.getHeight() >> 1), 17);
    }
}
