/*
 * Holds twelve attribute resource ids, in ascending order, in one shared static array.
 */
package attrs;

public abstract class ThemeAttributes {
    public static final int[] attributes = {16842948, 16842987, 16842993, 2130903488, 2130903489, 2130903490, 2130903491,
            2130903492, 2130903639, 2130903927, 2130903982, 2130903989};
}
