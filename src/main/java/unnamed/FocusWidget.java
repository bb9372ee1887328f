package unnamed;

/**
 * A widget that holds the focus of its screen while focused is set.
 */
public class FocusWidget extends Widget {
    public boolean focused;
}
