/*
 * Keeps the paused state of PlaylistRepository.readPlaylistFile (a String, its step and the resume
 * value) and re-enters readPlaylistFile when resumed.
 */
package app.importer;

import O6.Continuation;
import Q6.ContinuationImpl;

public final class ReadPlaylistFileContinuation extends ContinuationImpl {
    public int label;

    public String L$0;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public ReadPlaylistFileContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // The null argument does not lose the call's input, because the String readPlaylistFile
        // needs stays in L$0.
        return this.this$0.readPlaylistFile(null, this);
    }
}
