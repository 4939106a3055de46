package unnamed;

public final class Enemy
{
    /** Top-left corner, as for a tile. */
    public int x;
    public int y;
    public int health;
    public boolean dead;

    /**
     * Takes the six ints that Hazard passes. Nothing moves or draws an enemy, so type, speedX and
     * speedY are not kept.
     */
    public Enemy(final int type, final int x, final int y, final int health, final int speedX, final int speedY) {
        this.x = x;
        this.y = y;
        this.health = health;
    }
}
