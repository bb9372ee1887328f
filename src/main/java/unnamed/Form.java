package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A list of rows (ListItems) with one selected. add puts a row below the last, addRight beside
 * it. focusMode 0: UP and DOWN move the selection, LEFT and RIGHT go to the selected row's text,
 * FIRE or a tap tells the listener. focusMode 1 (a tab bar): LEFT and RIGHT move the selection and
 * tell the listener at once.
 */
public class Form extends Widget {
    public Vector items = new Vector();
    public int selectedIndex = -1;
    public boolean focused;
    public int focusMode;
    public Font itemFont = DrawTools.defaultFont;
    public boolean drawBackground = true;
    public int paddingX, paddingY;
    public boolean scrollable;
    public int itemWidth;

    public void setItemWidth(int width) {
        itemWidth = width;
    }

    public void add(Item item) {
        item.x = x + paddingX;
        if (items.isEmpty()) {
            item.y = y + paddingY;
        } else {
            Item last = (Item) items.lastElement();
            item.y = last.y + last.height + paddingY;
        }
        append(item);
    }

    public void addRight(Item item) {
        Item last = (Item) items.lastElement();
        item.x = last.x + last.width;
        item.y = last.y;
        append(item);
    }

    private void append(Item item) {
        if (item.font == null) {
            item.font = itemFont;
        }
        items.addElement(item);
    }

    public ListItem selectedItem() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return (ListItem) items.elementAt(selectedIndex);
    }

    private static TextArea textOf(ListItem item) {
        if (item instanceof TextAreaItem) {
            return ((TextAreaItem) item).textItem;
        }
        if (item instanceof ImageTextItem) {
            return ((ImageTextItem) item).textItem;
        }
        return null;
    }

    /**
     * Selects row index (-1 for none), scrolling it into view when the form is scrollable.
     */
    public void select(int index) {
        TextArea text = textOf(selectedItem());
        if (text != null) {
            text.focused = false;
        }
        selectedIndex = index;
        Item item = selectedItem();
        if (scrollable && item != null) {
            int shift = 0;
            if (item.y + item.height > y + height) {
                shift = y + height - item.y - item.height;
            }
            if (item.y + shift < y) {
                shift = y - item.y;
            }
            for (int i = 0; i < items.size(); i++) {
                ((Item) items.elementAt(i)).y += shift;
            }
        }
    }

    /**
     * Gives the focus to the text of the selected row, selecting the first row when none is.
     */
    public void activate() {
        if (selectedIndex == -1 && !items.isEmpty()) {
            select(0);
        }
        TextArea text = textOf(selectedItem());
        if (text != null) {
            text.focused = true;
        }
    }

    private void report() {
        if (listener != null) {
            listener.handleEvent(this, selectedIndex);
        }
    }

    public void handleInput() {
        int key = InputState.keyCode;
        if (focusMode == 1) {
            if ((key == 2 && selectedIndex > 0) || (key == 5 && selectedIndex < items.size() - 1)) {
                select(selectedIndex + (key == 2 ? -1 : 1));
                report();
            }
            return;
        }
        switch (key) {
        case 1:
            if (selectedIndex > 0) {
                select(selectedIndex - 1);
                activate();
            }
            break;
        case 6:
            if (selectedIndex < items.size() - 1) {
                select(selectedIndex + 1);
                activate();
            }
            break;
        case 2:
        case 5:
            TextArea text = textOf(selectedItem());
            if (text != null) {
                text.handleInput();
            }
            break;
        case 8:
            if (selectedIndex != -1) {
                report();
            }
            break;
        }
    }

    /**
     * A tap on a row passes to the row, selects it and tells the listener.
     */
    public void pointerPressed() {
        for (int i = 0; i < items.size(); i++) {
            ListItem item = (ListItem) items.elementAt(i);
            if (item.isPointerInside()) {
                item.onPointerPressed();
                select(i);
                report();
                return;
            }
        }
    }

    public void focusPrevious() {
        ListItem item = selectedItem();
        if (item != null) {
            item.onPointerReleased();
        }
        activate();
    }

    public void paint(Graphics g) {
        g.setClip(x, y, width, height);
        if (drawBackground) {
            g.setColor(0xffffff);
            g.fillRect(x, y, width, height);
        }
        for (int i = 0; i < items.size(); i++) {
            ListItem item = (ListItem) items.elementAt(i);
            if (item.y + item.height < y || item.y > y + height) {
                continue;
            }
            if (i == selectedIndex && (focused || focusMode == 1)) {
                g.setColor(0xd6eaf8);
                g.fillRect(item.x, item.y, item.width, item.height);
            }
            item.paintItem(g);
        }
        g.setClip(0, 0, InputState.screenWidth, InputState.screenHeight);
    }
}
