/*
 * Lays out a cross of hazard pieces around a point, and gives each piece its per-frame effects and
 * its drawing. spawnAt adds a centre piece and one arm for each of up, down, left and right to
 * GameState.hazards. spawnInDirection grows an arm cell by cell up to Player.range, and
 * hasNeighbor scans Level.tiles to decide where a tile stops it. In each update a piece kills
 * overlapping enemies, may spawn enemies at the Spawner target, and costs the player when
 * Player.attacking is set; it also calls hit() on overlapping type-12 tiles and adds Spawner
 * entries for them. State is shared through static fields of GameState, Player, Spawner and Level,
 * plus hitIndex here, which hasNeighbor writes and spawnAt reads right after the call.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The constructor is private, so every instance comes from spawnAt or spawnInDirection, and each
 * one is added straight to GameState.hazards.
 */
public final class Hazard extends Sprite
{
    /**
     * Size of one sprite cell in pixels, 24 by 24, set in the static block. draw uses it for
     * source rows, update for hitbox sizes, and spawnAt for the offset of an end piece from the
     * origin.
     */
    private static int cellHeight;
	private static int cellWidth;
	/**
	 * Written only by hasNeighbor, for direction 0 while Player.grounded is false: the Level.tiles
	 * index of the matching tile above, or -1 when that tile is type 12. spawnAt reads it right
	 * after hasNeighbor(0, ...) to pick the centre piece's mode. While grounded it keeps its
	 * earlier value, which is 0 before any write.
	 */
	private static int hitIndex;
	/**
	 * Centre of the piece in pixels; draw anchors the sprite here with HCENTER | VCENTER.
	 */
	private int originX;
	private int originY;
	/**
	 * Sprite row in Sprites.image, at y = kind * cellHeight, and the selector for the tile-hit
	 * branch in update. Spawning uses 0 and 1 for the up and down ends, 2 for vertical segments, 3
	 * and 4 for the left and right ends, 5 for horizontal segments and 6 for the centre.
	 */
	private int kind;
    /**
     * 1 or 2, and it picks the hitbox for enemies, the target and tiles. Mode 1 tests a 20 by 5
     * strip at (originX + 2, originY + 11), since 24 - 15 + 2 = 11 and 24 - 15 - 4 = 5. Mode 2
     * tests a 20 by 20 square at (originX - 10, originY - 10), which is centred on the origin.
     */
    private int mode;
    /**
     * Counts this piece's own updates; update resets it at 7.
     */
    private int tickCount = 0;

    static
    {
        cellWidth = 24;
        cellHeight = 24;
    }
    
    /**
     * Only modes 1 and 2 have any behaviour in update and draw.
     */
    private Hazard(final int x, final int y, final int kind, final int mode) {
        this.originX = x;
        this.originY = y;
        this.kind = kind;
        this.mode = mode;
    }
   
