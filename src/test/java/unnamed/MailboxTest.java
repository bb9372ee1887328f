/*
 * Walks the mailbox: paging both tabs, replying from a detail, sending to a set contact, and
 * deleting from the list and the detail. The tests share the server's messages, so each relies on
 * what the ones before it left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Names start a to d so they run in the order whose mailbox contents they expect.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MailboxTest extends PlatformFixture {

    @BeforeClass
    public static void startPlatform() throws Exception {
        start(true);
    }

    /** Opens the mailbox on the user tab; its list has the focus. */
    private static MailboxScreen userTab() {
        MailboxScreen screen = open(6, MailboxScreen.class);
        // RIGHT moves from the system tab to the user tab; the wait lasts until its messages are
        // loaded and focused.
        action(RIGHT);
        waitFor(() -> !MailboxScreen.showsSystem(screen) && MailboxScreen.userMessages != null && screen.messageList.focused && !Game.loading);
        return screen;
    }

    /** Writes text in the TextBox that FIRE on the input opens, and takes it with OK. */
    private static void write(String text) {
        action(FIRE);
        // FIRE on the input opens a TextBox; OK puts its string back into the input.
        waitFor(() -> current() instanceof TextBox);
        TextBox box = (TextBox) current();
        box.setString(text);
        Game.instance.commandAction(Game.instance.ok, box);
    }

    @Test
    public void aTabsListTheirMessagesByPage() {
        MailboxScreen screen = open(6, MailboxScreen.class);
        // Ten messages plus the pager row make eleven items.
        assertEquals(11, screen.messageList.items.size());
        assertTrue(text(row(screen.messageList, 0)).startsWith("系统"));
        assertEquals("下一页", links(screen.messageList));
        // The first DOWN leaves the tabs; ten more pass the ten rows to the pager, where RIGHT
        // picks the next-page link.
        action(DOWN);
        actions(DOWN, 10);
        action(RIGHT);
        action(FIRE);
        // Page 2 holds two messages plus the pager.
        waitFor(() -> screen.messageList.items.size() == 3 && !Game.loading);
        assertEquals("上一页", links(screen.messageList));

        action(UP);
        action(RIGHT);
        // The user tab's first page holds three messages and the pager.
        waitFor(() -> MailboxScreen.userMessages != null && screen.messageList.items.size() == 4 && !Game.loading);
        assertTrue(text(row(screen.messageList, 0)).startsWith("老王"));
    }

    @Test
    public void bReplyFromTheDetailReachesTheSender() throws Exception {
        userTab();
        // FIRE on the first user message opens its detail in reply mode 0.
        action(FIRE);
        MessageDetailScreen detail = shown(MessageDetailScreen.class);
        assertEquals(0, MessageDetailScreen.replyMode);
        assertTrue(text((TextArea) detail.components.elementAt(0)).startsWith("明天再来比一局时间:"));
        // FIRE on the detail opens the writing screen; DOWN then reaches its send button.
        action(FIRE);
        shown(MessageScreen.class);
        write("好的明天见");
        action(DOWN);
        action(FIRE);
        shown(MessageDetailScreen.class);
        // The reply must arrive in the sender u8's inbox, signed by u1.
        assertTrue(ask("u8", "messages", "&box=user&page=1&size=10").contains("u1|小明|"));
        assertTrue(ask("u8", "messages", "&box=user&page=1&size=10").contains("|好的明天见"));
    }

    @Test
    public void cEmptyOrSpecialTextIsRejectedAndAContactGetsTheRest() throws Exception {
        // The target contact is set directly; after a send the screen returns to state 6, the
        // mailbox.
        MessageScreen.target = new Contact();
        MessageScreen.target.id = "u2";
        MessageScreen.target.name = "小红";
        MessageScreen.resultCode = 6;
        MessageScreen screen = open(9, MessageScreen.class);
        // The inbox is saved first, to prove that the two refused sends add nothing.
        String inbox = ask("u2", "messages", "&box=user&page=1&size=10");
        // Sending with the input still empty shows an alert.
        action(DOWN);
        action(FIRE);
        waitFor(() -> current() instanceof Alert && "不能为空!".equals(((Alert) current()).getString()));
        // A '|' would break the protocol's fields, so this text is refused too.
        screen.input.text = "a|b";
        action(FIRE);
        waitFor(() -> current() instanceof Alert && "含有特殊字符".equals(((Alert) current()).getString()));
        assertEquals(inbox, ask("u2", "messages", "&box=user&page=1&size=10"));

        // UP returns to the input, so write can fill it.
        action(UP);
        write("周末一起玩");
        assertEquals("周末一起玩", screen.input.text);
        action(DOWN);
        action(FIRE);
        shown(MailboxScreen.class);
        assertTrue(ask("u2", "messages", "&box=user&page=1&size=10").contains("|u1|小明|"));
    }

    @Test
    public void dDeleteFromTheListAndFromTheDetail() throws Exception {
        MailboxScreen screen = userTab();
        // Two RIGHTs reach the first row's delete link; FIRE asks for confirmation and the left
        // soft key confirms.
        action(RIGHT);
        action(RIGHT);
        action(FIRE);
        waitFor(() -> Game.dialogs[1] instanceof SysMsgAction);
        key(-6);
        // One user message is gone, so two rows and the pager are left.
        waitFor(() -> Game.dialogs[1] == null && MailboxScreen.userMessages != null && screen.messageList.items.size() == 3 && !Game.loading);
        assertFalse(ask("u1", "messages", "&box=user&page=1&size=10").contains("明天再来比一局"));

        action(FIRE);
        shown(MessageDetailScreen.class);
        // The detail's message is kept so its removal can be checked on the server and in the
        // cached list.
        Message shown = MessageDetailScreen.messageData;
        action(RIGHT);
        action(FIRE);
        // In the detail, RIGHT picks delete and FIRE opens its confirm dialog; after confirming,
        // the mailbox shows again.
        waitFor(() -> Game.dialogs[1] instanceof DeleteConfirmAction);
        key(-6);
        shown(MailboxScreen.class);
        assertFalse(ask("u1", "messages", "&box=user&page=1&size=10").contains("|" + shown.content));
        assertFalse(MailboxScreen.userMessages.contains(shown));
    }
}
