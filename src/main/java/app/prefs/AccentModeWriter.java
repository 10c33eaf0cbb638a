/*
 * A suspend block that stores an AccentMode in a MutablePreferences snapshot under the accent-mode
 * key. create builds a fresh instance that carries the captured mode and the snapshot, invoke runs
 * that instance at once, and invokeSuspend writes the single entry without suspending.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AccentModeWriter extends SuspendLambda implements Function2 {
    /**
     * The MutablePreferences receiver, set only by create; invokeSuspend casts it back.
     */
    public Object L$0;
    public final AccentMode $mode;

    public AccentModeWriter(AccentMode accentMode, Continuation continuation) {
        super(2, continuation);
        this.$mode = accentMode;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AccentModeWriter accentModeWriter = new AccentModeWriter(this.$mode, continuation);
        accentModeWriter.L$0 = obj;
        return accentModeWriter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance per call keeps the receiver off this shared object; a first argument
        // that is not a MutablePreferences fails with ClassCastException.
        return ((AccentModeWriter) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.L$0;
        // Stores the mode's value field as text; AccentWriter also writes this key, so whichever
        // block runs last decides the mode.
        preferencesSnapshot.set(AccentKeys.accentModeKey, this.$mode.value);
        return Unit.INSTANCE;
    }
}
