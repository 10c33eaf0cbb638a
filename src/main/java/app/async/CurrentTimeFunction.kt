/*
 * Exposes System.currentTimeMillis as a plain () -> Long function value.
 */
package app.async

object CurrentTimeFunction : Function0<Long> {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
