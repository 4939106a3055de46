package unnamed;

public final class Tile
{
    public static int tileWidth = 24;
    public static int tileHeight = 24;
    /** Top-left corner. */
    public int x;
    public int y;
    /** 0 is a wall and 12 a brick; odd types block nothing. */
    public int type;

    public Tile(final int x, final int y, final int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    /**
     * Breaks a brick: type 12 becomes the odd type 13, which blocks nothing and is not hit again.
     */
    public void hit() {
        if (type == 12) {
            type = 13;
        }
    }
}
