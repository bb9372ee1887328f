package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Rows and text that several screens share.
 */
public final class UiUtil {

    /**
     * time in milliseconds as "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    public static String formatTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        return c.get(Calendar.YEAR) + "-" + twoDigits(c.get(Calendar.MONTH) + 1) + "-" + twoDigits(c.get(Calendar.DAY_OF_MONTH)) + " "
                + twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(c.get(Calendar.MINUTE));
    }

    private static String twoDigits(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /**
     * The row an empty page shows. Its type is 2, which no screen acts on.
     */
    public static TextAreaItem createEmptyItem(int width, byte margin) {
        TextAreaItem item = new TextAreaItem();
        item.type = 2;
        item.width = width;
        item.marginX = margin;
        TextArea text = new TextArea();
        text.bordered = false;
        item.layoutText(text);
        text.appendText("暂无数据", 0x999999);
        item.layoutText(text);
        return item;
    }

    /**
     * Adds the pager row (type 1) to a list: "上一页" when there is a page before currentPage,
     * the page number, and "下一页" when there is a page after. width is the screen's.
     */
    public static void appendPager(Form list, int width, int totalPages, int currentPage) {
        TextAreaItem item = new TextAreaItem();
        item.type = 1;
        item.width = list.itemWidth;
        TextArea text = new TextArea();
        text.bordered = false;
        item.layoutText(text);
        if (currentPage > 1) {
            addLink(text, "上一页", width / 10);
        }
        ListItem page = new ListItem(0x999999, currentPage + "/" + totalPages, text.font);
        text.appendComponent(page);
        page.x = (width - page.width >> 1) - item.itemPadding - text.insetLeft;
        if (currentPage < totalPages) {
            addLink(text, "下一页", width * 7 / 10 - item.itemPadding);
        }
        item.layoutText(text);
        list.add(item);
        item.layoutText(text);
    }

    private static void addLink(TextArea text, String label, int x) {
        ListItem link = new ListItem(0x59a9de, label, text.font);
        text.appendComponent(link);
        link.x = x;
        text.selectables.addElement(link);
    }
}
