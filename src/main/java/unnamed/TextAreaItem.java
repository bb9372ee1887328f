/*
 * List row that wraps a TextArea: layout sizes the row to the text and centers it, paint recenters
 * it, and pointer presses and releases pass through to the text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextAreaItem extends ListItem {
    public TextArea textItem;
    public int itemPadding = 9;
    public int lineGap = 4;
    public int marginX = 3;

    public final void layoutText(TextArea island) {
        textItem = island;

        int width = itemPadding;
        int height;
        int y = this.y;

        // Row height is the text height plus marginX above and below; for example, textHeight 30
        // gives 36.
        height = textItem != null ? textItem.textHeight : 0;
        this.height = marginX + height + marginX;

        int textX = width;
        int area = this.height;

        island.fitHeight(area);
        // Text starts itemPadding in from the left and ends lineGap from the right edge. For
        // example, width 200 gives a text width of 187, and area 36 with contentHeight 30 offsets
        // the text by 3.
        island.setBounds(textX, y + (area - island.contentHeight >> 1),
                  this.width - textX - lineGap, area);
    }

    public final void paintItem(Graphics g) {
        super.paintItem(g);
        // Top follows the row's current y on every paint.
        textItem.top = this.y +
                        (height - textItem.contentHeight >> 1);
        textItem.paint(g);
    }

    public final void onPointerPressed() {
        System.
                out.
                println(
                ">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerPressed>>>>>>>>>>>");
        if (textItem != null) {
            textItem.onPointerPressed();
        }
    }

    public final void onPointerReleased() {
        System.
                out.
                println(
                ">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerReleased>>>>>>>>>>>");
        if (textItem != null) {
            textItem.onPointerReleased();
        }
    }
}
