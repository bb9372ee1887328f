package unnamed;

/**
 * Someone a message can be written to (MessageScreen.target).
 */
public final class Contact {
    public String id;
    public String name;
}
