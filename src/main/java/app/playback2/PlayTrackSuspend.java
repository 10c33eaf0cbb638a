package app.playback2;

import com.garvinor.app.playback.PlayableTrack;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that starts one track on the controller; it never suspends, so it runs to
 * completion on its first resume.
 */
public final class PlayTrackSuspend extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final PlayableTrack $track;
    public final PlaybackController this$0;

    public PlayTrackSuspend(Continuation continuation, PlayableTrack playableTrack, PlaybackController playbackController) {
        super(2, continuation);
        this.this$0 = playbackController;
        this.$track = playableTrack;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance carrying the same track and controller.
        return new PlayTrackSuspend(continuation, this.$track, this.this$0);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((PlayTrackSuspend) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Runs on whatever dispatcher launched this body, not necessarily the caller's thread.
        PlaybackController.startTrack(this.this$0, this.$track);
        return Unit.INSTANCE;
    }
}
