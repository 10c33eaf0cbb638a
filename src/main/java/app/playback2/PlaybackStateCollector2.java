package app.playback2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.flow.FlowCollector;
import app.deferred.DeferredPlayerAction;
import app.prefs.PlaybackSettings;
import app.recommendation.GeneratedTrack;

/**
 * One collector class serving two flows, chosen by kind: 0 takes playback settings, any other
 * value takes recommendation lists.
 */
public final class PlaybackStateCollector2 implements FlowCollector {
    public final int kind;
    public final PlaybackController this$0;

    public PlaybackStateCollector2(PlaybackController playbackController, int kind) {
        this.kind = kind;
        this.this$0 = playbackController;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                PlaybackSettings settings = (PlaybackSettings) obj;
                this.this$0.crossfadeEnabled = settings.crossfadeEnabled;
                // Crossfade seconds are clamped to 1..10 and turned into milliseconds, for example
                // 15 becomes 10000 and 0 becomes 1000.
                this.this$0.crossfadeMs = ((long) RangesKt.coerceIn(settings.crossfadeSeconds, 1, 10)) * ((long) 1000);
                // Settings reach the player only once it exists; before that only the fields above
                // change.
                if (this.this$0.deferredPlayer.isInitialized()) {
                    PlaybackController playbackController = this.this$0;
                    playbackController.runDeferred(new DeferredPlayerAction(settings, 21, playbackController));
                }
                return Unit.INSTANCE;
            }
            default: {
                List list = (List) obj;
                PlaybackController playbackController = this.this$0;
                // Recommendations arriving while not connected are dropped, not queued.
                if (playbackController.connected) {
                    Iterable<GeneratedTrack> iterable = list;
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (GeneratedTrack generatedTrack : iterable) {
                        arrayList.add(TrackMapper.fromVideo(generatedTrack));
                    }
                    PlaybackController.publishSimilar(playbackController, arrayList);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
