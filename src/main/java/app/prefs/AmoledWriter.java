/*
 * A suspend block that toggles the AMOLED flag in a MutablePreferences snapshot. Each invoke
 * builds a new instance with the captured flag and the snapshot, and invokeSuspend writes that one
 * Boolean entry and returns Unit without suspending.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AmoledWriter extends SuspendLambda implements Function2 {
    public Object L$0;
    public final boolean $enabled;

    public AmoledWriter(boolean z, Continuation continuation) {
        super(2, continuation);
        this.$enabled = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the flag into the new instance, so the receiver stored in L$0 belongs to this
        // call alone.
        AmoledWriter amoledWriter = new AmoledWriter(this.$enabled, continuation);
        amoledWriter.L$0 = obj;
        return amoledWriter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((AmoledWriter) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.L$0;
        // Only the AMOLED key changes; other entries in the snapshot are left as they were.
        preferencesSnapshot.set(AccentKeys.amoledKey, this.$enabled);
        return Unit.INSTANCE;
    }
}
