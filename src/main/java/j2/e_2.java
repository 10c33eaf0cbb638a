/*
 * Q6.c_2 subclass for f_2.d: invokeSuspend stores result in u, sets w's top bit and calls v.d with
 * four nulls and this.
 */
package j2;

import kotlin.jvm.functions.Function2;

public final class e_2 extends Q6.c_2 {
    public Function2 i;
    public Object u;
    public int w;
    public final f_2 v;

    public e_2(f_2 owner, O6.d_2 completion) {
        super(completion);
        v = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.u = result;
        w |= 0x80000000;
        return v.d(null, null, null, null, this);
    }
}
