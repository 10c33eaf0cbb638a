/*
 * Keeps the paused state of PlaylistRepository.clearCache (its step, the saved repository and the
 * resume value) and re-enters clearCache when resumed.
 */
package app.importer;

import O6.Continuation;
import Q6.ContinuationImpl;

public final class ClearCacheContinuation extends ContinuationImpl {
    public int label;

    public PlaylistRepository L$0;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public ClearCacheContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // clearCache receives this object rather than a new one, so it continues from the stored
        // label instead of starting over.
        return this.this$0.clearCache(this);
    }
}
