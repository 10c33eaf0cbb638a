/*
 * Keeps the locals of a suspended YtMusicRepository.syncWithLock call, two longs, a Mutex, a
 * string and the repository, across suspension. Resuming records the result, sets the sign bit of
 * label and calls the static syncWithLock with the stored repository, zero, two nulls and this
 * object.
 */
package com.garvinor.app.data.ytmusic;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class MutexSyncContinuation extends ContinuationImpl {
    public long J$0;
    public long J$1;
    public int label;
    public final YtMusicRepository this$0;
    public Mutex L$0 = null;
    public Object L$1 = null;
    public String L$2 = null;
    public YtMusicRepository L$3 = null;
    public Object result = null;

    public MutexSyncContinuation(YtMusicRepository ytMusicRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = ytMusicRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return YtMusicRepository.syncWithLock(this.this$0, 0L, null, null, this);
    }
}
