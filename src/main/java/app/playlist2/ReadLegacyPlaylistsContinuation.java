/*
 * Resumes a suspended fetchTracks call on the held PlaylistStorage. It stores the resume value,
 * sets the sign bit of label and re-enters fetchTracks with itself as the continuation.
 */
package app.playlist2;

import K6.Result;
import O6.Continuation;
import P6.CoroutineSingletons;
import Q6.ContinuationImpl;

public final class ReadLegacyPlaylistsContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public final PlaylistStorage manager;

    public ReadLegacyPlaylistsContinuation(PlaylistStorage templateStorage, Continuation continuation) {
        super(continuation);
        this.manager = templateStorage;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object fetchTracks = this.manager.fetchTracks(this);
        // A returned suspension marker is handed up unchanged; any other value is wrapped in a
        // Result.
        return fetchTracks == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchTracks : new Result(fetchTracks);
    }
}
