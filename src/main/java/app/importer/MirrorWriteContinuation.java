/*
 * Keeps the paused state of PlaylistRepository.writeMirror (two objects, a SavedPlaylistEntity,
 * its step and the resume value) and re-enters writeMirror when resumed.
 */
package app.importer;

import com.garvinor.app.data.local.db.SavedPlaylistEntity;
import O6.Continuation;
import Q6.ContinuationImpl;

public final class MirrorWriteContinuation extends ContinuationImpl {
    public int label;

    public Object L$0;

    public Object L$1;

    public SavedPlaylistEntity L$2;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public MirrorWriteContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Reusing this object lets writeMirror continue from the stored label with the value
        // delivered in result.
        return this.this$0.writeMirror(this);
    }
}
