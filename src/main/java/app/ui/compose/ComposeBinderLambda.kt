/*
 * Wraps one of six composable calls (a lazy container, a sheet scaffold, an alert dialog, a theme,
 * a popup or a pane popup) in an object that Compose can invoke later with only a composer and a
 * changed mask. Each secondary constructor packs its arguments into the shared target, holder,
 * extra and callback slots and fixes kind. invoke then reads kind to pick the branch that casts
 * those slots back to the callee's parameter types. Slot positions differ per kind, so a
 * constructor and its branch must agree on where each argument lives, or the cast throws
 * ClassCastException. The changed and changedMask values captured at construction are what reach
 * the callee.
 */
package app.ui.compose

import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import panes.PanePopup
import sheets.SheetConfig
import sheets.SheetScaffold

/**
 * Compose lambda that binds a callback and a changed mask, selected by [kind].
 */
@Suppress("UNCHECKED_CAST")
internal class ComposeBinderLambda private constructor(
    private val kind: Int,
    private val target: Any?,
    private val holder: Function<*>,
    private val extra: Any?,
    private val callback: Any?,
    private val changed: Int,
    private val changedMask: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Builds kind 1. onDismiss goes to target, header to holder, the three-argument content to
     * extra and config to callback, matching the casts in the kind 1 branch.
     */
    constructor(
        onDismiss: () -> Unit,
        header: Function2<Composer, Int, Unit>,
        content: Function3<*, *, *, *>,
        config: SheetConfig,
        changed: Int,
        changedMask: Int,
    ) : this(1, onDismiss, header, content, config, changed, changedMask)

    /**
     * Builds kind 4. The position provider is stored in extra and the properties in callback, so
     * the popup branch reads its first argument from extra.
     */
    constructor(
        positionProvider: PopupPositionProvider,
        onDismiss: () -> Unit,
        properties: PopupProperties,
        content: Function2<Composer, Int, Unit>,
        changed: Int,
        changedMask: Int,
    ) : this(4, onDismiss, content, positionProvider, properties, changed, changedMask)

    /**
     * Builds kind 5, which the else branch reads. Here the position provider sits in callback and
     * the modifier in extra, the reverse of the kind 4 layout.
     */
    constructor(
        positionProvider: PopupPositionProvider,
        onDismiss: () -> Unit,
        modifier: Modifier,
        content: Function1<*, *>,
        changed: Int,
        changedMask: Int,
    ) : this(5, onDismiss, content, modifier, positionProvider, changed, changedMask)

    /**
     * This is the only constructor that can produce kinds 0, 2 and 3, since the others fix kind to
     * 1, 4 or 5. The holder must be a two-argument function, and target, extra and callback must
     * already match the casts of the chosen branch.
     */
    constructor(
        target: Any?,
        extra: Any?,
        callback: Any?,
        holder: Function2<*, *, *>,
        changed: Int,
        changedMask: Int,
        kind: Int,
    ) : this(kind, target, holder, extra, callback, changed, changedMask)

    /**
     * The changed argument passed in here is not read. Every branch forwards the mask captured at
     * construction instead and passes changedMask through untouched.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Setting bit 0, which the Compose compiler uses as the force flag, before
                // updateChangedFlags makes the callee recompose rather than skip. Example: a
                // stored changed of 6 becomes 7 before normalization.
                val changed = updateChangedFlags(this.changed or 1)
                LazyContainer(
                    target as () -> Unit,
                    extra as Modifier,
                    callback as PrefetchState,
                    holder as Function2<Any?, Any?, Any?>,
                    composer,
                    changed,
                    changedMask,
                )
            }
            1 -> {
                val params = updateChangedFlags(this.changed or 1)
                // Arguments follow SheetScaffold's order: the dismiss callback from target, the
                // header from holder, the content that takes a leading value from extra, then the
                // config from callback.
                SheetScaffold(
                    target as () -> Unit,
                    holder as Function2<Composer, Int, Unit>,
                    extra as Function3<Any?, Composer, Int, Unit>,
                    callback as SheetConfig,
                    composer,
                    params,
                    changedMask,
                )
            }
            2 -> {
                val changed = updateChangedFlags(this.changed or 1)
                // For kind 2, extra must hold the Modifier and callback the DialogProperties, with
                // holder as the dialog content.
                BasicAlertDialog(
                    target as () -> Unit,
                    extra as Modifier,
                    callback as DialogProperties,
                    holder as Function2<Composer, Int, Unit>,
                    composer,
                    changed,
                    changedMask,
                )
            }
            3 -> {
                val changed = updateChangedFlags(this.changed or 1)
                // Kind 3 expects target, extra and callback to be the color scheme, shapes and
                // typography in that order, with holder as the themed content.
                MaterialTheme(
                    target as ColorScheme,
                    extra as Shapes,
                    callback as Typography,
                    holder as Function2<Composer, Int, Unit>,
                    composer,
                    changed,
                    changedMask,
                )
            }
            4 -> {
                val style = updateChangedFlags(this.changed or 1)
                // Popup takes the position provider first, so extra is cast before target here.
                Popup(
                    extra as PopupPositionProvider,
                    target as () -> Unit,
                    callback as PopupProperties,
                    holder as Function2<Composer, Int, Unit>,
                    composer,
                    style,
                    changedMask,
                )
            }
            else -> {
                val id = updateChangedFlags(this.changed or 1)
                // Reached by kind 5 and by any kind above 4 or below 0, so an unknown kind ends up
                // casting its slots as PanePopup arguments.
                PanePopup(
                    callback as PopupPositionProvider,
                    target as () -> Unit,
                    extra as Modifier,
                    holder as Function1<Any?, Unit>,
                    composer,
                    id,
                    changedMask,
                )
            }
        }
    }
}
