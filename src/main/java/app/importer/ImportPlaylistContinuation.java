/*
 * Keeps the paused state of PlaylistRepository.importPlaylist (the repository, a
 * SavedPlaylistEntity, a long, an int, its step and the resume value) and re-enters importPlaylist
 * when resumed.
 */
package app.importer;

import com.garvinor.app.data.local.db.SavedPlaylistEntity;
import O6.Continuation;
import Q6.ContinuationImpl;

public final class ImportPlaylistContinuation extends ContinuationImpl {
    public int label;

    public PlaylistRepository L$0;

    public SavedPlaylistEntity L$1;

    public long J$0;

    public int I$0;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public ImportPlaylistContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // The 0L and 0 arguments do not overwrite anything, because the long and int that
        // importPlaylist needs stay in J$0 and I$0.
        return this.this$0.importPlaylist(0L, 0, this);
    }
}
