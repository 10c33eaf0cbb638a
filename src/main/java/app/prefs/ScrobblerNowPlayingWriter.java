/*
 * A suspend block that writes the scrobbler now-playing flag into a MutablePreferences snapshot.
 * invoke creates a fresh instance that holds the captured flag and the snapshot, and invokeSuspend
 * sets that one key and returns Unit without suspending.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ScrobblerNowPlayingWriter extends SuspendLambda implements Function2 {
    public Object L$0;
    /**
     * The value to store, carried unchanged into every copy made by create.
     */
    public final boolean $enabled;

    public ScrobblerNowPlayingWriter(boolean z, Continuation continuation) {
        super(2, continuation);
        this.$enabled = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ScrobblerNowPlayingWriter scrobblerNowPlayingWriter = new ScrobblerNowPlayingWriter(this.$enabled, continuation);
        scrobblerNowPlayingWriter.L$0 = obj;
        return scrobblerNowPlayingWriter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException when the first argument is not a MutablePreferences.
        return ((ScrobblerNowPlayingWriter) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, before the snapshot is touched.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.L$0).set(ScrobblerKeys.scrobblerNowPlayingKey, this.$enabled);
        return Unit.INSTANCE;
    }
}
