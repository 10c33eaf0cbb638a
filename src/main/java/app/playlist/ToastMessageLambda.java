/*
 * Effect body that reads the current PlaylistUiState from the Compose State once per run, shows
 * its toastMessage as a short Toast if one is set, and then calls onToastShown on the view model.
 * invoke creates a fresh copy and runs it to completion directly, since nothing here suspends.
 */
package app.playlist;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.State;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Shows the pending toast message of the UI state, then notifies the view model.
 */
public final class ToastMessageLambda extends SuspendLambda implements Function2 {
    public final State uiState;
    public final Context context;
    public final PlaylistViewModel viewModel;

    public ToastMessageLambda(State uiState, Context context, PlaylistViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.uiState = uiState;
        this.context = context;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ToastMessageLambda(uiState, context, viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ToastMessageLambda lambda = (ToastMessageLambda) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The cast assumes the State holds a PlaylistUiState; any other value throws
        // ClassCastException.
        String message = ((PlaylistUiState) uiState.getValue()).toastMessage;
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            // Reached only after show() and only for a non-null message; with no message the body
            // does nothing and the view model is not notified.
            viewModel.onToastShown();
        }
        return Unit.INSTANCE;
    }
}