    /**
     * Runs one frame of effects in a fixed order: enemy kills, the Spawner target check, player
     * damage, then tile hits. Modes 1 and 2 share these steps but differ in hitboxes and in which
     * kinds vibrate. Mode 2 also clears Player.stunned on a lost life, and mode 1 cuts the tile
     * scan short once Spawner.active is false. Any other mode does only the tick count.
     */
    public final void update() {
    	// every seventh update clears all hazards
    	if(++tickCount == 7) {
	    	// tickCount belongs to this instance, so the whole list empties whenever any one piece
	    	// reaches its seventh update. The rest of this call still runs for this piece, even
	    	// though it is no longer in the list.
	    	GameState.hazards.removeAllElements();
	    	tickCount = 0;
	    }
        switch (mode) {
        case 1: {
            // An overlapping enemy dies when its health is above 3, and at 3 or below only while
            // Spawner.ready is true. Its box is a tile minus a 2-pixel margin, shifted by half a
            // tile from enemy.x and enemy.y.
            for (int i = 0; i < GameState.enemies.size(); ++i) {
                final Enemy enemy;
                if (CollisionUtil.overlaps(originX + 2, originY + cellHeight - 15 + 2,
                		cellWidth - 4, cellHeight - 15 - 4, (enemy = (Enemy) GameState.enemies.elementAt(i)).x + Tile.tileWidth / 2 + 2,
                		enemy.y + Tile.tileHeight / 2 + 2, Tile.tileWidth - 4, Tile.tileHeight - 4)) {
                    if (enemy.health > 3) {
                        enemy.dead = true;
                    }
                    else if (enemy.health <= 3 && Spawner.ready) {
                        enemy.dead = true;
                    }
                }
            }
            // Needs the player unstunned, a recorded target (targetX != -1, which is set when the
            // key tile is hit below) and Spawner.pending. pending is cleared afterwards, so this
            // fires once until pending is set again.
            if (!Player.stunned && Spawner.targetX != -1 && Spawner.pending && CollisionUtil.overlaps(
            		originX + 2, originY + cellHeight - 15 + 2,
            		cellWidth - 4, cellHeight - 15 - 4,
            		Spawner.targetX + Tile.tileWidth / 2,
            		Spawner.targetY + Tile.tileHeight / 2, Tile.tileWidth, Tile.tileHeight)) {
                // count is raised before the test, so any start value of 0 or more spawns a batch
                // of count * 3 enemies. For example, count 0 becomes 1 and adds 3 enemies, and a
                // second trigger makes it 2 and adds 6. The whole batch shares one type from
                // randomInt(0, 3).
                Spawner.count++;
                if (Spawner.count > 0) {
                    final int enemyType = CollisionUtil.randomInt(0, 3);
                    for (int j = 0; j < Spawner.count * 3; ++j) {
                        GameState.enemies.addElement(new Enemy(enemyType, Spawner.targetX, Spawner.targetY, 2, 0, 0));
                        // Takes the element just appended, so spawnedEnemies holds the same Enemy
                        // objects as enemies.
                        GameState.spawnedEnemies.addElement(GameState.enemies.elementAt(GameState.enemies.size() - 1));
                    }
                    Spawner.ready = false;
                }
                Spawner.pending = false;
            }
            // The player box is insetting 5 pixels left and right and 7 top and bottom. A hit
            // counts only while Player.attacking is true, and the flag is cleared at the end
            // either way, so later checks by this or any other piece see no attack until the flag
            // is set again.
            if (CollisionUtil.overlaps(originX + 2, originY + cellHeight - 15 + 2, cellWidth - 4,
            		cellHeight - 15 - 4, GameState.player.x + 5, GameState.player.y + 7,
            		GameState.player.width - 10, GameState.player.height - 14) && Player.attacking) {
                // An invulnerable player only adds to Player.blocked. Otherwise a life is taken if
                // any remain, or GameState.dead is set when none do, and each stat below drops by
                // one down to its floor.
                if (!Player.invulnerable) {
                    if (Player.lives > 0) {
                        --Player.lives;
                        Player.grounded = false;
                        Player.jumping = false;
                        Player.falling = false;
                        Player.dashing = false;
                    }
                    else {
                        GameState.dead = true;
                    }
                    // range and power stop at 1, and range 1 still gives each arm in
                    // spawnInDirection its end piece. cooldown stops at cooldownMin + 4: with
                    // cooldownMin 2 it falls from 8 to 7 to 6 and then stays.
                    if (Player.range > 1) {
                        --Player.range;
                    }
                    if (Player.power > 1) {
                        --Player.power;
                    }
                    if (Player.cooldown > Player.cooldownMin + 4) {
                        --Player.cooldown;
                    }
                    // The score loses 50 and is clamped at 0; for example, 30 becomes 0, not -20.
                    GameState.score -= 50;
                    if (GameState.score < 0) {
                        GameState.score = 0;
                    }
                }
                else {
                    Player.blocked++;
                }
                Player.attacking = false;
            }
            // Tiles are never hit on stages 5, 10, 15 and 18. The scan skips the first 10 and the
            // last 10 entries of Level.tiles and acts only on type 12.
            if (GameState.stage != 5 && GameState.stage != 10 && GameState.stage != 15 && GameState.stage != 18) {
                for (int i = 10; i < Level.tiles.size() - 10; ++i) {
                    final Tile tile = (Tile) Level.tiles.elementAt(i);
                    if (tile.type == 12) {
                        switch (kind) {
                            case 0:
                            case 1: {
                            	// This box test offsets the tile by half a tile, as the enemy test
                            	// does. A break here leaves only the kind switch, so the for loop
                            	// moves on to the next tile.
                            	if (!CollisionUtil.overlaps(
                                        originX + 2, originY + cellHeight - 15 + 2, cellWidth - 4,
                                		cellHeight - 15 - 4,
                                		tile.x + Tile.tileWidth / 2,
                                		tile.y + Tile.tileHeight / 2,
                                		Tile.tileWidth, Tile.tileHeight))
                                {
                                    break;
                                }
                                // Every hit adds a type 3 Spawner at the tile's centre. It also
                                // adds a type 4 at (tile.x, tile.y) when the index is
                                // Level.goalIndex, or otherwise a type 5 when the index is
                                // Level.keyIndex and Spawner.active is still true.
                                GameState.spawners.addElement(new Spawner(3, tile.x + Tile.tileWidth / 2, tile.y + Tile.tileHeight / 2));
                                if (i == Level.goalIndex) {
                                    GameState.spawners.addElement(new Spawner(4, tile.x, tile.y));
                                    // Display.vibrate takes a duration in milliseconds and runs
                                    // only when Settings.vibrateEnabled is set.
                                    if (Settings.vibrateEnabled) {
                                    	Display.getDisplay(TMidlet.midlet).vibrate(100);
                                    }
                                }
                                else if (i == Level.keyIndex && Spawner.active) {
                                    if (Settings.vibrateEnabled) {
                                    	Display.getDisplay(TMidlet.midlet).vibrate(100);
                                    }
                                    GameState.spawners.addElement(new Spawner(5, tile.x, tile.y));
                                    // Recording this position is what lets the target check above
                                    // pass (targetX != -1). Clearing active stops the key branch
                                    // from running again until active is set true elsewhere.
                                    Spawner.targetX = tile.x;
                                    Spawner.targetY = tile.y;
                                    Spawner.active = false;
                                }
                                tile.hit();
                                break;
                            }
                            case 2:
                            case 5:
                            case 6: {
                                if (!CollisionUtil.overlaps(originX + 2, originY + cellHeight - 15 + 2, cellWidth - 4,
                                		cellHeight - 15 - 4, tile.x + Tile.tileWidth / 2,
                                		tile.y + Tile.tileHeight / 2, Tile.tileWidth, Tile.tileHeight)) {
                                    break;
                                }
                                GameState.spawners.addElement(new Spawner(3, tile.x + Tile.tileWidth / 2, tile.y + Tile.tileHeight / 2));
                                if (i == Level.goalIndex) {
                                    if (Settings.vibrateEnabled) {
                                    	Display.getDisplay(TMidlet.midlet).vibrate(100);
                                    }
                                    GameState.spawners.addElement(new Spawner(4, tile.x, tile.y));
                                }
                                else if (i == Level.keyIndex && Spawner.active) {
                                    if (Settings.vibrateEnabled) {
                                    	Display.getDisplay(TMidlet.midlet).vibrate(100);
                                    }
                                    GameState.spawners.addElement(new Spawner(5, tile.x, tile.y));
                                    Spawner.targetX = tile.x;
                                    Spawner.targetY = tile.y;
                                    Spawner.active = false;
                                }
                                tile.hit();
                                break;
                            }
                            // Kinds 3 and 4 act like the other kinds in mode 1, but they never
                            // vibrate.
                            case 3:
                            case 4: {
                                if (!CollisionUtil.overlaps(originX + 2, originY + cellHeight - 15 + 2, cellWidth - 4,
                                		cellHeight - 15 - 4, tile.x + Tile.tileWidth / 2,
                                		tile.y + Tile.tileHeight / 2, Tile.tileWidth, Tile.tileHeight)) {
                                    break;
                                }
                                GameState.spawners.addElement(new Spawner(3, tile.x + Tile.tileWidth / 2, tile.y + Tile.tileHeight / 2));
                                if (i == Level.goalIndex) {
                                    GameState.spawners.addElement(new Spawner(4, tile.x, tile.y));
                                }
                                else if (i == Level.keyIndex && Spawner.active) {
                                    GameState.spawners.addElement(new Spawner(5, tile.x, tile.y));
                                    Spawner.targetX = tile.x;
                                    Spawner.targetY = tile.y;
                                    Spawner.active = false;
                                }
                                tile.hit();
                                break;
                            }
                        }
                        // Once Spawner.active is false, the scan stops at the first type-12 tile
                        // in range, whether or not this piece overlapped it. While active is true
                        // it goes on to later tiles.
                        if (Spawner.active) {
                            continue;
                        }
                        break;
                    }
                }
                break;
            }
            break;
        }
        // Uses the centred 20 by 20 box. Here the enemy box has no half-tile offset, only the
        // 2-pixel margin.
        case 2: {
            for (int i = 0; i < GameState.enemies.size(); ++i) {
                final Enemy enemy;
                if (CollisionUtil.overlaps(originX - cellWidth / 2 + 2, originY - cellHeight / 2 + 2,
                		cellWidth - 4, cellHeight - 4, (enemy = (Enemy) GameState.enemies.elementAt(i)).x + 2,
                		enemy.y + 2, Tile.tileWidth - 4, Tile.tileHeight - 4)) {
                    if (enemy.health > 3) {
                        enemy.dead = true;
                    }
                    else if (enemy.health <= 3 && Spawner.ready) {
                        enemy.dead = true;
                    }
                }
            }
            // The target box sits at Spawner.targetX and targetY themselves, with no half-tile
            // offset, and is one full tile in size.
            if (!Player.stunned && Spawner.targetX != -1 && Spawner.pending &&
                    CollisionUtil.overlaps(originX - cellWidth / 2 + 2, originY - cellHeight / 2 + 2,
                    		cellWidth - 4, cellHeight - 4, Spawner.targetX, Spawner.targetY, 
                    		Tile.tileWidth, Tile.tileHeight)) {
                Spawner.count++;
                if (Spawner.count > 0) {
                    final int enemyType = CollisionUtil.randomInt(0, 3);
                    for (int j = 0; j < Spawner.count * 3; ++j) {
                        GameState.enemies.addElement(new Enemy(enemyType, Spawner.targetX, Spawner.targetY, 2, 0, 0));
                        GameState.spawnedEnemies.addElement(GameState.enemies.elementAt(GameState.enemies.size() - 1));
                    }
                    Spawner.ready = false;
                }
                Spawner.pending = false;
            }
            // The player test here uses a 20 by 20 box at (originX + 2, originY + 4) rather than
            // the centred box used for enemies and tiles.
            if (CollisionUtil.overlaps(originX + 2, originY + 2 + 2, cellWidth - 4, cellHeight - 4,
            		GameState.player.x + 5, GameState.player.y + 7, GameState.player.width - 10, GameState.player.height - 14)
            		&& Player.attacking) {
                if (!Player.invulnerable) {
                    if (Player.lives > 0) {
                        --Player.lives;
                        Player.grounded = false;
                        Player.jumping = false;
                        // Unlike mode 1, losing a life here also clears Player.stunned.
                        Player.stunned = false;
                        Player.falling = false;
                        Player.dashing = false;
                    }
                    else {
                        GameState.dead = true;
                    }
                    if (Player.range > 1) {
                        --Player.range;
                    }
                    if (Player.power > 1) {
                        --Player.power;
                    }
                    if (Player.cooldown > Player.cooldownMin + 4) {
                        --Player.cooldown;
                    }
                    GameState.score -= 50;
                    if (GameState.score < 0) {
                        GameState.score = 0;
                    }
                }
                else {
                    Player.blocked++;
                }
                Player.attacking = false;
            }
            // Mode 2 scans every type-12 tile in range, whatever Spawner.active is. It vibrates
            // for kinds 2 to 6, but not for 0 and 1.
            if (GameState.stage != 5 && GameState.stage != 10 && GameState.stage != 15 && GameState.stage != 18) {
                for (int i = 10; i < Level.tiles.size() - 10; ++i) {
                    final Tile tile = (Tile) Level.tiles.elementAt(i);
                    if (tile.type == 12) {
                        switch (kind) {
                            case 0:
                            case 1: {
                                // The tile box here is the tile at (tile.x, tile.y) with no
                                // half-tile offset.
                                if (!CollisionUtil.overlaps(originX - cellWidth / 2 + 2, originY - cellHeight / 2 + 2,
                                		cellWidth - 4, cellHeight - 4, tile.x, tile.y, Tile.tileWidth,
                                		Tile.tileHeight)) {
                                    break;
                                }
                                GameState.spawners.addElement(new Spawner(3, tile.x + Tile.tileWidth / 2, tile.y + Tile.tileHeight / 2));
                                if (i == Level.goalIndex) {
                                    GameState.spawners.addElement(new Spawner(4, tile.x, tile.y));
                                }
                                else if (i == Level.keyIndex && Spawner.active) {
                                    GameState.spawners.addElement(new Spawner(5, tile.x, tile.y));
                                    Spawner.targetX = tile.x;
                                    Spawner.targetY = tile.y;
                                    Spawner.active = false;
                                }
                                tile.hit();
                                break;
                            }
                            case 2:
                            case 5:
                            case 6: {
                                if (!CollisionUtil.overlaps(originX - cellWidth / 2 + 2, originY - cellHeight / 2 + 2,
                                		cellWidth - 4, cellHeight - 4, tile.x, tile.y, Tile.tileWidth,
                                		Tile.tileHeight)) {
                                    break;
                                }
                                GameState.spawners.addElement(new Spawner(3, tile.x + Tile.tileWidth / 2, tile.y + Tile.tileHeight / 2));
                                if (i == Level.goalIndex) {
                                    if (Settings.vibrateEnabled) {
                                    	Display.getDisplay(TMidlet.midlet).vibrate(100);
                                    }
                                    GameState.spawners.addElement(new Spawner(4, tile.x, tile.y));
                                }
                                else if (i == Level.keyIndex && Spawner.active) {
                                    if (Settings.vibrateEnabled) {
                                    	Display.getDisplay(TMidlet.midlet).vibrate(100);
                                    }
                                    GameState.spawners.addElement(new Spawner(5, tile.x, tile.y));
                                    Spawner.targetX = tile.x;
                                    Spawner.targetY = tile.y;
                                    Spawner.active = false;
                                }
                                tile.hit();
                                break;
                            }
                            case 3:
                            case 4: {
                                if (!CollisionUtil.overlaps(originX - cellWidth / 2 + 2, originY - cellHeight / 2 + 2,
                                		cellWidth - 4, cellHeight - 4, tile.x, tile.y, Tile.tileWidth,
                                		Tile.tileHeight)) {
                                    break;
                                }
                                GameState.spawners.addElement(new Spawner(3, tile.x + Tile.tileWidth / 2, tile.y + Tile.tileHeight / 2));
                                if (i == Level.goalIndex) {
                                    if (Settings.vibrateEnabled) {
                                    	Display.getDisplay(TMidlet.midlet).vibrate(100);
                                    }
                                    GameState.spawners.addElement(new Spawner(4, tile.x, tile.y));
                                }
                                else if (i == Level.keyIndex && Spawner.active) {
                                    if (Settings.vibrateEnabled) {
                                    	Display.getDisplay(TMidlet.midlet).vibrate(100);
                                    }
                                    GameState.spawners.addElement(new Spawner(5, tile.x, tile.y));
                                    Spawner.targetX = tile.x;
                                    Spawner.targetY = tile.y;
                                    Spawner.active = false;
                                }
                                tile.hit();
                                break;
                            }
                        }
                    }
                }
                break;
            }
            break;
        }
        }
    }
    
