/*
 * Resumption object for PlayerViewModel.loadPlaylists with two extra fields, savedViewModel and
 * stateFlow, that this class never writes; on resume it stores the value, sets the sign bit of
 * suspendFlags and calls loadPlaylists again.
 */
package app.player.ui;

public final class FlowUpdateContinuation extends Q6.c_2 {
    public PlayerViewModel savedViewModel;
    public m7.h0_2 stateFlow;
    public Object result;
    public int suspendFlags;
    public final PlayerViewModel viewModel;

    public FlowUpdateContinuation(PlayerViewModel playerViewModel, O6.d_2 continuation) {
        super(continuation);
        this.viewModel = playerViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return PlayerViewModel.loadPlaylists(this.viewModel, this);
    }
}
