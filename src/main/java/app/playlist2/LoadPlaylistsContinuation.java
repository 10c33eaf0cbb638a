/*
 * Resumes a suspended fetchPlaylists call on the held PlaylistStorage. It stores the resume value,
 * sets the sign bit of label and re-enters fetchPlaylists with itself as the continuation.
 */
package app.playlist2;

import K6.Result;
import O6.Continuation;
import P6.CoroutineSingletons;
import Q6.ContinuationImpl;

public final class LoadPlaylistsContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public final PlaylistStorage manager;

    public LoadPlaylistsContinuation(PlaylistStorage templateStorage, Continuation continuation) {
        super(continuation);
        this.manager = templateStorage;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object fetchPlaylists = this.manager.fetchPlaylists(this);
        // A returned suspension marker is handed up unchanged; any other value is wrapped in a
        // Result.
        return fetchPlaylists == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchPlaylists : new Result(fetchPlaylists);
    }
}
