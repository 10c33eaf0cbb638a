/*
 * A singleton property reference that reads writeHandlerReference from a ChannelSelectSlots
 * receiver, typed as a CancellableContinuation getter.
 */
package app.channel

import kotlin.jvm.internal.PropertyReference1Impl

internal object WriteHandlerProperty : PropertyReference1Impl(ChannelSelectSlots::class.java, "writeHandlerReference", "getWriteHandlerReference()Lkotlinx/coroutines/CancellableContinuation;", 0) {
    public override fun get(receiver: Any?): Any? {
        // A receiver of any other type fails this cast.
        return (receiver as ChannelSelectSlots).writeHandlerReference;
    }
}
