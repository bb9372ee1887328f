package unnamed;

/**
 * Told by Notifier of each message it shows; a host game sets its own.
 */
public interface MessageListener {
    void onMessage(String msg);
}
