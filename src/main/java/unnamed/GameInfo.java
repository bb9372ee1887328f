package unnamed;

/**
 * One game of the platform's list.
 */
public final class GameInfo {
    public String name;
    public int playerCount;
    public String iconUrl;
    public String downloadUrl;
}
