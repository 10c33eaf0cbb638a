/*
 * Holds an m7.h0_2 started with null and an m7.O built over that same instance.
 */
package app.feed2;

public final class PlaybackStateHolder {
    public final m7.h0_2 stateFlow;
    public final m7.O stateProvider;

    public PlaybackStateHolder() {
        m7.h0_2 flow = m7.U_2.c(null);
        this.stateFlow = flow;
        this.stateProvider = new m7.O(flow);
    }

}
