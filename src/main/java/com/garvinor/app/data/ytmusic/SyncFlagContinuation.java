/*
 * Holds the locals of a suspended YtMusicRepository.runSync call, a boolean, a long and the
 * repository, across suspension; resuming stores the result, sets the sign bit of label and calls
 * runSync with false, zero and itself.
 */
package com.garvinor.app.data.ytmusic;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncFlagContinuation extends ContinuationImpl {
    public boolean Z$0;
    public long J$0;
    public int label;
    public final YtMusicRepository this$0;
    public YtMusicRepository L$0 = null;
    public Object result = null;

    public SyncFlagContinuation(YtMusicRepository ytMusicRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = ytMusicRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runSync(false, 0L, this);
    }
}
