/*
 * Defines two actions, First and Second, that do nothing when invoked.
 */
package app.genres

sealed class UnitAction : () -> Unit {
    object First : UnitAction() { override fun invoke() {} }
    object Second : UnitAction() { override fun invoke() {} }
}
