/*
 * A suspend block that writes one Boolean into a MutablePreferences snapshot, and the only key it
 * touches is PlaybackKeys.wavySeekbarEnabled. invoke creates a fresh instance with the flag and
 * the snapshot, then runs invokeSuspend, which completes without suspending.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanPrefWriter extends SuspendLambda implements Function2 {
    public Object L$0;
    /**
     * The value to store, fixed at construction and passed on to each copy made by create.
     */
    public final boolean $enabled;

    public BooleanPrefWriter(boolean z, Continuation continuation) {
        super(2, continuation);
        this.$enabled = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BooleanPrefWriter booleanPrefWriter = new BooleanPrefWriter(this.$enabled, continuation);
        booleanPrefWriter.L$0 = obj;
        return booleanPrefWriter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a MutablePreferences or the cast throws ClassCastException.
        return ((BooleanPrefWriter) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.L$0;
        preferencesSnapshot.set(PlaybackKeys.wavySeekbarEnabled, this.$enabled);
        return Unit.INSTANCE;
    }
}
