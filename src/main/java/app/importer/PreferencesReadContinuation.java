package app.importer;

import android.content.SharedPreferences;
import O6.Continuation;
import Q6.ContinuationImpl;

/**
 * Keeps the paused state of PreferenceStore.readPrefs (a SharedPreferences, a long, its step and
 * the resume value) and re-enters readPrefs when resumed.
 */
public final class PreferencesReadContinuation extends ContinuationImpl {
    public int label;

    public SharedPreferences L$0;

    public long J$0;

    public /* synthetic */ Object result;

    public final /* synthetic */ PreferenceStore this$0;

    public PreferencesReadContinuation(PreferenceStore preferenceStore, Continuation continuation) {
        super(continuation);
        this.this$0 = preferenceStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // readPrefs is static, so the owning store is passed in explicitly along with this object,
        // which carries the step to continue from.
        return PreferenceStore.readPrefs(this.this$0, this);
    }
}
