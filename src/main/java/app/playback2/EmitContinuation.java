package app.playback2;

import app.player.ui.FlowMapper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended FlowMapper.emit call so it can resume where it stopped.
 */
public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowMapper this$0;

    public EmitContinuation(FlowMapper flowMapper, Continuation continuation) {
        super(continuation);
        this.this$0 = flowMapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells emit it is being resumed rather than freshly called.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
