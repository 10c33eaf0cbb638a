/*
 * A suspend block that switches scrobbling on or off by writing the enabled key into a
 * MutablePreferences snapshot. invoke builds a new instance that carries the captured flag and the
 * snapshot, then invokeSuspend performs the single write and returns Unit without suspending.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ScrobblerEnabledWriter extends SuspendLambda implements Function2 {
    public Object L$0;
    public final boolean $enabled;

    public ScrobblerEnabledWriter(boolean z, Continuation continuation) {
        super(2, continuation);
        this.$enabled = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Passes the flag on and attaches the receiver to the copy, leaving this instance free for
        // further calls.
        ScrobblerEnabledWriter scrobblerEnabledWriter = new ScrobblerEnabledWriter(this.$enabled, continuation);
        scrobblerEnabledWriter.L$0 = obj;
        return scrobblerEnabledWriter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ScrobblerEnabledWriter) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.L$0;
        // Only the enabled key changes; the percentage, now-playing and package entries stay as
        // stored.
        preferencesSnapshot.set(ScrobblerKeys.scrobblerEnabledKey, this.$enabled);
        return Unit.INSTANCE;
    }
}
