/*
 * Restarts one of several composable calls from four arguments captured as Any, with caseIndex
 * choosing the target and casts restoring each argument's type. A mismatched argument throws
 * ClassCastException only when invoked. Cases 0 to 2 call a named composable, and any other index
 * re-invokes a captured ComposableLambda.
 */
package app.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import app.importer.ImportDependencies
import app.playlist3.PlaylistDetails
import app.ui.importer.playlistImportSheet

class ComposableUpdateLambda(
    private val onDismiss: Any,
    private val title: Any,
    private val message: Any,
    private val onAction: Any,
    private val changedFlags: Int,
    private val caseIndex: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composable: Composer?, value: Int) {
        // Changed flags for the restarted call, with the lowest bit forced on; the incoming value
        // parameter is never read.
        val caseVal = updateChangedFlags(changedFlags or 0b1)
        // The else branch derives its flags differently, updating changedFlags without the bit and
        // setting the bit afterwards.
        when (caseIndex) {
            0 -> actionButton(
                title as String,
                message as String,
                onDismiss as () -> Unit,
                onAction as SettingsAction,
                composable,
                caseVal
            )

            1 -> playlistImportSheet(
                onDismiss as () -> Unit,
                title as PlaylistDetails,
                message as ImportDependencies,
                onAction as (Any?) -> Unit,
                composable,
                caseVal
            )

            2 -> Q.B0_2.i(
                onDismiss as () -> Unit,
                title as Q.e1_2,
                message as u.d_2,
                onAction as Function2<Any?, Any?, Any?>,
                composable,
                caseVal
            )

            // Restarts a composable lambda with its three captured arguments
            else -> (title as ComposableLambda).invoke(
                message,
                onDismiss,
                onAction,
                composable!!,
                updateChangedFlags(changedFlags) or 0b1
            )
        }
    }
}
