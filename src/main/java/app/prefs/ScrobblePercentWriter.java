/*
 * A suspend block that stores the scrobble percentage in a MutablePreferences snapshot. invoke
 * creates a fresh instance with the captured percent and the snapshot, and invokeSuspend bounds
 * the value before writing it as an Integer, returning without suspending.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import math.Bounds;

public final class ScrobblePercentWriter extends SuspendLambda implements Function2 {
    public Object L$0;
    /**
     * The percentage as the caller passed it, which may lie outside the stored range.
     */
    public final int $percent;

    public ScrobblePercentWriter(int i, Continuation continuation) {
        super(2, continuation);
        this.$percent = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ScrobblePercentWriter scrobblePercentWriter = new ScrobblePercentWriter(this.$percent, continuation);
        scrobblePercentWriter.L$0 = obj;
        return scrobblePercentWriter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ScrobblePercentWriter) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Out-of-range input is not rejected: a request of 10 is saved as 25 and 120 as 90, while
        // 60 is kept as is.
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.L$0;
        // The stored percentage is kept within 25..90
        preferencesSnapshot.set(ScrobblerKeys.scrobblerPercentKey, new Integer(Bounds.clamp(this.$percent, 25, 90)));
        return Unit.INSTANCE;
    }
}
