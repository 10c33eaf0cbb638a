/*
 * Closeable base declaring b, returning T4.d_2, and f, returning S7.i_2.
 */
package j4;

import java.io.Closeable;

public abstract class m_2 implements Closeable {

    public abstract T4.d_2 b();

    public abstract S7.i_2 f();
}
