/*
 * A shared function object that takes a Long and ignores it.
 */
package app.playlist

object NoOpLongConsumer : (Long) -> Unit {
    override fun invoke(p1: Long) {
    }
}
