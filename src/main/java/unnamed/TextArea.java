package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text laid out in lines: runs of text, links and buttons (ListItems, placed relative to the area
 * when appended) that wrap at the width less the insets. selectables are the elements that can be
 * chosen; selectedIndex points into them. The text is drawn from top, which a row that holds the
 * area keeps up to date.
 */
public class TextArea extends FocusWidget {
    public Vector elements = new Vector();
    public Vector selectables = new Vector();
    public int selectedIndex = -1;
    public Font font = DrawTools.defaultFont;
    public boolean bordered = true;
    public int insetLeft = 5, insetTop = 2, insetBottom = 2;
    /** Space above and below the content of each line. */
    public int paddingY;
    /** Space between two lines. */
    public int rowGap = 2;
    /** Height of all the lines with the insets. */
    public int textHeight;
    public int contentHeight;
    public int top;

    private int lineY, lineHeight;
    private boolean lineEmpty = true;

    public static TextArea create(String text, int wrapWidth, int colour) {
        TextArea area = new TextArea();
        area.width = wrapWidth;
        area.appendText(text, colour);
        return area;
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        top = y;
    }

    /**
     * Adds text to the current line; what does not fit goes on new lines.
     */
    public void appendText(String s, int colour) {
        int i = 0;
        while (i < s.length()) {
            int room = width - (insetLeft << 1) - lineX();
            int end = i;
            for (int used = 0; end < s.length() && used + font.charWidth(s.charAt(end)) <= room; end++) {
                used += font.charWidth(s.charAt(end));
            }
            if (end == i && !lineEmpty) {
                newLine();
                continue;
            }
            // A character wider than a whole line still takes one line.
            end = Math.max(end, i + 1);
            place(new ListItem(colour, s.substring(i, end), font));
            i = end;
            if (i < s.length()) {
                newLine();
            }
        }
    }

    public void appendLine(String s, int colour) {
        newLine();
        appendText(s, colour);
    }

    /**
     * Adds a link on the current line, or on the next when it does not fit. The caller makes it
     * selectable.
     */
    public void appendButton(String s, int colour) {
        appendComponent(new ListItem(colour, s, font));
    }

    /**
     * Adds an element at the start of a new line.
     */
    public void addComponent(ListItem c) {
        if (!elements.isEmpty()) {
            newLine();
        }
        place(c);
    }

    /**
     * Adds an element after the last one, on the next line when it does not fit.
     */
    public void appendComponent(ListItem c) {
        if (!lineEmpty && lineX() + c.width > width - (insetLeft << 1)) {
            newLine();
        }
        place(c);
    }

    private int lineX() {
        if (lineEmpty) {
            return 0;
        }
        ListItem last = (ListItem) elements.lastElement();
        return last.x + last.width;
    }

    private void place(ListItem e) {
        e.x = lineX();
        e.y = lineY + paddingY;
        lineEmpty = false;
        lineHeight = Math.max(lineHeight, e.height + (paddingY << 1));
        elements.addElement(e);
        textHeight = insetTop + lineY + lineHeight + insetBottom;
    }

    private void newLine() {
        lineY += lineHeight + rowGap;
        lineHeight = 0;
        lineEmpty = true;
    }

    /**
     * Fits the content into a height: contentHeight is the text height, at most h.
     */
    public void fitHeight(int h) {
        contentHeight = Math.min(textHeight, h);
    }

    public void select(int index) {
        selectedIndex = index;
    }

    public void paint(Graphics g) {
        if (bordered) {
            g.setColor(0x3296d4);
            g.drawRect(x, top, width - 1, height - 1);
        }
        int ox = x + insetLeft;
        int oy = top + insetTop;
        for (int i = 0; i < elements.size(); i++) {
            ListItem e = (ListItem) elements.elementAt(i);
            int k = selectables.indexOf(e);
            if (k >= 0 && k == selectedIndex && focused) {
                // The chosen link is drawn white on its own colour.
                g.setColor(e.colour);
                g.fillRect(ox + e.x - 2, oy + e.y, e.width + 4, e.height);
                g.setColor(0xffffff);
                g.setFont(e.font);
                g.drawString(e.text, ox + e.x, oy + e.y, 20);
                continue;
            }
            g.translate(ox, oy);
            e.paintItem(g);
            g.translate(-ox, -oy);
            if (k >= 0) {
                g.drawLine(ox + e.x, oy + e.y + e.height - 1, ox + e.x + e.width, oy + e.y + e.height - 1);
            }
        }
    }

    /**
     * UP and LEFT choose the selectable before, DOWN and RIGHT the one after; FIRE tells the
     * listener, when there is something to choose.
     */
    public void handleInput() {
        int n = selectables.size();
        switch (InputState.keyCode) {
        case 1:
        case 2:
            if (n > 0) {
                selectedIndex = Math.max(selectedIndex - 1, 0);
            }
            break;
        case 5:
        case 6:
            if (selectedIndex < n - 1) {
                selectedIndex++;
            }
            break;
        case 8:
            if (n > 0 && listener != null) {
                listener.handleEvent(this, selectedIndex);
            }
            break;
        }
    }

    /**
     * Chooses the selectable under the pointer, or none.
     */
    public void onPointerPressed() {
        selectedIndex = -1;
        for (int k = 0; k < selectables.size(); k++) {
            ListItem e = (ListItem) selectables.elementAt(k);
            if (Util.inRect(InputState.pointerX, InputState.pointerY, x + insetLeft + e.x, top + insetTop + e.y, e.width, e.height)) {
                selectedIndex = k;
            }
        }
    }

    /**
     * The choice is made on press; release changes nothing.
     */
    public void onPointerReleased() {
    }

    public void pointerPressed() {
        onPointerPressed();
        if (selectedIndex != -1 && listener != null) {
            listener.handleEvent(this, selectedIndex);
        }
    }
}
