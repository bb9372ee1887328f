package unnamed;

/**
 * What a host game calls: upload(index) sends on a thread of its own and tells the result through
 * showMessage. listener hears every message; it does nothing until the host sets its own.
 */
public final class Notifier {
    public MessageListener listener = new NoopCallback(this);

    public void upload(int index) {
        new Thread(new UploadTask(this, index)).start();
    }

    /**
     * Passes text to the listener and, when alert is set, shows it in the canvas's alert. type is
     * the kind of message; 0 is the only kind so far.
     */
    public void showMessage(String text, int type, boolean alert) {
        listener.onMessage(text);
        if (alert) {
            GameCanvas.showAlert(text);
        }
    }
}
