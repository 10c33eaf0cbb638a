/*
 * Keeps the paused state of MirrorStore.deleteMirror and, when resumed, re-enters it and wraps a
 * finished value in a Result for the waiting caller.
 */
package app.importer;

import K6.Result;
import O6.Continuation;
import P6.CoroutineSingletons;
import Q6.ContinuationImpl;

public final class DeleteMirrorContinuation extends ContinuationImpl {
    public int label;

    public /* synthetic */ Object result;

    public final /* synthetic */ MirrorStore this$0;

    public DeleteMirrorContinuation(MirrorStore mirrorStore, Continuation continuation) {
        super(continuation);
        this.this$0 = mirrorStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object objDelete = this.this$0.deleteMirror(null, this);
        // The suspended marker must pass through unwrapped so the caller still sees that the call
        // paused; any other value is a finished outcome and is boxed in Result.
        return objDelete == CoroutineSingletons.COROUTINE_SUSPENDED ? objDelete : new Result(objDelete);
    }
}
