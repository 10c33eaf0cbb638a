/*
 * Resumption object for PlaylistCollector.updatePlaylist with list and stateFlow fields that this
 * class never writes; on resume it stores the value, sets the sign bit of suspendFlags and calls
 * updatePlaylist again with null and itself.
 */
package app.player.ui;

import java.util.List;

public final class StateCollectContinuation extends Q6.c_2 {
    public List list;
    public m7.h0_2 stateFlow;
    public Object result;
    public int suspendFlags;
    public final PlaylistCollector collector;

    public StateCollectContinuation(PlaylistCollector collector, O6.d_2 continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.collector.updatePlaylist(null, this);
    }
}
