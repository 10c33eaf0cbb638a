/*
 * A suspend block that turns the equalizer on or off in a MutablePreferences snapshot by setting
 * the equalizer-enabled key. invoke makes a fresh copy bound to the snapshot, and invokeSuspend
 * performs the one write and returns Unit.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EqualizerEnabledWriter extends SuspendLambda implements Function2 {
    public Object L$0;
    public final boolean $enabled;

    public EqualizerEnabledWriter(boolean z, Continuation continuation) {
        super(2, continuation);
        this.$enabled = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        EqualizerEnabledWriter equalizerEnabledWriter = new EqualizerEnabledWriter(this.$enabled, continuation);
        equalizerEnabledWriter.L$0 = obj;
        return equalizerEnabledWriter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Runs the new copy immediately with Unit as input; EqualizerStateWriter also writes this
        // flag but always sets it to true, while this block can store false.
        return ((EqualizerEnabledWriter) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result before touching the snapshot, so nothing is written in that
        // case.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.L$0).set(EqualizerKeys.eqEnabledKey, this.$enabled);
        return Unit.INSTANCE;
    }
}
