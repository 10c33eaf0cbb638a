/*
 * Resumption object for PlayerViewModel.syncLoveToScrobbler that keeps the view model and the last
 * resumed value, and on resume calls that method again with null, false and itself.
 */
package app.player.ui;

public final class EmitContinuation extends Q6.c_2 {
    public Object result;
    public int suspendFlags;
    public final PlayerViewModel viewModel;

    public EmitContinuation(PlayerViewModel playerViewModel, O6.d_2 continuation) {
        super(continuation);
        this.viewModel = playerViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return PlayerViewModel.syncLoveToScrobbler(this.viewModel, null, false, this);
    }
}
