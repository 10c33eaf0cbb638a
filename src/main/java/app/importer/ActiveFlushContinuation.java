/*
 * Keeps the paused state of PreferenceStore.flushActive (its step, one saved object and the resume
 * value) and re-enters that method when resumed.
 */
package app.importer;

import O6.Continuation;
import Q6.ContinuationImpl;

public final class ActiveFlushContinuation extends ContinuationImpl {
    public int label;

    public m7.h0_2 L$0;

    public /* synthetic */ Object result;

    public final /* synthetic */ PreferenceStore this$0;

    public ActiveFlushContinuation(PreferenceStore preferenceStore, Continuation continuation) {
        super(continuation);
        this.this$0 = preferenceStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Passes this object back, so flushActive continues from the step stored in label and uses
        // the value held in result.
        return this.this$0.flushActive(this);
    }
}
