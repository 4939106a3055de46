package unnamed;

public final class Player
{
    public static boolean stunned;
    public static boolean attacking;
    public static boolean invulnerable;
    public static boolean grounded;
    public static boolean jumping;
    public static boolean falling;
    public static boolean dashing;
    public static int lives = 3;
    /** The cells of each arm of a blast, end piece included. */
    public static int range = 3;
    public static int power = 1;
    public static int cooldown = 10;
    public static int cooldownMin = 2;
    /** The blast hits taken while invulnerable. */
    public static int blocked;
    /** The player's centre. */
    public int x;
    public int y;
    public int width = Tile.tileWidth;
    public int height = Tile.tileHeight;

    public Player(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
}
