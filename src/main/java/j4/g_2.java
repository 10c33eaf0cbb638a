/*
 * Immutable pair of a boolean and an int; c holds false and 0.
 */
package j4;

public final class g_2 {

    public static final g_2 c = new g_2(false, 0);
    public final boolean a;
    public final int b;

    public g_2(boolean a, int b) {
        this.a = a;
        this.b = b;
    }
}