    /**
     * Builds the full cross around (originX, originY), one direction at a time: up (0), down (1),
     * left (2), right (3). When no tile lies next to the origin in a direction, spawnInDirection
     * grows that arm from the adjacent cell; otherwise only one end piece goes into the
     * neighbouring cell. Each of the four branches adds one kind 6 centre piece, so the origin
     * always carries four overlapping centre pieces.
     */
    public static void spawnAt(final int originX, final int originY) {
        if (!hasNeighbor(0, originX, originY)) {
            spawnInDirection(4, originX, originY);
            spawnInDirection(0, originX, originY - Tile.tileHeight);
        }
        else {
            // hitIndex reflects the hasNeighbor(0) call just above only when Player.grounded is
            // false. A type-12 tile overhead gives -1, and so a mode 2 centre.
            if (Hazard.hitIndex != -1) {
                GameState.hazards.addElement(new Hazard(originX, originY, 6, 1));
            }
            else {
                GameState.hazards.addElement(new Hazard(originX, originY, 6, 2));
            }
            // The up end piece goes one cellHeight above the origin, into the cell the
            // neighbouring tile occupies.
            GameState.hazards.addElement(new Hazard(originX, originY - cellHeight, 0, 2));
        }
        if (!hasNeighbor(1, originX, originY)) {
            spawnInDirection(4, originX, originY);
            spawnInDirection(1, originX, originY + Tile.tileHeight);
        }
        else {
            // Blocked downward, the centre piece is always mode 1.
            GameState.hazards.addElement(new Hazard(originX, originY, 6, 1));
            GameState.hazards.addElement(new Hazard(originX, originY + cellHeight, 1, 2));
        }
        if (!hasNeighbor(2, originX, originY)) {
            spawnInDirection(4, originX, originY);
            spawnInDirection(2, originX - Tile.tileWidth, originY);
        }
        else {
            // For left and right, the centre mode follows the cell above the origin: 2 when it is
            // open, 1 when a tile covers it.
            if (!hasNeighbor(0, originX, originY)) {
                GameState.hazards.addElement(new Hazard(originX, originY, 6, 2));
            }
            else {
                GameState.hazards.addElement(new Hazard(originX, originY, 6, 1));
            }
            GameState.hazards.addElement(new Hazard(originX - cellWidth, originY, 3, 2));
        }
        if (!hasNeighbor(3, originX, originY)) {
            spawnInDirection(4, originX, originY);
            spawnInDirection(3, originX + Tile.tileWidth, originY);
        }
        else {
            if (!hasNeighbor(0, originX, originY)) {
                GameState.hazards.addElement(new Hazard(originX, originY, 6, 2));
            }
            else {
                GameState.hazards.addElement(new Hazard(originX, originY, 6, 1));
            }
            GameState.hazards.addElement(new Hazard(originX + cellWidth, originY, 4, 2));
        }
    }
    
