/*
 * Coroutine body that sets the tab state to PlayerTab.NOW_PLAYING when the loading toggle reads
 * false, and otherwise leaves it unchanged; it runs to the end without suspending.
 */
package app.player.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NowPlayingCheck extends Q6.i_2 implements Function2 {
    public final U.Z_2 loading;
    public final U.Z_2 state;

    public NowPlayingCheck(U.Z_2 loading, U.Z_2 state, O6.d_2 continuation) {
        super(2, continuation);
        this.loading = loading;
        this.state = state;
    }

    @Override
    public final O6.d_2 create(Object obj, O6.d_2 continuation) {
        return new NowPlayingCheck(this.loading, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke builds a fresh copy bound to the new continuation and runs its body at once;
        // because the body never suspends, Unit is returned directly.
        NowPlayingCheck callSiteForwarder = (NowPlayingCheck) create((j7.G_2) scope, (O6.d_2) continuation);
        Unit unit = Unit.INSTANCE;
        callSiteForwarder.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        P6.a_2 coroutineSingletons = P6.a_2.COROUTINE_SUSPENDED;
        i6.c_2.O(obj);
        if (!PlayerScreens.readToggle(this.loading)) {
            this.state.setValue(PlayerTab.NOW_PLAYING);
        }
        return Unit.INSTANCE;
    }
}
