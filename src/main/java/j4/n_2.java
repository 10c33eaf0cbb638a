/*
 * T4.d_2 subclass carrying one final int, b, set at construction.
 */
package j4;

public final class n_2 extends T4.d_2 {

    public final int b;

    public n_2(int b) {
        this.b = b;
    }
}
