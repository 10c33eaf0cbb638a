/*
 * Q6.c_2 subclass for f_2.c: invokeSuspend keeps result in i, sets v's top bit and calls u.c with
 * three nulls and itself.
 */
package j2;

public final class d_2 extends Q6.c_2 {
    public Object i;
    public int v;
    public final f_2 u;

    public d_2(f_2 owner, O6.d_2 completion) {
        super(completion);
        u = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.i = result;
        v |= 0x80000000;
        return u.c(null, null, null, this);
    }
}
