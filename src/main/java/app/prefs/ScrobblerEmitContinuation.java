/*
 * Resumption state for a suspended FlowMapper emit: invokeSuspend keeps the result it is resumed
 * with, sets the sign bit of label as a resume marker and calls emit again with a null value.
 */
package app.prefs;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.player.ui.FlowMapper;

public final class ScrobblerEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowMapper this$0;

    public ScrobblerEmitContinuation(FlowMapper flowMapper, Continuation continuation) {
        super(continuation);
        this.this$0 = flowMapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
