package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A piece of text with a place. type tells list rows apart (0 a record, 1 the pager); active is
 * cleared to disable a button.
 */
public class Item extends Widget {
    public String text;
    public int type;
    public Font font;
    /** 0 draws the text from x, anything else centres it in the width. */
    public int align;
    public boolean active = true;

    public Item() {
    }

    public Item(String text) {
        this.text = text;
    }

    public void paint(Graphics g) {
        if (text != null) {
            g.setFont(font);
            g.setColor(0);
            g.drawString(text, align == 0 ? x : x + width / 2, y, align == 0 ? 20 : 17);
        }
    }
}
