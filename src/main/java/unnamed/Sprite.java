package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anything the game screen updates once a tick and draws once a frame.
 */
public abstract class Sprite
{
    public abstract void update();

    public abstract void draw(Graphics graphics);
}
