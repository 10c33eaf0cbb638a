/*
 * Re-invokes a group button composable with arguments captured at construction, in the (Composer,
 * Int) -> Unit shape Compose calls. Variant 0 draws PrimaryGroupButton, and any other value draws
 * SecondaryGroupButton.
 */
package app.trackstats

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector
import app.components.DimensionsKt

class ButtonLambda(
    private val icon: ImageVector,
    private val label: String,
    private val enabled: Boolean,
    private val position: GroupPosition,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val defaultMask: Int,
    private val variant: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // The stored changed flags get their lowest bit set, and the changedFlags argument of
        // invoke is not read.
        val flags = updateChangedFlags(changed or 1)
        if (variant == 0) {
            DimensionsKt.PrimaryGroupButton(icon, label, enabled, position, onClick, composer, flags, defaultMask)
        } else {
            DimensionsKt.SecondaryGroupButton(icon, label, enabled, position, onClick, composer, flags, defaultMask)
        }
    }
}
