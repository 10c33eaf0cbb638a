/*
 * Resumption object for FlowMapper.emit: on resume it records the value, sets the sign bit of
 * suspendFlags and calls emit again with itself.
 */
package app.player.ui;

public final class EmitMapContinuation extends Q6.c_2 {
    public Object result;
    public int suspendFlags;
    public final FlowMapper mapper;

    public EmitMapContinuation(FlowMapper mapper, O6.d_2 continuation) {
        super(continuation);
        this.mapper = mapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.mapper.emit(null, this);
    }
}
