/*
 * Two-argument function that reruns one text composable with the stored text: variant 0 calls
 * SectionLabel, 1 HomeText, 2 SettingsText, 3 SettingsSecondaryText, and any other value
 * SettingsTertiaryText. Each call gets the composer it is invoked with and flags from U.e_2.d0.
 */
package app.settings.ui

import app.home.ui.HomeText
import app.ui.settings.SettingsSecondaryText
import app.ui.settings.SettingsTertiaryText
import app.ui.settings.SettingsText
import kotlin.jvm.internal.Lambda

class ScreenCallLambda(
    val text: String,
    val changed: Int,
    val variant: Int,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    // Calls the composable again with the stored change flags
    override fun invoke(composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as U.o_2
        when (variant) {
            0 -> {
                // Sets the lowest bit before d0; for example, a stored changed of 6 becomes 7, and
                // a stored 1 stays 1.
                val flags = U.e_2.d0(changed or 1)
                SectionLabel(text, composer, flags)
            }
            1 -> {
                val flags = U.e_2.d0(changed or 1)
                HomeText(text, composer, flags)
            }
            2 -> {
                val flags = U.e_2.d0(changed or 1)
                SettingsText(text, composer, flags)
            }
            3 -> {
                val flags = U.e_2.d0(changed or 1)
                SettingsSecondaryText(text, composer, flags)
            }
            else -> {
                val flags = U.e_2.d0(changed or 1)
                SettingsTertiaryText(text, composer, flags)
            }
        }
    }
}
