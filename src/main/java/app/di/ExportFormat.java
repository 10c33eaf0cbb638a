/*
 * Links an AppComponent with a ScopedHolder and, through a(), builds an A2.p_2 from a fixed set of
 * 31 string keys. MainActivityInjector obtains this object from the activity's c() and reads
 * appComponent from it.
 */
package app.di;

import Z4.b0_2;

public final class ExportFormat implements
        UiState,
        V5.a_2,
        V5.g_2,
        Y5.a_2 {
    public final AppComponent appComponent;
    public final ScopedHolder textStyleHolder;

    public ExportFormat(AppComponent appComponent, ScopedHolder textStyleHolder) {
        this.appComponent = appComponent;
        this.textStyleHolder = textStyleHolder;
    }

    /**
     * Passes each key with true to a B7.r_2 builder, turns the builder into a b0_2 with h(), and
     * wraps that result with the argument 1.
     */
    @SuppressWarnings("unchecked")
    public final A2.p_2 a() {
        // The 31 here and in the builder equals the number of B calls below, so adding or removing
        // a key means changing both.
        Z4.q_2.c(31, "expectedSize");
        B7.r_2 builder = new B7.r_2(31);
        builder.B("w5.p", true);
        builder.B("z5.a", true);
        builder.B("E5.a", true);
        builder.B("x5.a", true);
        builder.B("x5.q", true);
        builder.B("z5.f", true);
        builder.B("y5.d", true);
        builder.B("A5.F", true);
        builder.B("z5.n", true);
        builder.B("I5.C", true);
        builder.B("I5.G", true);
        builder.B("z5.o", true);
        builder.B("B5.I", true);
        builder.B("E5.h", true);
        builder.B("z5.A", true);
        builder.B("C5.v", true);
        builder.B("D5.l0", true);
        builder.B("J5.p", true);
        builder.B("F5.f1", true);
        builder.B("G5.K", true);
        builder.B("G5.A0", true);
        builder.B("z5.I", true);
        builder.B("I5.V", true);
        builder.B("I5.X", true);
        builder.B("H5.J", true);
        builder.B("I5.B1", true);
        builder.B("z5.J", true);
        builder.B("K5.h", true);
        builder.B("z5.e0", true);
        builder.B("I5.T1", true);
        builder.B("I5.q2", true);
        b0_2 mode = builder.h();
        return new A2.p_2(mode, 1);
    }
}
