/*
 * Wraps a flow built with fixed arguments in an m7.N, exposed as sharedFlow.
 */
package app.importer;

public final class PlaylistEventChannel {
    public final m7.N sharedFlow;

    public PlaylistEventChannel() {
        m7.T_2 flow = m7.U_2.b(0, 1, null, 5);
        sharedFlow = new m7.N(flow);
    }
}
