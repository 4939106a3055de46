/*
 * Holds one static flag, on by default; HazardTest's reset turns it off.
 */
package unnamed;

public final class Settings
{
    public static boolean vibrateEnabled = true;
}
