/*
 * Singleton no-op callback, reusable wherever a () -> Unit is expected.
 */
package app.search2

object EmptyUnitLambda : () -> Unit {
    override fun invoke() {}
}
