/*
 * A composable lambda that emits one Q.B0_2.k call, passing a ClearDownloadsAction built over the
 * shared ShareController and screen state. The kind field picks the variant. Kind 0 passes action
 * kind 1 with lambda4 as content. Any other value passes action kind 2 with lambda5. Both variants
 * pass the same trailing arguments.
 */
package app.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class ColorWheelPanelContent(
    private val owner: ShareController,
    private val callback: MutableState<SettingsScreenState>,
    private val kind: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // When the masked changed flags equal 2 and the composer allows skipping, the earlier
        // output is kept and nothing is emitted again.
        if (((changed and 0xb) == 0x2) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The action is built fresh on every recomposition rather than remembered.
            if (kind == 0) {
                val Function0Instance: Function0<Unit> = ClearDownloadsAction(
                    owner,
                    callback,
                    1
                )
                Q.B0_2.k(
                    Function0Instance,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ComposableSingletons.lambda4,
                    composer,
                    0x30000000,
                    510
                )
            } else {
                val Function0Instance: Function0<Unit> = ClearDownloadsAction(
                    owner,
                    callback,
                    2
                )
                Q.B0_2.k(
                    Function0Instance,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ComposableSingletons.lambda5,
                    composer,
                    0x30000000,
                    510
                )
            }
        }
    }
}
