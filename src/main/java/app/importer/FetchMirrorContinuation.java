/*
 * Keeps the paused state of PlaylistRepository.fetchMirror (the repository, a String, its step and
 * the resume value) and re-enters fetchMirror when resumed.
 */
package app.importer;

import O6.Continuation;
import Q6.ContinuationImpl;

public final class FetchMirrorContinuation extends ContinuationImpl {
    public int label;

    public PlaylistRepository L$0;

    public String L$1;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public FetchMirrorContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // The null argument does not lose the call's input, because the String it needs stays
        // saved in L$1 on this object.
        return this.this$0.fetchMirror(null, this);
    }
}
