/*
 * Keeps the paused state of PlaylistRepository.removeOrphans (the repository, one object, a long,
 * its step and the resume value) and re-enters removeOrphans when resumed.
 */
package app.importer;

import O6.Continuation;
import Q6.ContinuationImpl;

public final class RemoveOrphansContinuation extends ContinuationImpl {
    public int label;

    public PlaylistRepository L$0;

    public Object L$1;

    public long J$0;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public RemoveOrphansContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // The null and 0L arguments do not lose the call's inputs, because the object and long
        // stay in L$1 and J$0.
        return this.this$0.removeOrphans(null, 0L, this);
    }
}
