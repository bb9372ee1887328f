package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list row with an image at the left and a TextArea beside it. Like TextAreaItem.layoutText,
 * setContent is called again once the text is in and once the list has placed the row.
 */
public class ImageTextItem extends ListItem {
    public Image image;
    public TextArea textItem;
    public int marginX = 3;
    public int itemPadding = 9;
    public int paddingTop = 3;
    public int paddingBottom = 3;
    public boolean showBorder = true;

    public void setImage(Image image) {
        this.image = image;
    }

    public void setContent(TextArea area) {
        textItem = area;
        int imageHeight = image == null ? 0 : image.getHeight();
        int textX = x + marginX + (image == null ? 0 : image.getWidth() + marginX) + itemPadding;
        height = paddingTop + Math.max(imageHeight, area.textHeight) + paddingBottom;
        area.fitHeight(height);
        area.setBounds(textX, y + (height - area.contentHeight >> 1), width - (textX - x) - marginX, height);
    }

    public void paintItem(Graphics g) {
        super.paintItem(g);
        if (showBorder) {
            g.setColor(0xc1d5e0);
            g.drawRect(x, y, width - 1, height - 1);
        }
        if (image != null) {
            g.drawImage(image, x + marginX, y + (height - image.getHeight() >> 1), 20);
        }
        textItem.top = y + (height - textItem.contentHeight >> 1);
        textItem.paint(g);
    }

    public void onPointerPressed() {
        textItem.onPointerPressed();
    }

    public void onPointerReleased() {
        textItem.onPointerReleased();
    }
}
