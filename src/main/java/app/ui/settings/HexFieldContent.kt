/*
 * Picks the trailing icon button for one of two hex text fields. When the field has text, it shows
 * a Clear button bound to HexFieldAction; otherwise it shows a Paste button bound to HexInputSync,
 * which pulls clipboard text into the view model.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ClipboardManager

@Composable
internal fun HexFieldContent(
    mode: Int,
    textState: State<HexFieldState>,
    holder: ImportViewModel,
    hexSource: ClipboardManager
) {
    // Mode 0 tests query and passes code 0 to both actions, while any other mode tests input and
    // passes codes 2 and 1.
    when (mode) {
        0 -> {
            // isBlank treats whitespace-only text as empty, so such a field shows Paste.
            if (!textState.value.query.isBlank()) {
                IconButton(onClick = HexFieldAction(holder, 0)) { Icon(Icons.Default.Clear, contentDescription = null) }
            } else {
                IconButton(onClick = HexInputSync(0, hexSource, holder)) { Icon(Icons.Default.ContentPaste, contentDescription = null) }
            }
        }
        else -> {
            Row(verticalAlignment = Alignment.CenterVertically) {
                val onClick: () -> Unit
                val icon: @Composable () -> Unit
                if (!textState.value.input.isBlank()) {
                    onClick = HexFieldAction(holder, 2)
                    icon = { Icon(Icons.Default.Clear, contentDescription = null) }
                } else {
                    onClick = HexInputSync(1, hexSource, holder)
                    icon = { Icon(Icons.Default.ContentPaste, contentDescription = null) }
                }
                IconButton(onClick = onClick, content = icon)
            }
        }
    }
}
