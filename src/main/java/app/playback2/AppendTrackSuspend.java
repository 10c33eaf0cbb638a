package app.playback2;

import com.garvinor.app.playback.PlayableTrack;

import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

/**
 * Adds one track to the end of the player's queue without touching the current item.
 */
public final class AppendTrackSuspend extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final PlayableTrack $track;
    public final PlaybackController this$0;

    public AppendTrackSuspend(Continuation continuation, PlayableTrack playableTrack, PlaybackController playbackController) {
        super(2, continuation);
        this.this$0 = playbackController;
        this.$track = playableTrack;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new AppendTrackSuspend(continuation, this.$track, this.this$0);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((AppendTrackSuspend) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Reading this static field loads PlaybackController's class state first; the value is not
        // used.
        Set knownKeys = PlaybackController.KNOWN_KEYS;
        D2.q_2 player = this.this$0.player();
        u2.E_2 mediaItem = TrackMapper.toMediaItem(this.$track, null);
        Z4.W_2 items = Z4.G_2.v(mediaItem);
        // Append at the end of the queue.
        ((D2.I_2) player).j(Integer.MAX_VALUE, items);
        return Unit.INSTANCE;
    }
}
