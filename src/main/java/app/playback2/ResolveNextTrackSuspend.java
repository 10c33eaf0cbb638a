package app.playback2;

import com.garvinor.app.playback.PlayableTrack;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * After a track fails to resolve, marks its source as failed and moves to another playable entry,
 * or reports the error in state.
 */
public final class ResolveNextTrackSuspend extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final Throwable $error;
    public final long $generation;
    public final int $index;
    public final List $queue;
    public final String $reason;
    public final boolean $shuffle;
    public final PlayableTrack $track;
    public final boolean $wasPlaying;
    public final PlaybackController this$0;

    public ResolveNextTrackSuspend(long generation, PlaybackController playbackController, PlayableTrack playableTrack, boolean shuffle, List queue, int index, String reason, boolean wasPlaying, Throwable error, Continuation continuation) {
        super(2, continuation);
        this.$generation = generation;
        this.this$0 = playbackController;
        this.$track = playableTrack;
        this.$shuffle = shuffle;
        this.$queue = queue;
        this.$index = index;
        this.$reason = reason;
        this.$wasPlaying = wasPlaying;
        this.$error = error;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ResolveNextTrackSuspend(this.$generation, this.this$0, this.$track, this.$shuffle, this.$queue, this.$index, this.$reason, this.$wasPlaying, this.$error, continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((ResolveNextTrackSuspend) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Integer num;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Skip if a newer playback request started meanwhile.
        if (this.$generation != this.this$0.generation.get()) {
            return Unit.INSTANCE;
        }
        // A failed source stays in failedKeys, so later picks skip every queue entry sharing that
        // key.
        this.this$0.failedKeys.add(TrackMapper.sourceKey(this.$track));
        // Pick the next queue entry whose source has not failed yet.
        if (this.$shuffle) {
            List list = this.$queue;
            LinkedHashSet failedKeys = this.this$0.failedKeys;
            IntRange indices = CollectionsKt.getIndices(list);
            ArrayList destination = new ArrayList();
            for (Integer candidate : indices) {
                if (!failedKeys.contains(TrackMapper.sourceKey((PlayableTrack) list.get(candidate.intValue())))) {
                    destination.add(candidate);
                }
            }
            // Shuffle considers every index, including ones before the current position.
            num = (Integer) L6.m_2.S0(destination, c7.e_2.i);
        } else {
            List queue = this.$queue;
            // Without shuffle only later entries are tried, so a failure at the last entry ends
            // playback with an error.
            int start = this.$index + 1;
            LinkedHashSet failedKeys = this.this$0.failedKeys;
            IntIterator it = RangesKt.until(start, queue.size()).iterator();
            while (true) {
                if (!it.hasNext()) {
                    num = null;
                    break;
                }
                Integer next = it.next();
                if (!failedKeys.contains(TrackMapper.sourceKey((PlayableTrack) queue.get(next.intValue())))) {
                    num = next;
                    break;
                }
            }
        }
        if (num != null) {
            PlaybackController playbackController = this.this$0;
            List queue = this.$queue;
            String reason = this.$reason;
            boolean wasPlaying = this.$wasPlaying;
            boolean shuffle = this.$shuffle;
            // The pending start is cleared before restarting so the new start is not mixed with
            // the old one.
            playbackController.pendingStart = null;
            playbackController.startQueueAt(queue, num.intValue(), 0L, reason, wasPlaying, shuffle);
            return Unit.INSTANCE;
        }
        // Retries the compare-and-set until the error message is written over a concurrent update.
        while (true) {
            m7.h0_2 mutableStateFlow = this.this$0.state;
            Object value = mutableStateFlow.getValue();
            MusicPlayerState musicPlayerState = (MusicPlayerState) value;
            String message = this.$error.getMessage();
            if (message == null) {
                // Used when the error carries no message.
                message = "Unable to resolve audio";
            }
            if (mutableStateFlow.i(value, MusicPlayerState.copy$default(musicPlayerState, null, null, 0, false, false, 0L, 0L, 0L, false, 0, null, null, false, null, null, null, message, 1048383))) {
                return Unit.INSTANCE;
            }
        }
    }
}
