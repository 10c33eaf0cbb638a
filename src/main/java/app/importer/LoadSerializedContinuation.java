/*
 * Keeps the paused state of MirrorStore.loadSerialized (three saved objects, its step and the
 * resume value) and re-enters it when resumed.
 */
package app.importer;

import java.io.Serializable;
import K6.Result;
import O6.Continuation;
import P6.CoroutineSingletons;
import Q6.ContinuationImpl;

public final class LoadSerializedContinuation extends ContinuationImpl {
    public int label;

    public Object L$0;

    public Object L$1;

    public Object L$2;

    public /* synthetic */ Object result;

    public final /* synthetic */ MirrorStore this$0;

    public LoadSerializedContinuation(MirrorStore mirrorStore, Continuation continuation) {
        super(continuation);
        this.this$0 = mirrorStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        Serializable objLoadSerialized = this.this$0.loadSerialized(null, this);
        // loadSerialized returns a Serializable that is either the suspended marker or a finished
        // value; only the finished value is wrapped in Result, so the marker still reaches the
        // caller unchanged.
        return objLoadSerialized == CoroutineSingletons.COROUTINE_SUSPENDED ? objLoadSerialized : new Result(objLoadSerialized);
    }
}
