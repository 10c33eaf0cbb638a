/*
 * Stateless g_2 held in static field a: method a forwards both arguments to x0.c_2.K, and method b
 * builds a new object graph on every call.
 */
package j2;

import D7.r_2;

import L6.D_2;
import L6.v_2;

import N1.S_2;

import S7.n_2;

import a2.u0_2;

import android.content.Context;

import j7.E0_2;
import j7.I_2;
import j7.Q_2;

import java.io.File;
import java.util.List;

public final class h_2 implements g_2 {
    public static final h_2 a = new h_2();

    @Override
    public final File a(Context context, String name) {
        return x0.c_2.K(context, name);
    }

    @Override
    public final Object b(Context context, String name) {
        u0_2 fileFactory = new u0_2(1, context, name);
        v_2 empty = v_2.i;
        q7.d_2 dispatcher = Q_2.c;
        // Job and scope are new per call, so two calls with the same name give two separate
        // graphs, each with its own job.
        E0_2 job = I_2.g();
        dispatcher.getClass();
        o7.e_2 scope = I_2.c(D_2.M(dispatcher, job));
        P1.f_2 storage = new P1.f_2(n_2.a, new r_2(fileFactory, 4));
        N2.c_2 handler = new N2.c_2(1);
        List list = i6.c_2.K(new N1.e_2(empty, null));
        S_2 store = new S_2(storage, list, handler, scope);
        R1.d_2 inner = new R1.d_2(store);
        // The S_2 is wrapped in R1.d_2 twice; only the outer wrapper is returned.
        return new R1.d_2(inner);
    }
}
