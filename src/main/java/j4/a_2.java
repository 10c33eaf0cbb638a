/*
 * Subclass of T4.d_2 that adds no members of its own.
 */
package j4;

public final class a_2 extends T4.d_2 {
}
