/*
 * A suspend block that saves a manual accent color pair into a MutablePreferences snapshot. invoke
 * creates a fresh copy that holds both captured strings and the snapshot, then invokeSuspend
 * writes the accent, the light accent and the mode in one pass.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AccentWriter extends SuspendLambda implements Function2 {
    public Object L$0;
    public final String $accent;
    public final String $accentLight;

    public AccentWriter(String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.$accent = str;
        this.$accentLight = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AccentWriter accentWriter = new AccentWriter(this.$accent, this.$accentLight, continuation);
        accentWriter.L$0 = obj;
        return accentWriter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((AccentWriter) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the block is resumed with a failure result; otherwise the argument is
        // ignored.
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.L$0;
        preferencesSnapshot.set(AccentKeys.accentKey, this.$accent);
        preferencesSnapshot.set(AccentKeys.accentLightKey, this.$accentLight);
        // Picking explicit colors always switches the mode to manual, overriding any mode stored
        // earlier by AccentModeWriter; all three sets go into the same snapshot.
        preferencesSnapshot.set(AccentKeys.accentModeKey, "manual");
        return Unit.INSTANCE;
    }
}
