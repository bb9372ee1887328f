package unnamed;

/**
 * One message of the mailbox. time is in milliseconds.
 */
public final class Message {
    public String id;
    public String senderId;
    public String sender;
    public long time;
    public String content;
}
