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
 * Sends the current track as a share intent labelled "Spotify Link".
 */
public final class ShareSpotifyLinkSuspend extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final PlayableTrack $current;
    public final ShareController this$0;

    public ShareSpotifyLinkSuspend(ShareController shareController, PlayableTrack playableTrack, Continuation continuation) {
        super(2, continuation);
        this.this$0 = shareController;
        this.$current = playableTrack;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ShareSpotifyLinkSuspend(this.this$0, this.$current, continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((ShareSpotifyLinkSuspend) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The track is passed as given; no conversion happens here, unlike the song share.
        this.this$0.shareIntents.send(this.$current, "Spotify Link");
        return Unit.INSTANCE;
    }
}
