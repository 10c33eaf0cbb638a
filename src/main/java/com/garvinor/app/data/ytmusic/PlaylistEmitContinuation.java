/*
 * Stores the resume value and label of a suspended PreferenceEmitCollector.emit call;
 * invokeSuspend sets the sign bit of label and re-enters emit on the same collector with a null
 * value and this continuation.
 */
package com.garvinor.app.data.ytmusic;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlaylistEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PreferenceEmitCollector this$0;

    public PlaylistEmitContinuation(PreferenceEmitCollector preferenceEmitCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = preferenceEmitCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
