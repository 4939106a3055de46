package unnamed;

public final class Spawner
{
    /** Cleared when enemies are released at the target; while it is off, weak enemies survive. */
    public static boolean ready = true;
    /** Set by an attack, cleared when a blast reaches the spawn target. */
    public static boolean pending;
    /** Cleared once the key brick has revealed the spawn target. */
    public static boolean active = true;
    public static int targetX = -1;
    public static int targetY = -1;
    /** Raised at each hit of the target; each release is count * 3 enemies. */
    public static int count;
    public int kind;
    public int x;
    public int y;

    public Spawner(final int kind, final int x, final int y) {
        this.kind = kind;
        this.x = x;
        this.y = y;
    }
}
