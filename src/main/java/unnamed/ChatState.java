package unnamed;

/**
 * The text being written, kept while the TextBox edits it.
 */
public final class ChatState {
    public static String draftText = "";
}
