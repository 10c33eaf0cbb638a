/*
 * Q6.c_2 subclass bound to a d_2: invokeSuspend records result in v, sets x's top bit and calls
 * w.a with only itself.
 */
package j4;

public final class c_2 extends Q6.c_2 {

    public Object i;
    public s7.e_2 u;
    public Object v;
    public int x;
    public final d_2 w;

    public c_2(d_2 parent, O6.d_2 completion) {
        super(completion);
        w = parent;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.v = result;
        x |= 0x80000000;
        return w.a(this);
    }
}
