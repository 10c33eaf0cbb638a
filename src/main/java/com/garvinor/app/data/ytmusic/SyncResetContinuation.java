/*
 * Carries a suspended call to the static YtMusicRepository.resetSyncState, keeping the repository
 * in L$0; resuming saves the result, sets the sign bit of label and calls resetSyncState with the
 * stored repository, null and itself.
 */
package com.garvinor.app.data.ytmusic;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncResetContinuation extends ContinuationImpl {
    public YtMusicRepository L$0;
    public int label;
    public final YtMusicRepository this$0;
    public Object result;

    public SyncResetContinuation(YtMusicRepository ytMusicRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = ytMusicRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return YtMusicRepository.resetSyncState(this.this$0, null, this);
    }
}
