/*
 * Keeps the paused state of PlaylistRepository.resolveName (the repository, a String, its step and
 * the resume value) and re-enters resolveName when resumed.
 */
package app.importer;

import K6.Result;
import O6.Continuation;
import P6.CoroutineSingletons;
import Q6.ContinuationImpl;

public final class ResolveNameContinuation extends ContinuationImpl {
    public int label;

    public PlaylistRepository L$0;

    public String L$1;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public ResolveNameContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object objResolveName = this.this$0.resolveName(null, this);
        // A finished name result is wrapped in Result before it goes to the caller, while the
        // suspended marker is returned unwrapped so the caller knows the call paused again.
        return objResolveName == CoroutineSingletons.COROUTINE_SUSPENDED ? objResolveName : new Result(objResolveName);
    }
}
