package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A row of a Form, or a run of text or a link inside a TextArea, drawn in colour.
 */
public class ListItem extends Item {
    public int colour;

    public ListItem() {
    }

    public ListItem(int colour, String text, Font font) {
        super(text);
        this.colour = colour;
        this.font = font;
        width = font.stringWidth(text);
        height = font.getHeight();
    }

    public void paintItem(Graphics g) {
        if (text != null) {
            g.setFont(font);
            g.setColor(colour);
            g.drawString(text, x, y, 20);
        }
    }

    public void onPointerPressed() {
    }

    public void onPointerReleased() {
    }
}
