package app.playback2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.prefs.EqualizerSettings;
import app.prefs.PlaybackSettings;

/**
 * Pings the view model on equalizer or playback setting changes; the values themselves are ignored
 * here.
 */
public final class PlaybackFlagCollector implements FlowCollector {
    public final int kind;
    public final PlaybackViewModel this$0;

    public PlaybackFlagCollector(PlaybackViewModel playbackViewModel, int kind) {
        this.kind = kind;
        this.this$0 = playbackViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                EqualizerSettings settings = (EqualizerSettings) obj;
                Unit unit = Unit.INSTANCE;
                // tryEmit does not suspend; if the updates flow cannot take the value, this ping
                // is dropped.
                this.this$0.updates.tryEmit(unit);
                return unit;
            }
            default: {
                boolean autoplay = ((PlaybackSettings) obj).autoplay;
                Unit unit = Unit.INSTANCE;
                this.this$0.updates.tryEmit(unit);
                return unit;
            }
        }
    }
}
