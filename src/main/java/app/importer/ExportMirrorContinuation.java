/*
 * Keeps the paused state of MirrorStore.exportMirror (two saved objects, its step and the resume
 * value) and re-enters it when resumed.
 */
package app.importer;

import K6.Result;
import O6.Continuation;
import P6.CoroutineSingletons;
import Q6.ContinuationImpl;

public final class ExportMirrorContinuation extends ContinuationImpl {
    public int label;

    public Object L$0;

    public Object L$1;

    public /* synthetic */ Object result;

    public final /* synthetic */ MirrorStore this$0;

    public ExportMirrorContinuation(MirrorStore mirrorStore, Continuation continuation) {
        super(continuation);
        this.this$0 = mirrorStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object objExport = this.this$0.exportMirror(this);
        // A finished value is wrapped in Result, but the suspended marker is returned as is, so
        // the caller can still tell that the call paused again.
        return objExport == CoroutineSingletons.COROUTINE_SUSPENDED ? objExport : new Result(objExport);
    }
}
