/*
 * Two-argument suspend lambda whose only job is to start DelayedRefreshWork, carrying the view
 * model and delay, as a new coroutine in the view model's own scope. invoke makes a fresh copy
 * through create, runs its invokeSuspend and returns Unit without waiting for the launched work.
 * Because the job belongs to the view model scope rather than the caller's, cancelling the caller
 * leaves the delayed work running until that scope ends.
 */
package app.playlist;

import androidx.lifecycle.ViewModelKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Launches {@link DelayedRefreshWork} in the view model's scope with the given delay.
 */
public final class DelayedRefreshLambda extends SuspendLambda implements Function2 {
    public final PlaylistViewModel viewModel;
    public final long delayMillis;

    public DelayedRefreshLambda(PlaylistViewModel viewModel, long delayMillis, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is ignored; only the view model and delay carry over to the copy.
        return new DelayedRefreshLambda(viewModel, delayMillis, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DelayedRefreshLambda lambda = (DelayedRefreshLambda) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        PlaylistViewModel viewModel = this.viewModel;
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedRefreshWork(viewModel, delayMillis, null));
        return Unit.INSTANCE;
    }
}
