/*
 * Resume holder for StateCollector.fetchAccent. Beside two m7.h0_2 slots it keeps the label and
 * the last resumed value. Each resume sets the label's top bit, keeping the lower bits, then
 * re-enters fetchAccent with null and itself.
 */
package app.feed2;

import app.home.ui.StateCollector;

public final class ArtworkContinuation extends Q6.c_2 {
    public m7.h0_2 artworkFlow;
    public m7.h0_2 accentFlow;
    public int label;
    public Object result;
    public final StateCollector stateCollector;

    public ArtworkContinuation(StateCollector stateCollector,
                               O6.d_2 continuation) {
        super(continuation);
        this.stateCollector = stateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.stateCollector.fetchAccent(null, this);
    }
}
