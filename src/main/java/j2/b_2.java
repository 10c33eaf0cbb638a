/*
 * Q6.c_2 subclass tied to one f_2: invokeSuspend saves result in x, sets z's top bit and calls y.a
 * with three nulls and itself.
 */
package j2;

import android.content.Context;

public final class b_2 extends Q6.c_2 {
    public Context i;
    public g_2 u;
    public String v;
    public s7.c_2 w;
    public Object x;
    public int z;
    public final f_2 y;

    public b_2(f_2 owner, O6.d_2 completion) {
        super(completion);
        y = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.x = result;
        z |= 0x80000000;
        return y.a(null, null, null, this);
    }
}