    /**
     * Grows one arm from (itX, itY), the cell next to the origin, one tile per step. step counts
     * the cells placed: the loop lays up to range - 1 segments, and only if no tile stopped it
     * does the end piece go on cell number range. For example, range 3 upward with nothing in the
     * way gives segments on cells 1 and 2 and the kind 0 end on cell 3. Direction 4 places just a
     * centre piece.
     */
    private static void spawnInDirection(final int direction, int itX, int itY) {
        int step = 1;
        switch (direction) {
            case 0: {
                while (step < Player.range) {
                    if (!hasNeighbor(0, itX, itY)) {
                        GameState.hazards.addElement(new Hazard(itX, itY, 2, 2));
                        itY -= Tile.tileHeight;
                        ++step;
                    }
                    else {
                        // With a tile above the current cell the arm stops. When grounded, the end
                        // piece takes this cell; otherwise a segment goes here and the end piece
                        // goes into the tile's cell above. Leaving by break keeps step below
                        // range, so the end-piece block after the loop is skipped.
                        if (Player.grounded) {
                            GameState.hazards.addElement(new Hazard(itX, itY, 0, 1));
                            break;
                        }
                        GameState.hazards.addElement(new Hazard(itX, itY, 2, 2));
                        GameState.hazards.addElement(new Hazard(itX, itY - cellHeight, 0, 1));
                        break;
                    }
                }
                // Reached only when the loop ran out of steps instead of breaking. With range 0 or
                // below, neither the loop nor this block runs.
                if (step == Player.range) {
                    if (!hasNeighbor(0, itX, itY)) {
                        GameState.hazards.addElement(new Hazard(itX, itY, 0, 2));
                        break;
                    }
                    GameState.hazards.addElement(new Hazard(itX, itY, 0, 1));
                    break;
                }
                break;
            }
            case 1: {
                while (step < Player.range) {
                    if (!hasNeighbor(1, itX, itY)) {
                        GameState.hazards.addElement(new Hazard(itX, itY, 2, 2));
                        itY += Tile.tileHeight;
                        ++step;
                    }
                    else {
                        // Blocked downward, a segment always takes this cell, but the end piece
                        // goes into the tile below only when not grounded. When grounded the arm
                        // ends in a segment with no end piece.
                        GameState.hazards.addElement(new Hazard(itX, itY, 2, 2));
                        if (!Player.grounded) {
                            GameState.hazards.addElement(new Hazard(itX, itY + cellHeight, 1, 2));
                            break;
                        }
                        break;
                    }
                }
                if (step == Player.range) {
                    // The down end is always mode 2, whatever is above it.
                    GameState.hazards.addElement(new Hazard(itX, itY, 1, 2));
                    break;
                }
                break;
            }
            case 2: {
                while (step < Player.range) {
                    // Each horizontal segment takes its mode from the cell above it: 2 when open,
                    // 1 when a tile is over it.
                    if (!hasNeighbor(2, itX, itY)) {
                        if (!hasNeighbor(0, itX, itY)) {
                            GameState.hazards.addElement(new Hazard(itX, itY, 5, 2));
                        }
                        else {
                            GameState.hazards.addElement(new Hazard(itX, itY, 5, 1));
                        }
                        itX -= Tile.tileWidth;
                        ++step;
                    }
                    else {
                        if (!hasNeighbor(0, itX, itY)) {
                            GameState.hazards.addElement(new Hazard(itX, itY, 5, 2));
                        }
                        else {
                            GameState.hazards.addElement(new Hazard(itX, itY, 5, 1));
                        }
                        // Blocked sideways and not grounded, a second segment goes into the
                        // blocking tile's cell. Its mode comes from the cell above the current
                        // cell, not from the cell above the tile.
                        if (!Player.grounded) {
                            if (!hasNeighbor(0, itX, itY)) {
                                GameState.hazards.addElement(new Hazard(itX - cellWidth, itY, 5, 2));
                                break;
                            }
                            GameState.hazards.addElement(new Hazard(itX - cellWidth, itY, 5, 1));
                            break;
                        }
                        else {
                            break;
                        }
                    }
                }
                // Horizontal ends use kind 3 for left and 4 for right, and their mode follows the
                // cell above, as the segments' mode does.
                if (step == Player.range) {
                    if (!hasNeighbor(0, itX, itY)) {
                        GameState.hazards.addElement(new Hazard(itX, itY, 3, 2));
                        break;
                    }
                    GameState.hazards.addElement(new Hazard(itX, itY, 3, 1));
                    break;
                }
                break;
            }
            case 3: {
                while (step < Player.range) {
                    if (!hasNeighbor(3, itX, itY)) {
                        if (!hasNeighbor(0, itX, itY)) {
                            GameState.hazards.addElement(new Hazard(itX, itY, 5, 2));
                        }
                        else {
                            GameState.hazards.addElement(new Hazard(itX, itY, 5, 1));
                        }
                        itX += Tile.tileWidth;
                        ++step;
                    }
                    else {
                        if (!hasNeighbor(0, itX, itY)) {
                            GameState.hazards.addElement(new Hazard(itX, itY, 5, 2));
                        }
                        else {
                            GameState.hazards.addElement(new Hazard(itX, itY, 5, 1));
                        }
                        if (!Player.grounded) {
                            if (!hasNeighbor(0, itX, itY)) {
                                GameState.hazards.addElement(new Hazard(itX + cellWidth, itY, 5, 2));
                                break;
                            }
                            GameState.hazards.addElement(new Hazard(itX + cellWidth, itY, 5, 1));
                            break;
                        }
                        else {
                            break;
                        }
                    }
                }
                if (step == Player.range) {
                    if (!hasNeighbor(0, itX, itY)) {
                        GameState.hazards.addElement(new Hazard(itX, itY, 4, 2));
                        break;
                    }
                    GameState.hazards.addElement(new Hazard(itX, itY, 4, 1));
                    break;
                }
                break;
            }
            case 4: {
                // Centre piece: mode 2 when the cell above is open, 1 when a tile is there.
                if (!hasNeighbor(0, itX, itY)) {
                    GameState.hazards.addElement(new Hazard(itX, itY, 6, 2));
                    break;
                }
                GameState.hazards.addElement(new Hazard(itX, itY, 6, 1));
                break;
            }
        }
    }
    
