/*
 * Runs first and then second, in that order, when invoked.
 */
package app.trackstats

class CombinedAction(
    private val first: () -> Unit,
    private val second: () -> Unit,
    private val variant: Int
) : () -> Unit {
    override fun invoke() {
        first()
        second()
    }
}
