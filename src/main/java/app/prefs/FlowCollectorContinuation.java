/*
 * Q6.c_2 subclass bound to one FlowMapper: invokeSuspend saves result, sets label's top bit and
 * calls collector.emit with null and itself.
 */
package app.prefs;

import app.player.ui.FlowMapper;

public final class FlowCollectorContinuation extends Q6.c_2 {

    public final FlowMapper collector;
    public Object result;
    public int label;

    public FlowCollectorContinuation(FlowMapper collector, O6.d_2 completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return collector.emit(null, this);
    }
}
