/*
 * Cancels the given job when given a CancellationException and ignores null or any other
 * throwable; both kind branches act the same.
 */
package app.playlist3

import kotlinx.coroutines.CancellationException

internal class CancellationCanceller(private val job: H7.h_2, private val kind: Int) :
    Function1<Throwable?, Unit> {

    override fun invoke(p0: Throwable?): Unit = when (kind) {
        0 -> {
            if (p0 is CancellationException) {
                job.cancel()
            }
        }

        else -> {
            if (p0 is CancellationException) {
                job.cancel()
            }
        }
    }
}
