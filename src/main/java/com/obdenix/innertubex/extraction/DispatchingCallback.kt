/*
 * Acts as a one-argument function whose job depends on mode: 0 forwards to
 * YtConfigParserImpl.configureRequest, 1 routes an h_2 input to one of three optional handlers,
 * and any other value writes a ByteBuffer fully into a channel. The captured values are cast to
 * the types that mode needs each time it is invoked.
 */
package com.obdenix.innertubex.extraction

import io.ktor.network.util.c_2
import i4.d_2
import i4.e_2
import i4.f_2
import i4.g_2
import i4.h_2
import java.nio.ByteBuffer
import java.nio.channels.WritableByteChannel
import kotlin.jvm.internal.Ref

/**
 * Single-argument callback whose behaviour is chosen by [mode]; the captured
 * values [first], [second] and [third] mean different things for each mode.
 */
class DispatchingCallback(val first: Any?, val second: Any?, val third: Any?, val mode: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? = when (mode) {
        0 -> YtConfigParserImpl.configureRequest(first as String, second as String, third as YtConfigParserImpl, input as j6.c_2)
        1 -> {
            // A null handler is skipped and d_2 inputs are ignored; the branch returns Unit in
            // every case.
            when (val host = input as h_2) {
                is f_2 -> (first as ((h_2) -> Unit)?)?.invoke(host)
                is g_2 -> (second as ((h_2) -> Unit)?)?.invoke(host)
                is e_2 -> (third as ((h_2) -> Unit)?)?.invoke(host)
                is d_2 -> Unit
            }
            Unit
        }
        else -> {
            val buffer = input as ByteBuffer
            val sequencer = first as c_2?
            val progressHolder = second as Ref.IntRef
            val output = third as WritableByteChannel
            // The inner loop stops when write reports 0 bytes, and the outer loop starts it again.
            // The method returns only once the buffer is empty, leaving the last write count in
            // progressHolder.
            while (buffer.hasRemaining()) {
                if (sequencer == null) {
                    do {
                        progressHolder.element = output.write(buffer)
                    } while (buffer.hasRemaining() && progressHolder.element > 0)
                } else {
                    // c() is in finally, so it runs even when write throws.
                    sequencer.b()
                    try {
                        do {
                            progressHolder.element = output.write(buffer)
                        } while (buffer.hasRemaining() && progressHolder.element > 0)
                    } finally {
                        sequencer.c()
                    }
                }
            }
            Unit
        }
    }
}
