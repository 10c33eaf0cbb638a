/*
 * Coroutine body that, when no navigation intent action was captured, clears the loading flag and
 * sets the tab state to PlayerTab.NOW_PLAYING; with a non-null action it does nothing. It runs to
 * the end without suspending.
 */
package app.player.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NowPlayingUpdate extends Q6.i_2 implements Function2 {
    public final String $navIntentAction;
    public final U.Z_2 loading;
    public final U.Z_2 state;

    public NowPlayingUpdate(String str, U.Z_2 loading, U.Z_2 state, O6.d_2 continuation) {
        super(2, continuation);
        this.$navIntentAction = str;
        this.loading = loading;
        this.state = state;
    }

    @Override
    public final O6.d_2 create(Object obj, O6.d_2 continuation) {
        // Copies the captured action and both states into a new instance for each start and leaves
        // this instance untouched.
        return new NowPlayingUpdate(this.$navIntentAction, this.loading, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        NowPlayingUpdate callSiteForwarder = (NowPlayingUpdate) create((j7.G_2) scope, (O6.d_2) continuation);
        Unit unit = Unit.INSTANCE;
        callSiteForwarder.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        P6.a_2 coroutineSingletons = P6.a_2.COROUTINE_SUSPENDED;
        i6.c_2.O(obj);
        // A null action is the only trigger, so any non-null action, whatever its content, skips
        // the reset.
        if (this.$navIntentAction == null) {
            PlayerScreens.setFlag(this.loading, false);
            this.state.setValue(PlayerTab.NOW_PLAYING);
        }
        return Unit.INSTANCE;
    }
}
