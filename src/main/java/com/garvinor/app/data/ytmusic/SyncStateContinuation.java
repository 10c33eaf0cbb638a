/*
 * Keeps the state of a suspended YtMusicPreferences.loadSyncState call, including the preferences
 * object in L$0; on resume it stores the result, sets the sign bit of label and calls
 * loadSyncState with itself.
 */
package com.garvinor.app.data.ytmusic;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStateContinuation extends ContinuationImpl {
    public YtMusicPreferences L$0;
    public int label;
    public final YtMusicPreferences this$0;
    public Object result;

    public SyncStateContinuation(YtMusicPreferences ytMusicPreferences, Continuation continuation) {
        super(continuation);
        this.this$0 = ytMusicPreferences;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadSyncState(this);
    }
}
