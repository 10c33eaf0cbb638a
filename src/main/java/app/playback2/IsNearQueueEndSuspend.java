package app.playback2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

/**
 * Reports whether the queue is close to running out after an index, for example to fetch more
 * tracks.
 */
public final class IsNearQueueEndSuspend extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Boolean>, Object> {

    public final int $index;
    public final PlaybackController this$0;

    public IsNearQueueEndSuspend(int index, Continuation continuation, PlaybackController playbackController) {
        super(2, continuation);
        this.this$0 = playbackController;
        this.$index = index;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new IsNearQueueEndSuspend(this.$index, continuation, this.this$0);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((IsNearQueueEndSuspend) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean nearEnd;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PlaybackController playbackController = this.this$0;
        int index = this.$index;
        // True when at most eight items follow the given index.
        if (playbackController.connected && index >= 0 && ((Y2.d_2) playbackController.player()).c() - index - 1 <= 8) {
            nearEnd = true;
        } else {
            nearEnd = false;
        }
        return Boolean.valueOf(nearEnd);
    }
}
