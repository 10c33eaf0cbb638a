/*
 * Holds an i_2 and an s7.h_2 made by s7.i_2.a from permits; any two b_2 objects are equal and
 * share one hash.
 */
package j4;

public final class b_2 {

    public final i_2 a;
    public final s7.h_2 b;

    public b_2(int permits, i_2 a) {
        this.a = a;
        b = s7.i_2.a(permits);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof b_2;
    }

    @Override
    public final int hashCode() {
        return b_2.class.hashCode();
    }
}
