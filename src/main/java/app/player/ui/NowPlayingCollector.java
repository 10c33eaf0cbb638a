/*
 * Flow collector that, for each emitted value it accepts, clears the loading flag and then sets
 * the tab state to PlayerTab.NOW_PLAYING; the type given at construction decides which value type
 * it expects.
 */
package app.player.ui;

import app.nav.NavigationEvent;

import com.garvinor.app.ui.generate.MixSeed;

import kotlin.Unit;

public final class NowPlayingCollector implements m7.g_2 {
    public final int type;

    public final U.Z_2 loading;
    public final U.Z_2 state;

    public NowPlayingCollector(U.Z_2 loading, U.Z_2 state, int type) {
        this.type = type;
        this.loading = loading;
        this.state = state;
    }

    @Override
    public final Object emit(Object obj, O6.d_2 continuation) {
        // Types 0 and 1 cast the value to NavigationEvent or MixSeed without otherwise using it,
        // so a non-null value of another type throws ClassCastException.
        switch (this.type) {
            case 0:
                NavigationEvent navigationEvent = (NavigationEvent) obj;
                PlayerScreens.setFlag(this.loading, false);
                this.state.setValue(PlayerTab.NOW_PLAYING);
                return Unit.INSTANCE;
            case 1:
                MixSeed mixSeed = (MixSeed) obj;
                PlayerScreens.setFlag(this.loading, false);
                this.state.setValue(PlayerTab.NOW_PLAYING);
                return Unit.INSTANCE;
            // Any other type expects a String and does nothing for null, so only a non-null string
            // resets the flag and the tab.
            default:
                String str = (String) obj;
                if (str != null) {
                    PlayerScreens.setFlag(this.loading, false);
                    this.state.setValue(PlayerTab.NOW_PLAYING);
                }
                return Unit.INSTANCE;
        }
    }
}
