/*
 * Keeps the paused state of PlaylistRepository.savePlaylist: the repository, two objects, a
 * SavedPlaylistEntity, a long and a boolean, plus its step and the resume value.
 */
package app.importer;

import com.garvinor.app.data.local.db.SavedPlaylistEntity;
import O6.Continuation;
import Q6.ContinuationImpl;

public final class SaveSavedPlaylistContinuation extends ContinuationImpl {
    public int label;

    public PlaylistRepository L$0;

    public Object L$1;

    public SavedPlaylistEntity L$2;

    public Object L$3;

    public long J$0;

    public boolean Z$0;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public SaveSavedPlaylistContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // The 0L, null and false arguments do not overwrite anything, because the long, objects
        // and boolean that savePlaylist needs stay in J$0, the L$ fields and Z$0.
        return this.this$0.savePlaylist(0L, null, false, this);
    }
}
