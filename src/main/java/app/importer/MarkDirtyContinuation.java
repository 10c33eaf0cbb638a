/*
 * Keeps the paused state of PlaylistRepository.markDirty (the repository, a SavedPlaylistEntity, a
 * long, a boolean, its step and the resume value) and re-enters markDirty when resumed.
 */
package app.importer;

import com.garvinor.app.data.local.db.SavedPlaylistEntity;
import O6.Continuation;
import Q6.ContinuationImpl;

public final class MarkDirtyContinuation extends ContinuationImpl {
    public int label;

    public PlaylistRepository L$0;

    public SavedPlaylistEntity L$1;

    public long J$0;

    public boolean Z$0;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public MarkDirtyContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // The false and 0L arguments do not overwrite anything, because the saved boolean and long
        // stay in Z$0 and J$0.
        return this.this$0.markDirty(false, 0L, this);
    }
}