    /**
     * Reports whether a counted tile sits directly above (0), below (1), left of (2) or right of
     * (3) the tile-sized cell centred at (x, y). Tiles are matched by their x and y against the
     * cell's top-left corner (x - tileWidth / 2, y - tileHeight / 2), shifted by one tile. Odd
     * tile types never count, and type 12 counts only while Player.grounded is false. Any other
     * direction finds no match and returns false.
     */
    private static boolean hasNeighbor(final int direction, final int x, final int y) {
        for (int pos = 0; pos < Level.tiles.size(); ++pos) {
            if (Player.grounded) {
                if (((Tile) Level.tiles.elementAt(pos)).type % 2 != 0 || ((Tile) Level.tiles.elementAt(pos)).type == 12) {
                    continue;
                }
                switch (direction) {
                case 0: {
                    // Returns false at the first counted tile whose top is at or below this cell's
                    // top, so a match is found only if it comes earlier in Level.tiles. If tiles
                    // were 24 pixels tall, a cell centred at y = 60 has its top at 48, and the
                    // wanted tile has y = 24 in the same column.
                    if (((Tile) Level.tiles.elementAt(pos)).y >= y - Tile.tileHeight / 2) {
                        return false;
                    }
                    if (((Tile) Level.tiles.elementAt(pos)).y + Tile.tileHeight == y - Tile.tileHeight / 2
                  && ((Tile) Level.tiles.elementAt(pos)).x == x - Tile.tileWidth / 2) {
                        return true;
                    }
                    break;
                }
                case 1: {
                    // Below: the scan stops at the first tile whose top lies past the cell's
                    // bottom edge, and it matches the tile whose top equals that edge in the same
                    // column.
                    if (((Tile) Level.tiles.elementAt(pos)).y > y + Tile.tileHeight / 2) {
                        return false;
                    }
                    if (((Tile) Level.tiles.elementAt(pos)).y == y + Tile.tileHeight / 2
                  && ((Tile) Level.tiles.elementAt(pos)).x == x - Tile.tileWidth / 2) {
                        return true;
                    }
                    break;
                }
                case 2: {
                    // Left and right stop only on a tile that is both past the relevant x and at
                    // or below the cell's top row. A tile on a higher row keeps the scan going.
                    if (((Tile) Level.tiles.elementAt(pos)).x >= x - Tile.tileWidth / 2
                    && ((Tile) Level.tiles.elementAt(pos)).y >= y - Tile.tileHeight / 2) {
                        return false;
                    }
                    if (((Tile) Level.tiles.elementAt(pos)).x == x - Tile.tileWidth / 2 - Tile.tileWidth
                  && ((Tile) Level.tiles.elementAt(pos)).y == y - Tile.tileHeight / 2) {
                        return true;
                    }
                    break;
                }
                case 3: {
                    if (((Tile) Level.tiles.elementAt(pos)).x > x + Tile.tileWidth / 2
                    && ((Tile) Level.tiles.elementAt(pos)).y >= y - Tile.tileHeight / 2) {
                        return false;
                    }
                    if (((Tile) Level.tiles.elementAt(pos)).x == x + Tile.tileWidth / 2
                  && ((Tile) Level.tiles.elementAt(pos)).y == y - Tile.tileHeight / 2) {
                        return true;
                    }
                    break;
                }
                }
            }
            else {
                // While not grounded, type-12 tiles count as neighbours too, and direction 0
                // records which tile matched.
                if (((Tile) Level.tiles.elementAt(pos)).type % 2 != 0) {
                    continue;
                }
                switch (direction) {
                case 0: {
                    if (((Tile) Level.tiles.elementAt(pos)).y >= y - Tile.tileHeight / 2) {
                        return false;
                    }
                    if (((Tile) Level.tiles.elementAt(pos)).y + Tile.tileHeight == y - Tile.tileHeight / 2
                  && ((Tile) Level.tiles.elementAt(pos)).x == x - Tile.tileWidth / 2) {
                        // Only this branch writes hitIndex: the matching index for an ordinary
                        // tile, or -1 for type 12.
                        if (((Tile) Level.tiles.elementAt(pos)).type != 12) {
                            Hazard.hitIndex = pos;
                        }
                        else {
                            Hazard.hitIndex = -1;
                        }
                        return true;
                    }
                    break;
                }
                case 1: {
                    if (((Tile) Level.tiles.elementAt(pos)).y > y + Tile.tileHeight / 2) {
                        return false;
                    }
                    if (((Tile) Level.tiles.elementAt(pos)).y == y + Tile.tileHeight / 2
                  && ((Tile) Level.tiles.elementAt(pos)).x == x - Tile.tileWidth / 2) {
                        return true;
                    }
                    break;
                }
                case 2: {
                    if (((Tile) Level.tiles.elementAt(pos)).x >= x - Tile.tileWidth / 2
                    && ((Tile) Level.tiles.elementAt(pos)).y >= y - Tile.tileHeight / 2) {
                        return false;
                    }
                    if (((Tile) Level.tiles.elementAt(pos)).x == x - Tile.tileWidth / 2 - Tile.tileWidth
                  && ((Tile) Level.tiles.elementAt(pos)).y == y - Tile.tileHeight / 2) {
                        return true;
                    }
                    break;
                }
                case 3: {
                    if (((Tile) Level.tiles.elementAt(pos)).x > x + Tile.tileWidth / 2
                    && ((Tile) Level.tiles.elementAt(pos)).y >= y - Tile.tileHeight / 2) {
                        return false;
                    }
                    if (((Tile) Level.tiles.elementAt(pos)).x == x + Tile.tileWidth / 2
                  && ((Tile) Level.tiles.elementAt(pos)).y == y - Tile.tileHeight / 2) {
                        return true;
                    }
                    break;
                }
                }
            }
        }
        // No counted tile matched before the list ended.
        return false;
    }
    
    /**
     * Draws only while the player is not grounded. The anchor is HCENTER | VCENTER, so the origin
     * is the piece's centre. The source row is kind * cellHeight; for example, kind 5 starts at y
     * 120.
     */
    public final void draw(final Graphics graphics) {
        switch (mode) {
        case 1: {
            if (!Player.grounded) {
                // TRANS_NONE is named with its full MIDP game package because the unqualified
                // Sprite here resolves to this class's own superclass in package unnamed.
                graphics.drawRegion(Sprites.image, 0, kind * cellHeight, 
                		cellWidth, cellHeight, javax.microedition.lcdui.game.Sprite.TRANS_NONE,
                		originX, originY, Graphics.HCENTER | Graphics.VCENTER);
                return;
            }
            break;
        }
        case 2: {
            if (!Player.grounded) {
                graphics.drawRegion(Sprites.image, 0, kind * cellHeight, 
                		cellWidth, cellHeight, javax.microedition.lcdui.game.Sprite.TRANS_NONE,
                		originX, originY, Graphics.HCENTER | Graphics.VCENTER);
                return;
            }
            break;
        }
        }
    }
}
