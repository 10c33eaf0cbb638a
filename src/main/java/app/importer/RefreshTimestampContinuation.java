/*
 * Keeps the paused state of PlaylistRepository.refreshTimestamp (the repository, one object, a
 * long, its step and the resume value) and re-enters refreshTimestamp when resumed.
 */
package app.importer;

import O6.Continuation;
import Q6.ContinuationImpl;

public final class RefreshTimestampContinuation extends ContinuationImpl {
    public int label;

    public PlaylistRepository L$0;

    public Object L$1;

    public long J$0;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public RefreshTimestampContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // The 0L and null arguments do not overwrite anything, because the long and object that
        // refreshTimestamp needs stay in J$0 and L$1.
        return this.this$0.refreshTimestamp(0L, null, this);
    }
}
