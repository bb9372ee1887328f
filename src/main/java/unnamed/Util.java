package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Helpers of the screens: hit tests, images, titles, links, and the text rules of the protocol.
 */
public final class Util {

    public static boolean inRect(int px, int py, int x, int y, int w, int h) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    public static Image scaleImage(Image src, int w, int h) {
        int sw = src.getWidth();
        int sh = src.getHeight();
        int[] in = new int[sw * sh];
        src.getRGB(in, 0, sw, 0, 0, sw, sh);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[y * w + x] = in[(y * sh / h) * sw + x * sw / w];
            }
        }
        return Image.createRGBImage(out, w, h, true);
    }

    /**
     * Puts a title on a line of its own, cut to what fits in width.
     */
    public static void addTitle(TextArea area, String title, int width, int colour) {
        while (title.length() > 1 && area.font.stringWidth(title) > width - (area.insetLeft << 1)) {
            title = title.substring(0, title.length() - 1);
        }
        area.appendText(title, colour);
        area.appendLine("", 0);
    }

    /**
     * Hands a URL to the device (a download opens in its browser).
     */
    public static void openUrl(MIDlet midlet, String url) {
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            GameCanvas.showAlert(url);
        }
    }

    /**
     * The protocol splits replies at '|' and line breaks, so text may hold none of them.
     */
    public static boolean hasSpecialChars(String s) {
        return s.indexOf('|') >= 0 || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0;
    }

    /**
     * URL-encodes s as UTF-8.
     */
    public static String encode(String s) {
        StringBuffer out = new StringBuffer();
        byte[] bytes;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = s.getBytes();
        }
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.') {
                out.append((char) b);
            } else {
                out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
            }
        }
        return out.toString();
    }

    public static String[] split(String s, char separator) {
        Vector parts = new Vector();
        int start = 0;
        for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, start)) {
            parts.addElement(s.substring(start, i));
            start = i + 1;
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
