package unnamed;

import java.util.Random;

public final class CollisionUtil
{
    private static final Random random = new Random();

    /**
     * True when the two boxes, each given by its top-left corner and size, share an area.
     */
    public static boolean overlaps(final int x1, final int y1, final int w1, final int h1,
            final int x2, final int y2, final int w2, final int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /**
     * A random int from min to max, both included.
     */
    public static int randomInt(final int min, final int max) {
        return min + random.nextInt(max - min + 1);
    }
}
