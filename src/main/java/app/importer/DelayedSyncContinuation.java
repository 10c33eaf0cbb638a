/*
 * Keeps the paused state of PlaylistRepository.delayedSync: its step, the repository in L$0, a
 * long in J$0 and the resume value.
 */
package app.importer;

import O6.Continuation;
import Q6.ContinuationImpl;

public final class DelayedSyncContinuation extends ContinuationImpl {
    public int label;

    public PlaylistRepository L$0;

    /**
     * The long is held here, so delayedSync's 0L argument on re-entry does not replace the saved
     * value.
     */
    public long J$0;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public DelayedSyncContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters delayedSync with this object so it continues from the step in label.
        return this.this$0.delayedSync(0L, this);
    }
}
