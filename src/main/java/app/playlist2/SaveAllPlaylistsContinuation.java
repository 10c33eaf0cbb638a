/*
 * Resumes a suspended savePlaylist call on the held PlaylistStorage. It stores the resume value,
 * sets the sign bit of label and re-enters savePlaylist with two nulls and itself as the
 * continuation.
 */
package app.playlist2;

import K6.Result;
import O6.Continuation;
import P6.CoroutineSingletons;
import Q6.ContinuationImpl;

public final class SaveAllPlaylistsContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public final PlaylistStorage manager;

    public SaveAllPlaylistsContinuation(PlaylistStorage templateStorage, Continuation continuation) {
        super(continuation);
        this.manager = templateStorage;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object savePlaylist = this.manager.savePlaylist(null, null, this);
        // A returned suspension marker is handed up unchanged; any other value is wrapped in a
        // Result.
        return savePlaylist == CoroutineSingletons.COROUTINE_SUSPENDED ? savePlaylist : new Result(savePlaylist);
    }
}
