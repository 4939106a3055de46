package unnamed;

import java.util.Vector;

public final class Level
{
    /** The walls and bricks, row by row from the top, left to right. */
    public static Vector tiles = new Vector();
    /** Indices in tiles of the goal brick and the key brick. */
    public static int goalIndex;
    public static int keyIndex;
}
