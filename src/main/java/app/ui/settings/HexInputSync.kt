/*
 * Reads the clipboard on each invoke, so an instance can serve directly as an onClick. Mode 0
 * hands the text to onHexChanged and then fetches it through holder.importer, while other modes
 * edit and then validate it.
 */
package app.ui.settings

import androidx.compose.ui.platform.ClipboardManager

// Pastes the clipboard text into the field chosen by mode.
internal class HexInputSync(
    private val mode: Int,
    private val hexSource: ClipboardManager,
    private val holder: ImportViewModel
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                // A null clipboard becomes an empty string, which the blank check then skips.
                val normalized = hexSource.getText()?.text.orEmpty()
                if (!normalized.isBlank()) {
                    holder.onHexChanged(normalized)
                    if (!normalized.isBlank()) {
                        // Only the fetch gets trimmed text; onHexChanged received it untrimmed.
                        holder.onHexResolved(holder.importer.fetchHex(normalized.trim()))
                    }
                }
            }
            else -> {
                val hexVal = hexSource.getText()?.text.orEmpty()
                if (!hexVal.isBlank()) {
                    holder.onHexEdited(hexVal)
                    holder.onHexValidated(hexVal)
                }
            }
        }
    }
}
