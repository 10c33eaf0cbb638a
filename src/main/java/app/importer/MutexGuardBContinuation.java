/*
 * Keeps the paused state of PreferenceStore.lockedB: two objects and a Mutex held across its
 * pauses, plus its step and the resume value.
 */
package app.importer;

import kotlinx.coroutines.sync.Mutex;
import O6.Continuation;
import Q6.ContinuationImpl;

public final class MutexGuardBContinuation extends ContinuationImpl {
    public int label;

    public Object L$0;

    public Object L$1;

    public Mutex L$2;

    public /* synthetic */ Object result;

    public final /* synthetic */ PreferenceStore this$0;

    public MutexGuardBContinuation(PreferenceStore preferenceStore, Continuation continuation) {
        super(continuation);
        this.this$0 = preferenceStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // The null argument does not lose the call's input, because the values lockedB needs stay
        // in the L$ fields of this object.
        return this.this$0.lockedB(null, this);
    }
}
