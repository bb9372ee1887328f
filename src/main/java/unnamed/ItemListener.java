package unnamed;

/**
 * Told by a widget when it is chosen: source is the widget, event its selected index.
 */
public interface ItemListener {
    void handleEvent(Object source, int event);
}
