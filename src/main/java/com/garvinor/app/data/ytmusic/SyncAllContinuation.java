/*
 * Holds the locals of a suspended YtMusicSyncManager.syncAll call, such as a SavedPlaylist, a map,
 * collections, a list, an int and a long, so they survive suspension. Resuming stores the result,
 * sets the sign bit of label and calls syncAll with two nulls and this object.
 */
package com.garvinor.app.data.ytmusic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.garvinor.app.data.playlist.SavedPlaylist;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncAllContinuation extends ContinuationImpl {
    public YtMusicSyncManager L$0;
    public SavedPlaylist L$1;
    public Map L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Collection L$6;
    public List L$7;
    public ArrayList L$8;
    public int I$0;
    public long J$0;
    public int label;
    public final YtMusicSyncManager this$0;
    public Object result;

    public SyncAllContinuation(YtMusicSyncManager ytMusicSyncManager, Continuation continuation) {
        super(continuation);
        this.this$0 = ytMusicSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncAll(null, null, this);
    }
}
