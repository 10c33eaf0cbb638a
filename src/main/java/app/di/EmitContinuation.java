/*
 * Continuation for a suspended FlowMapper.emit call: invokeSuspend stores the resumed result, sets
 * the sign bit of label, and calls emit again with this same object.
 */
package app.di;

import F5.FlowMapper;

public final class EmitContinuation extends Q6.c_2 {

    public final FlowMapper flow;
    public int label;
    public Object result;

    public EmitContinuation(FlowMapper flow, O6.d_2 continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}
