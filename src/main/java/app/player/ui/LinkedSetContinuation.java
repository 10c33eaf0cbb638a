/*
 * Resumption object for PlayerViewModel.resolveLikedTrackIds with a linkedSet field that this
 * class never writes; on resume it stores the value, sets the sign bit of suspendFlags and calls
 * that method again with null, null and itself.
 */
package app.player.ui;

import java.util.LinkedHashSet;

public final class LinkedSetContinuation extends Q6.c_2 {
    public LinkedHashSet linkedSet;
    public Object result;
    public int suspendFlags;
    public final PlayerViewModel viewModel;

    public LinkedSetContinuation(PlayerViewModel playerViewModel, O6.d_2 continuation) {
        super(continuation);
        this.viewModel = playerViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.viewModel.resolveLikedTrackIds(null, null, this);
    }
}
