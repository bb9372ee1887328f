package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The fonts that screens and widgets draw with.
 */
public final class DrawTools {
    public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font dialogFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
}
