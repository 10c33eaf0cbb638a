/*
 * Same shape as b_2 but for f_2.b: result goes to x, z gains its top bit, then y.b receives three
 * nulls and this.
 */
package j2;

import java.io.Serializable;

public final class c_2 extends Q6.c_2 {
    public Object i;
    public Object u;
    public Serializable v;
    public s7.c_2 w;
    public Object x;
    public int z;
    public final f_2 y;

    public c_2(f_2 owner, O6.d_2 completion) {
        super(completion);
        y = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.x = result;
        z |= 0x80000000;
        return y.b(null, null, null, this);
    }
}
