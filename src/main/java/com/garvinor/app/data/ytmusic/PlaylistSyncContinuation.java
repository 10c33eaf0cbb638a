/*
 * Holds a suspended YtMusicRepository.syncLibrary call, including a LibrarySyncState in L$1;
 * resuming stores the result, sets the sign bit of label and calls syncLibrary with this object as
 * its only argument.
 */
package com.garvinor.app.data.ytmusic;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import state.LibrarySyncState;

public final class PlaylistSyncContinuation extends ContinuationImpl {
    public Object L$0;
    public LibrarySyncState L$1;
    public int label;
    public final YtMusicRepository this$0;
    public Object result;

    public PlaylistSyncContinuation(YtMusicRepository ytMusicRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = ytMusicRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncLibrary(this);
    }
}
