/*
 * A singleton () -> Unit callback that does nothing when invoked.
 */
package app.settings.ui

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
