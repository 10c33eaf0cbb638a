/*
 * Draws one of nineteen fixed button or surface contents, picked by the integer given at
 * construction. The companion object builds one shared instance per index from 0 to 18, so call
 * sites pass a prebuilt object rather than a new lambda. Calling invoke ignores its scope argument
 * and switches on index. Index 0 wraps SortOrder.surfaceContent in an elevated Surface using the
 * inverse surface color, and every other index draws a plain Text label.
 */
package app.playlist

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.lastwave.dispatch.AppShapes

// Button / Surface content lambdas, one per call site, selected by index.
class ButtonLabelContent(val index: Int) {
    @Composable
    operator fun invoke(scope: Any) {
        // Any index outside 0 to 17, including negatives and the 18 used by cancelDefaultButton,
        // falls through to the else branch and shows "Cancel".
        when (index) {
            0 -> {
                Surface(
                    shape = AppShapes.surfaceShape,
                    color = MaterialTheme.colorScheme.inverseSurface,
                    shadowElevation = 8.dp,
                    content = SortOrder.surfaceContent,
                )
            }
            1 -> Text("Use automatic")
            2 -> Text("Done")
            // Only this Delete label takes the theme's error color; the Delete at index 17 uses
            // the default text color.
            3 -> Text("Delete", color = MaterialTheme.colorScheme.error)
            4 -> Text("Cancel")
            5 -> Text("Save")
            6 -> Text("Cancel")
            7 -> Text("Create")
            8 -> Text("Cancel")
            9 -> Text("Rename")
            10 -> Text("Cancel")
            11 -> Text("Use automatic")
            12 -> Text("Done")
            13 -> Text("OK")
            14 -> Text("Cancel")
            15 -> Text("Save")
            16 -> Text("Share")
            17 -> Text("Delete")
            else -> Text("Cancel")
        }
    }

    companion object {
        val animatedVisibilityContent = ButtonLabelContent(0)
        val useAutomaticButton = ButtonLabelContent(1)
        val doneButton = ButtonLabelContent(2)
        val deleteButton = ButtonLabelContent(3)
        val cancelButton = ButtonLabelContent(4)
        val saveButton = ButtonLabelContent(5)
        val cancelDialogButton = ButtonLabelContent(6)
        val createButton = ButtonLabelContent(7)
        val cancelSheetButton = ButtonLabelContent(8)
        val renameButton = ButtonLabelContent(9)
        val cancelRenameButton = ButtonLabelContent(10)
        val useAutomaticOption = ButtonLabelContent(11)
        val doneConfirmButton = ButtonLabelContent(12)
        val okButton = ButtonLabelContent(13)
        val cancelExportButton = ButtonLabelContent(14)
        val saveDialogButton = ButtonLabelContent(15)
        val shareButton = ButtonLabelContent(16)
        val deleteItemButton = ButtonLabelContent(17)
        /**
         * Index 18 has no branch of its own, so this instance relies on the else case for its
         * label.
         */
        val cancelDefaultButton = ButtonLabelContent(18)
    }
}
