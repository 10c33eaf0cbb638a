/*
 * A suspend block that saves a whole equalizer state into a MutablePreferences snapshot. invoke
 * makes a fresh copy that holds the captured EqPreset, the EqualizerPreferences instance and the
 * snapshot, then invokeSuspend writes the preset name, the gains and the enabled flag in one pass
 * without suspending.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import util.ListUtils;

public final class EqualizerStateWriter extends SuspendLambda implements Function2 {
    public Object L$0;
    public final EqPreset $state;
    public final EqualizerPreferences this$0;

    public EqualizerStateWriter(EqPreset eqPreset, EqualizerPreferences equalizerPreferences, Continuation continuation) {
        super(2, continuation);
        this.$state = eqPreset;
        this.this$0 = equalizerPreferences;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        EqualizerStateWriter equalizerStateWriter = new EqualizerStateWriter(this.$state, this.this$0, continuation);
        equalizerStateWriter.L$0 = obj;
        return equalizerStateWriter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((EqualizerStateWriter) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.L$0;
        preferencesSnapshot.set(EqualizerKeys.eqPresetKey, this.$state.preset);
        // Each gain is turned into text by ExportFormat.INSTANCE and the pieces are joined with
        // commas, so five gains become one string with four commas; code that reads it back must
        // split on the same separator.
        preferencesSnapshot.set(EqualizerKeys.eqGainsKey, ListUtils.joinToString(this.$state.gains, ",", null, null, ExportFormat.INSTANCE, 30));
        // Saving a state always switches the equalizer on, even if it was off before.
        preferencesSnapshot.set(EqualizerKeys.eqEnabledKey, true);
        return Unit.INSTANCE;
    }
}
