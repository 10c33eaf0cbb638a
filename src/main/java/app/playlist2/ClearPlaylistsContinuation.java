/*
 * Resumes a suspended saveRecoveryBackup call on the held PlaylistStorage. It stores the resume
 * value, sets the sign bit of label and re-enters that method with null and itself as the
 * continuation.
 */
package app.playlist2;

import K6.Result;
import O6.Continuation;
import P6.CoroutineSingletons;
import Q6.ContinuationImpl;

public final class ClearPlaylistsContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public final PlaylistStorage manager;

    public ClearPlaylistsContinuation(PlaylistStorage templateStorage, Continuation continuation) {
        super(continuation);
        this.manager = templateStorage;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object saveRecoveryBackup = this.manager.saveRecoveryBackup(null, this);
        // A returned suspension marker is passed up unchanged; any other value is wrapped in a
        // Result.
        return saveRecoveryBackup == CoroutineSingletons.COROUTINE_SUSPENDED ? saveRecoveryBackup : new Result(saveRecoveryBackup);
    }
}
