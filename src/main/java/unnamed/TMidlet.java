package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class TMidlet extends MIDlet
{
    public static TMidlet midlet;

    /**
     * One row of tiles a line, from the top: # wall, B brick, G the goal brick, K the key brick,
     * E an enemy, P the player's start cell. With the second and sixth rows empty, the first ten
     * and the last ten tiles are walls. A blast on P reaches B, G, K and E.
     */
    static final String[] MAP = {
        "#######",
        "#.....#",
        "#.....#",
        "#B.PEK#",
        "#..G..#",
        "#.....#",
        "#######"
    };

    /**
     * Also called on a resume after pauseApp, when the game is already laid.
     */
    protected void startApp() throws MIDletStateChangeException {
        if (midlet != null) {
            return;
        }
        midlet = this;
        try {
            Sprites.image = Image.createImage("/sprites.png");
        } catch (IOException e) {
            throw new MIDletStateChangeException(e.getMessage());
        }
        build(MAP);
        Display.getDisplay(this).setCurrent(new GameScreen());
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
    }

    /**
     * Lays Level.tiles, the goal and key indices, GameState.enemies and GameState.player from a
     * map, one 24-pixel cell a character.
     */
    static void build(final String[] map) {
        for (int row = 0; row < map.length; ++row) {
            for (int column = 0; column < map[row].length(); ++column) {
                final char cell = map[row].charAt(column);
                final int x = column * Tile.tileWidth;
                final int y = row * Tile.tileHeight;
                if (cell == 'G') {
                    Level.goalIndex = Level.tiles.size();
                }
                else if (cell == 'K') {
                    Level.keyIndex = Level.tiles.size();
                }
                if (cell == '#') {
                    Level.tiles.addElement(new Tile(x, y, 0));
                }
                else if (cell == 'B' || cell == 'G' || cell == 'K') {
                    Level.tiles.addElement(new Tile(x, y, 12));
                }
                else if (cell == 'E') {
                    GameState.enemies.addElement(new Enemy(0, x, y, 2, 0, 0));
                }
                else if (cell == 'P') {
                    GameState.player = new Player(x + Tile.tileWidth / 2, y + Tile.tileHeight / 2);
                }
            }
        }
    }
}
