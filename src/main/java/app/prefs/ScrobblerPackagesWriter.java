/*
 * A suspend block that replaces the stored set of scrobbler package names in a MutablePreferences
 * snapshot. invoke builds a new instance with the captured set and the snapshot, and invokeSuspend
 * writes the set under the packages key without suspending.
 */
package app.prefs;

import java.util.Set;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ScrobblerPackagesWriter extends SuspendLambda implements Function2 {
    public Object L$0;
    /**
     * Declared as a raw Set; the key expects a set of strings, so other element types are not
     * caught at compile time.
     */
    public final Set $packages;

    public ScrobblerPackagesWriter(Set set, Continuation continuation) {
        super(2, continuation);
        this.$packages = set;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ScrobblerPackagesWriter scrobblerPackagesWriter = new ScrobblerPackagesWriter(this.$packages, continuation);
        scrobblerPackagesWriter.L$0 = obj;
        return scrobblerPackagesWriter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ScrobblerPackagesWriter) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.L$0;
        // Overwrites the whole entry: packages not in the given set are dropped, and an empty set
        // is stored as an empty entry.
        preferencesSnapshot.set(ScrobblerKeys.scrobblerPackagesKey, this.$packages);
        return Unit.INSTANCE;
    }
}
