/*
 * Keeps the paused state of PlaylistRepository.loadPlaylists (its step, the saved repository and
 * the resume value) and re-enters loadPlaylists when resumed.
 */
package app.importer;

import O6.Continuation;
import Q6.ContinuationImpl;

public final class LoadPlaylistsContinuation extends ContinuationImpl {
    public int label;

    public PlaylistRepository L$0;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public LoadPlaylistsContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Reusing this object lets loadPlaylists continue from the stored label instead of
        // starting a fresh load.
        return this.this$0.loadPlaylists(this);
    }
}
