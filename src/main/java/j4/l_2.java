/*
 * m_2 whose f opens u.n(i) through z7.j.c on first use and caches it in y, and whose close makes
 * every later f throw; b always returns null.
 */
package j4;

import S7.B_2;
import S7.y_2;

import java.io.Closeable;

public final class l_2 extends m_2 {

    public boolean x;
    public B_2 y;
    public final y_2 i;
    public final S7.n_2 u;
    public final String v;
    public final Closeable w;

    public l_2(y_2 i, S7.n_2 u, String v, Closeable w) {
        this.i = i;
        this.u = u;
        this.v = v;
        this.w = w;
    }

    @Override
    public final T4.d_2 b() {
        return null;
    }

    @Override
    public final synchronized void close() {
        x = true;
        B_2 source = y;
        if (source != null) {
            w4.e_2.a(source);
        }
        Closeable closeable = this.w;
        if (closeable != null) {
            w4.e_2.a(closeable);
        }
    }

    /**
     * Synchronized with close, and x is checked before the cached y, so nothing is handed out once
     * close has run.
     */
    @Override
    public final synchronized S7.i_2 f() {
        if (x) {
            throw new IllegalStateException("closed".toString());
        }
        B_2 source = y;
        if (source != null) {
            return source;
        }
        return y = z7.j.c(u.n(i));
    }
}
