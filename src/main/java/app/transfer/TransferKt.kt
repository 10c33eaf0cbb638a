/*
 * Holds five top-level values, a config builder and two extensions. copyWithProgress copies a
 * source into a new producer and reports running byte totals to a listener. unwrapCancellation
 * digs through nested CancellationException causes.
 */
package app.transfer

import io.ktor.utils.io.L_2
import io.ktor.utils.io.T_2
import io.ktor.utils.io.u_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import o6.v_2
import z6.t_2

val guardA = n6.a_2()

val guardB = n6.a_2()

val guardC = n6.a_2()

val guardD = n6.a_2()

val guardE = n6.a_2()

fun createConfig(function: t_2.() -> Unit): v_2 {
    val builder = o6.u_2()
    // The lambda runs on a fresh builder, and only its u field goes into the v_2 constructor.
    function(builder)
    return v_2(builder.u)
}

fun u_2.copyWithProgress(
    context: CoroutineContext,
    totalBytes: Long?,
    listener: c6.a_2
): u_2 {
    return T_2.k(j7.d0_2.i, context) {
        // The listener receives the running total, so reads of 4096 then 100 bytes report 4096
        // then 4196, with totalBytes passed through unchanged, even when null.
        var bytesProcessed = 0L
        val pool = I6.b_2.a()
        // The buffer comes from a pool, and the finally block returns it even on failure or
        // cancellation.
        val buffer = pool.E()
        try {
            while (!this@copyWithProgress.g()) {
                val bytesRead = L_2.m(this@copyWithProgress, buffer)
                // Reads of zero or fewer bytes send no progress call.
                if (bytesRead > 0) {
                    T_2.f(a(), buffer, 0, bytesRead)
                    bytesProcessed += bytesRead
                    listener.onProgress(bytesProcessed, totalBytes)
                }
            }
            val rce = this@copyWithProgress.b()
            T_2.b(a(), rce)
            // 没有读到任何数据时也回报一次进度
            if (rce == null && bytesProcessed == 0L) {
                listener.onProgress(bytesProcessed, totalBytes)
            }
        } finally {
            pool.X(buffer)
        }
    }.a
}

fun Throwable.unwrapCancellation(): Throwable {
    var rootCause: Throwable? = this
    // A CancellationException caused by an IOException returns that IOException.
    while (rootCause is CancellationException) {
        val nested = rootCause.cause
        // A self-referencing cause would loop forever, so it returns the original throwable
        // instead.
        if (rootCause == nested) {
            return this
        }
        rootCause = nested
    }
    // A chain that ends in a null cause returns the receiver.
    return rootCause ?: this
}
