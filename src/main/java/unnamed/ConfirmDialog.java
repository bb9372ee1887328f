package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A question shown over the screen from a slot of Game.dialogs. The left soft key or FIRE confirms
 * (choice 1), the right soft key cancels (choice 0); either clears the slot, then onClose runs.
 */
public class ConfirmDialog extends Widget {
    public int choice;
    private TextArea text;

    public void setText(String s) {
        text = TextArea.create(s, InputState.screenWidth - 40, 0);
        text.bordered = false;
        setBounds(20, InputState.screenHeight - 25 - text.textHeight - 20, InputState.screenWidth - 40, text.textHeight + 10);
        text.setBounds(x, y + 5, width, text.textHeight);
    }

    public void onClose() {
    }

    private void close(int choice) {
        this.choice = choice;
        for (int i = 0; i < Game.dialogs.length; i++) {
            if (Game.dialogs[i] == this) {
                Game.dialogs[i] = null;
            }
        }
        onClose();
    }

    public void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(x, y, width, height);
        g.setColor(0x3296d4);
        g.drawRect(x, y, width - 1, height - 1);
        text.paint(g);
        // The answers stand over the soft keys.
        int labelY = InputState.screenHeight - 25 + (25 - DrawTools.defaultFont.getHeight() >> 1);
        g.setColor(0x3296d4);
        g.fillRect(0, InputState.screenHeight - 25, InputState.screenWidth, 25);
        g.setColor(0xffffff);
        g.setFont(DrawTools.defaultFont);
        g.drawString("确定", 9, labelY, 20);
        g.drawString("取消", InputState.screenWidth - 9, labelY, 24);
    }

    public void handleInput() {
        if (InputState.keyCode == 99 || InputState.keyCode == 8) {
            close(1);
        } else if (InputState.keyCode == 98) {
            close(0);
        }
    }

    /**
     * A tap on the left half of the soft-key bar confirms, on the right half cancels.
     */
    public void pointerPressed() {
        if (InputState.pointerY > InputState.screenHeight - 25) {
            close(InputState.pointerX < InputState.screenWidth / 2 ? 1 : 0);
        }
    }
}
