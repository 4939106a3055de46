package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * About ten times a second, updates every hazard and repaints. FIRE lays a blast on the player.
 * The hazards are handled while holding their Vector, since keys and paints come on another
 * thread and an update can clear them.
 */
final class GameScreen extends Canvas implements Runnable
{
    GameScreen() {
        new Thread(this).start();
    }

    public void run() {
        while (true) {
            tick();
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Updates every hazard once.
     */
    static void tick() {
        synchronized (GameState.hazards) {
            for (int i = 0; i < GameState.hazards.size(); ++i) {
                ((Sprite) GameState.hazards.elementAt(i)).update();
            }
        }
    }

    protected void paint(final Graphics graphics) {
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        synchronized (GameState.hazards) {
            for (int i = 0; i < GameState.hazards.size(); ++i) {
                ((Sprite) GameState.hazards.elementAt(i)).draw(graphics);
            }
        }
    }

    protected void keyPressed(final int keyCode) {
        if (getGameAction(keyCode) == FIRE) {
            fire();
        }
    }

    /**
     * The attack: arms the three flags that Hazard reads, then lays a blast on the player.
     */
    static void fire() {
        synchronized (GameState.hazards) {
            Player.attacking = true;
            Spawner.pending = true;
            Spawner.ready = true;
            Hazard.spawnAt(GameState.player.x, GameState.player.y);
        }
    }
}
