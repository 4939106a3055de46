package unnamed;

import javax.microedition.lcdui.Image;

public final class Sprites
{
    /** The sprite sheet: column 0, one 24 x 24 cell per hazard kind 0 to 6. */
    public static Image image;
}
