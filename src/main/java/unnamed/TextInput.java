package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A framed box that shows the text written so far; the text is edited in a TextBox (Game.execute).
 */
public class TextInput extends ListItem {
    /** The laid-out text, made again only when text changes. */
    private TextArea shown;
    private String shownText;

    public TextInput(int width, int height) {
        this.width = width;
        this.height = height;
        this.text = "";
        this.font = DrawTools.defaultFont;
    }

    public void paintItem(Graphics g) {
        g.setColor(0x3296d4);
        g.drawRect(x, y, width - 1, height - 1);
        if (!text.equals(shownText)) {
            shown = TextArea.create(text, width, 0);
            shownText = text;
        }
        shown.setBounds(x, y, width, height);
        shown.paint(g);
    }
}
