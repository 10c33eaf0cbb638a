/*
 * Two-argument function that reruns TimePeriodSection (variant 0) or SelectableOptions (any other
 * variant) with the stored value and onChange. The call uses the composer it receives and flags
 * from U.e_2.d0.
 */
package app.settings.ui

import app.ui.selection.SelectableOptions
import kotlin.jvm.internal.Lambda

class ComposeThunkLambda(
    val value: String,
    val onChange: (String) -> Unit,
    val changed: Int,
    val variant: Int,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    // Calls the composable again with the stored change flags
    override fun invoke(composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as U.o_2
        when (variant) {
            0 -> {
                // Sets the lowest bit before d0; for example, a stored changed of 6 becomes 7.
                val flags = U.e_2.d0(changed or 1)
                TimePeriodSection(value, onChange, composer, flags)
            }
            else -> {
                val flags = U.e_2.d0(changed or 1)
                SelectableOptions(value, onChange, composer, flags)
            }
        }
    }
}
