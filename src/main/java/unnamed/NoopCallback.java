/*
 * Listener that accepts each message and does nothing with it.
 */
package unnamed;

final class NoopCallback implements MessageListener {
    private final Notifier notifier;

    NoopCallback(Notifier notifier) {
        this.notifier = notifier;
    }

    public void onMessage(String msg) {
    }
}
