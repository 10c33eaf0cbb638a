package app.playback2;

import com.garvinor.app.playback.PlayableTrack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import app.recommendation.GeneratedTrack;

/**
 * Builds the player's media items from a queue and starts at the chosen index, unless a newer
 * request has replaced this one.
 */
public final class PreparePlaybackSuspend extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final long $generation;
    public final long $positionMs;
    public final List $queue;
    public final boolean $restoreState;
    public final int $startIndex;
    public final ResolvedPlaybackStream $startWindow;
    public final boolean $startedFromEmbeddedMetadata;
    public final PlayableTrack $track;
    public final PlaybackController this$0;

    public PreparePlaybackSuspend(long generation, PlaybackController playbackController, boolean restoreState, ResolvedPlaybackStream startWindow, PlayableTrack track, List list, int startIndex, long positionMs, boolean startedFromEmbeddedMetadata, Continuation continuation) {
        super(2, continuation);
        this.$generation = generation;
        this.this$0 = playbackController;
        this.$restoreState = restoreState;
        this.$startWindow = startWindow;
        this.$track = track;
        this.$queue = list;
        this.$startIndex = startIndex;
        this.$positionMs = positionMs;
        this.$startedFromEmbeddedMetadata = startedFromEmbeddedMetadata;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new PreparePlaybackSuspend(this.$generation, this.this$0, this.$restoreState, this.$startWindow, this.$track, this.$queue, this.$startIndex, this.$positionMs, this.$startedFromEmbeddedMetadata, continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((PreparePlaybackSuspend) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A newer playback request has superseded this one.
        if (this.$generation != this.this$0.generation.get()) {
            return Unit.INSTANCE;
        }
        if (this.$restoreState) {
            ((D2.I_2) this.this$0.player()).O(true);
        }
        ResolvedPlaybackStream resolvedPlaybackStream = this.$startWindow;
        PlaybackController playbackController = this.this$0;
        // The resolved stream is cached and reported only for the start item; the rest resolve
        // later.
        if (resolvedPlaybackStream != null) {
            PlaybackController.cacheStream(playbackController, resolvedPlaybackStream);
            PlaybackController.updateStreamInfo(playbackController, resolvedPlaybackStream);
            PlaybackController.logPlayerEvent("player-prepare", resolvedPlaybackStream, 0, null, null);
        }
        if (this.$track.getPlaybackUrl() != null) {
            // A track that already has a URL is started in a separate launch, concurrently with
            // the queue setup below.
            q7.d_2 dispatcher = j7.Q_2.c;
            j7.i_2.c(playbackController.scope, dispatcher, null, new StartTrackSuspend(null, this.$track, playbackController), 2);
        }
        int startIndex = this.$startIndex;
        List<PlayableTrack> list = this.$queue;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        int index = 0;
        for (PlayableTrack playableTrack : list) {
            int nextIndex = index + 1;
            if (index >= 0) {
                // Only the start index gets the resolved stream; every other item is built without
                // one.
                arrayList.add(TrackMapper.toMediaItem(playableTrack, index == startIndex ? resolvedPlaybackStream : null));
                index = nextIndex;
            } else {
                // Index overflow past Int range aborts the build instead of wrapping to a negative
                // index.
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        D2.q_2 handle = playbackController.player();
        // A negative saved position becomes 0, for example -500 ms starts at 0 ms.
        long startPositionMs = RangesKt.coerceAtLeast(this.$positionMs, 0L);
        D2.I_2 player = (D2.I_2) handle;
        player.Y();
        ArrayList mediaSources = player.o(arrayList);
        player.Y();
        // The queue is replaced in one call with the start item and position, before the player is
        // prepared.
        player.M(mediaSources, startIndex, startPositionMs, false);
        ((D2.I_2) playbackController.player()).H();
        ((Y2.d_2) playbackController.player()).f();
        // Index sync happens after the player has the new items, so it refers to the new queue.
        PlaybackController.syncIndex(playbackController, startIndex);
        if (this.$startedFromEmbeddedMetadata) {
            // Similar tracks are published only for playback started from embedded metadata, using
            // the current recommendation list.
            List<GeneratedTrack> similar = (List) playbackController.recommendations.tracks.getValue();
            ArrayList similarItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(similar, 10));
            Iterator<GeneratedTrack> it = similar.iterator();
            while (it.hasNext()) {
                similarItems.add(TrackMapper.fromVideo(it.next()));
            }
            PlaybackController.publishSimilar(playbackController, similarItems);
        }
        PlaybackController.notifyIndexChanged(playbackController, startIndex);
        playbackController.updateCurrentIndex(startIndex);
        return Unit.INSTANCE;
    }
}
