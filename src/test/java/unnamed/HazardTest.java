/*
 * Drives the blast through the real entry points: TMidlet.build lays a map, GameScreen.fire lays a
 * blast at the player's centre, and GameScreen.tick updates it, after which the tests read drawn
 * pieces, tile types, enemies, spawners and player statics. All this state is static and shared,
 * so reset runs before each test, and a test that builds twice calls reset itself, since build
 * only appends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

public class HazardTest
{
    /** No bricks; the player's centre is (84, 84). */
    private static final String[] OPEN = {
        "#######",
        "#.....#",
        "#.....#",
        "#..P..#",
        "#.....#",
        "#.....#",
        "#######"
    };

    /** Records each piece drawn as "x,y:kind". */
    private static final class RecordingGraphics extends Graphics
    {
        final StringBuffer drawn = new StringBuffer();

        public void drawRegion(final Image image, final int xSrc, final int ySrc, final int width,
                final int height, final int transform, final int xDest, final int yDest, final int anchor) {
            // Every piece must be one 24 x 24 cell of sheet column 0, untransformed, with anchor 3
            // (HCENTER | VCENTER), so xDest and yDest are its centre; its row gives the kind.
            assertEquals("0 24 24 0 3", xSrc + " " + width + " " + height + " " + transform + " " + anchor);
            drawn.append(xDest + "," + yDest + ":" + ySrc / 24 + " ");
        }
    }

    /**
     * Sets back the statics that build appends to or that blasts and tests change.
     */
    @Before
    public void reset() {
        GameState.hazards.removeAllElements();
        GameState.enemies.removeAllElements();
        GameState.spawnedEnemies.removeAllElements();
        GameState.spawners.removeAllElements();
        GameState.score = 0;
        GameState.stage = 1;
        GameState.dead = false;
        Player.stunned = false;
        Player.invulnerable = false;
        Player.grounded = false;
        Player.lives = 3;
        Player.range = 3;
        Player.blocked = 0;
        Spawner.ready = true;
        Spawner.active = true;
        Spawner.targetX = -1;
        Spawner.targetY = -1;
        Spawner.count = 0;
        Level.tiles.removeAllElements();
        Settings.vibrateEnabled = false;
    }

    /**
     * Draws every hazard onto a recording Graphics, without the screen or its lock.
     */
    private static String drawn() {
        final RecordingGraphics graphics = new RecordingGraphics();
        for (int i = 0; i < GameState.hazards.size(); ++i) {
            ((Sprite) GameState.hazards.elementAt(i)).draw(graphics);
        }
        return graphics.drawn.toString();
    }

    private static int bricks() {
        int count = 0;
        for (int i = 0; i < Level.tiles.size(); ++i) {
            if (((Tile) Level.tiles.elementAt(i)).type == 12) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Spawner kinds joined as digits, in Vector order.
     */
    private static String spawnerKinds() {
        String kinds = "";
        for (int i = 0; i < GameState.spawners.size(); ++i) {
            kinds += ((Spawner) GameState.spawners.elementAt(i)).kind;
        }
        return kinds;
    }

    @Test
    public void blastIsACrossOfRangeCells() {
        TMidlet.build(OPEN);
        Player.range = 2;
        // Range 2 from (84, 84): each arm is centre piece 6, a middle 24 pixels out (2 vertical, 5
        // horizontal) and an end 48 out (0 up, 1 down, 3 left, 4 right), arms in that order.
        GameScreen.fire();
        assertEquals("84,84:6 84,60:2 84,36:0 84,84:6 84,108:2 84,132:1 "
                + "84,84:6 60,84:5 36,84:3 84,84:6 108,84:5 132,84:4 ", drawn());
    }

    @Test
    public void armIsCappedOrCutBySolidTilesButNotByOddOnes() {
        // Range 3, brick next to the player: the right arm ends on it with piece 4.
        TMidlet.build(new String[] {"#######", "#.....#", "#.....#", "#..PB.#", "#.....#", "#.....#", "#######"});
        GameScreen.fire();
        assertTrue(drawn().endsWith("84,84:6 108,84:4 "));
        reset();
        TMidlet.build(new String[] {"#######", "#.....#", "#.....#", "#..P.B#", "#.....#", "#.....#", "#######"});
        Player.range = 2;
        GameScreen.fire();
        // Range 2, brick on the arm's last cell: that cell takes middle piece 5, not an end.
        assertTrue(drawn().endsWith("84,84:6 108,84:5 132,84:5 "));
        // Clears the first blast; Level.tiles index 12 is the brick, after twelve walls.
        GameState.hazards.removeAllElements();
        ((Tile) Level.tiles.elementAt(12)).hit();
        GameScreen.fire();
        assertTrue(drawn().endsWith("84,84:6 108,84:5 132,84:4 "));
    }

    @Test
    public void blastKillsEnemiesAndSparesWeakOnesWhileNotReady() {
        TMidlet.build(new String[] {"#######", "#.....#", "#.....#", "#..PE.#", "#.....#", "#.....#", "#######"});
        final Enemy weak = (Enemy) GameState.enemies.elementAt(0);
        final Enemy strong = new Enemy(0, weak.x, weak.y, 4, 0, 0);
        GameState.enemies.addElement(strong);
        GameScreen.fire();
        // fire sets Spawner.ready, so it is cleared before the tick; build gave the weak enemy
        // health 2.
        Spawner.ready = false;
        GameScreen.tick();
        assertTrue(strong.dead);
        assertFalse(weak.dead);
        Spawner.ready = true;
        GameScreen.tick();
        assertTrue(weak.dead);
    }

    @Test
    public void blastBreaksBricksAndRevealsTheKey() {
        TMidlet.build(TMidlet.MAP);
        GameScreen.fire();
        GameScreen.tick();
        assertEquals(0, bricks());
        // Range 3 from (84, 84) breaks all three MAP bricks in one tick; the target is the key
        // brick's corner, column 5 and row 3 times 24.
        assertEquals("34335", spawnerKinds());
        assertEquals("120,72", Spawner.targetX + "," + Spawner.targetY);
        assertFalse(Spawner.active);
    }

    @Test
    public void stagesFiveTenFifteenAndEighteenNeverBreakBricks() {
        final int[] stages = {5, 10, 15, 18};
        for (int i = 0; i < stages.length; ++i) {
            reset();
            TMidlet.build(TMidlet.MAP);
            GameState.stage = stages[i];
            GameScreen.fire();
            GameScreen.tick();
            assertEquals(3, bricks());
            assertEquals(0, GameState.spawners.size());
        }
    }

    @Test
    public void blastOverTheTargetReleasesCountTimesThreeEnemiesOnce() {
        TMidlet.build(TMidlet.MAP);
        // From count 1, three ticks must yield one release of 6 enemies, held in both Vectors,
        // with pending and ready cleared.
        Spawner.count = 1;
        GameScreen.fire();
        GameScreen.tick();
        GameScreen.tick();
        GameScreen.tick();
        assertEquals(1 + 6, GameState.enemies.size());
        assertEquals(6, GameState.spawnedEnemies.size());
        assertEquals(GameState.enemies.lastElement(), GameState.spawnedEnemies.lastElement());
        assertFalse(Spawner.pending);
        assertFalse(Spawner.ready);
    }

    @Test
    public void negativeCountAbsorbsAHitOnTheTarget() {
        TMidlet.build(TMidlet.MAP);
        // The hit raises count -1 to 0 and releases nothing, leaving MAP's one enemy.
        Spawner.count = -1;
        GameScreen.fire();
        GameScreen.tick();
        GameScreen.tick();
        assertEquals(1, GameState.enemies.size());
        assertEquals(0, Spawner.count);
        assertFalse(Spawner.pending);
    }

    @Test
    public void blastHurtsTheAttackingPlayerOnce() {
        TMidlet.build(OPEN);
        Player.lives = 2;
        Player.power = 2;
        // One tick must take a life, lower range 3 to 2, power 2 to 1 and cooldown 7 to 6, and
        // zero the score; the next tick takes no more.
        Player.cooldown = 7;
        Player.cooldownMin = 2;
        GameState.score = 30;
        GameScreen.fire();
        GameScreen.tick();
        assertEquals("1 2 1 6 0", Player.lives + " " + Player.range + " " + Player.power + " "
                + Player.cooldown + " " + GameState.score);
        assertFalse(Player.attacking);
        GameScreen.tick();
        assertEquals(1, Player.lives);
    }

    @Test
    public void lastLifeKillsAndInvulnerabilityOnlyCountsBlocked() {
        TMidlet.build(OPEN);
        // At 0 lives the hit sets dead; under invulnerable a later hit only raises blocked to 1.
        Player.lives = 0;
        GameScreen.fire();
        GameScreen.tick();
        assertTrue(GameState.dead);
        assertEquals(0, Player.lives);
        Player.invulnerable = true;
        Player.range = 3;
        GameScreen.fire();
        GameScreen.tick();
        assertEquals("1 3", Player.blocked + " " + Player.range);
    }

    @Test
    public void everySeventhUpdateClearsTheBlast() {
        TMidlet.build(OPEN);
        GameScreen.fire();
        // Six ticks keep the blast; the seventh clears hazards.
        for (int i = 0; i < 6; ++i) {
            GameScreen.tick();
        }
        assertFalse(GameState.hazards.isEmpty());
        GameScreen.tick();
        assertTrue(GameState.hazards.isEmpty());
    }

    @Test
    public void piecesAreDrawnOnlyWhileThePlayerIsNotGrounded() {
        TMidlet.build(OPEN);
        GameScreen.fire();
        assertTrue(drawn().startsWith("84,84:6 84,60:2 "));
        Player.grounded = true;
        assertEquals("", drawn());
    }
}
