/*
 * A callback that does nothing, with one shared instance for every caller.
 */
package app.trackstats

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
