package unnamed;

/**
 * What GameCanvas last received. keyCode is 99 for the left soft key, 98 for the right one, else
 * the game action (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8).
 */
public final class InputState {
    public static int keyCode;
    public static int pointerX, pointerY;
    public static int screenWidth, screenHeight;
    public static String status = "";
}
