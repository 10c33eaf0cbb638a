/*
 * Keeps the paused state of PlaylistRepository.observeChanges, which needs only its step and
 * resume value, and re-enters observeChanges when resumed.
 */
package app.importer;

import O6.Continuation;
import Q6.ContinuationImpl;

public final class ObserveChangesContinuation extends ContinuationImpl {
    public int label;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public ObserveChangesContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // observeChanges receives this same object, so it continues from the step recorded in
        // label.
        return this.this$0.observeChanges(this);
    }
}
