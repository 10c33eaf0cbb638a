/*
 * Holds the progress of a suspended FlowMapper.emit call: resuming stores the incoming result,
 * sets the sign bit of label and re-enters emit with a null value and this object.
 */
package com.garvinor.app.data.ytmusic;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.player.ui.FlowMapper;

public final class CollectorEmitContinuationAlt extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowMapper this$0;

    public CollectorEmitContinuationAlt(FlowMapper flowMapper, Continuation continuation) {
        super(continuation);
        this.this$0 = flowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
