package unnamed;

import java.util.Vector;

public final class GameState
{
    public static Vector hazards = new Vector();
    public static Vector enemies = new Vector();
    /** The enemies released at the spawn target, also held in enemies. */
    public static Vector spawnedEnemies = new Vector();
    public static Vector spawners = new Vector();
    public static Player player;
    public static int score;
    public static int stage = 1;
    public static boolean dead;
}
