package app.playback2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.playlist3.MusicTrack;

/**
 * Converts a library song to a playable track and sends it as a share intent labelled "Shared
 * Song".
 */
public final class ShareSongSuspend extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final MusicTrack $song;
    public final ShareController this$0;

    public ShareSongSuspend(ShareController shareController, MusicTrack musicTrack, Continuation continuation) {
        super(2, continuation);
        this.this$0 = shareController;
        this.$song = musicTrack;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ShareSongSuspend(this.this$0, this.$song, continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((ShareSongSuspend) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The label passed here goes with the share intent and differs from the other share paths.
        this.this$0.shareIntents.send(ShareController.toPlayableTrack(this.$song), "Shared Song");
        return Unit.INSTANCE;
    }
}
