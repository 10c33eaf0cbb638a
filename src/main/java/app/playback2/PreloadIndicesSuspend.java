package app.playback2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

/**
 * Lists queue indices worth preloading after the current one.
 */
public final class PreloadIndicesSuspend extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super List<Integer>>, Object> {

    public final int $currentIndex;
    public final PlaybackController this$0;

    public PreloadIndicesSuspend(int currentIndex, Continuation continuation, PlaybackController playbackController) {
        super(2, continuation);
        this.$currentIndex = currentIndex;
        this.this$0 = playbackController;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new PreloadIndicesSuspend(this.$currentIndex, continuation, this.this$0);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((PreloadIndicesSuspend) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        List arrayList = new ArrayList();
        int current = this.$currentIndex;
        Set knownKeys = PlaybackController.KNOWN_KEYS;
        // Up to four following queue positions.
        int min = Math.min(current + 5, ((Y2.d_2) this.this$0.player()).c());
        for (int next = current + 1; next < min; next++) {
            arrayList.add(new Integer(next));
        }
        D2.I_2 player = (D2.I_2) this.this$0.player();
        player.Y();
        // With shuffle on, the next index is not sequential, so put it first.
        if (player.D) {
            int shuffledNext = ((Y2.d_2) this.this$0.player()).d();
            // Only a valid index not already in the list is added, so no duplicates appear.
            if (shuffledNext != -1 && !arrayList.contains(new Integer(shuffledNext)) && shuffledNext >= 0 && shuffledNext < ((Y2.d_2) this.this$0.player()).c()) {
                arrayList.add(0, new Integer(shuffledNext));
            }
        }
        return arrayList;
    }
}
