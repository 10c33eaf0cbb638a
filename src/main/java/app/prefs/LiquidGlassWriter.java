/*
 * A suspend block that sets the liquid-glass appearance flag in a MutablePreferences snapshot.
 * invoke builds a new instance with the captured flag and the given snapshot, then runs
 * invokeSuspend, which writes the key and finishes without suspending.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LiquidGlassWriter extends SuspendLambda implements Function2 {
    /**
     * Holds the MutablePreferences receiver for this run; it stays null on an instance that create
     * has not produced.
     */
    public Object L$0;
    public final boolean $enabled;

    public LiquidGlassWriter(boolean z, Continuation completion) {
        super(2, completion);
        this.$enabled = z;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        LiquidGlassWriter liquidGlassWriter = new LiquidGlassWriter(this.$enabled, completion);
        liquidGlassWriter.L$0 = value;
        return liquidGlassWriter;
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        return ((LiquidGlassWriter) create((MutablePreferences) value1, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.L$0;
        // The key lives in AccentKeys next to the other appearance settings.
        preferencesSnapshot.set(AccentKeys.liquidGlassKey, this.$enabled);
        return Unit.INSTANCE;
    }
}
