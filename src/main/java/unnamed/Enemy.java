package unnamed;

public final class Enemy
{
    /** Top-left corner, as for a tile. */
    public int x;
    public int y;
    public int health;
    public boolean dead;

    /**
     * type and the speeds are taken in the form that the game lays enemies in; nothing here moves
     * or draws an enemy.
     */
    public Enemy(final int type, final int x, final int y, final int health, final int speedX, final int speedY) {
        this.x = x;
        this.y = y;
        this.health = health;
    }
}
