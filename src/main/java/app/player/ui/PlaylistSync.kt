/*
 * Wraps one of two click actions as a no-argument function, chosen by the constructor used: one
 * launches PlaylistSyncJob for a non-empty set in processingId, the other imports clipboard text.
 * Both share the same Compose states and coroutine scope, and label and rating change type with
 * variant, so invoke casts them back according to variant.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import app.playlist3.PlaylistSnapshot
import app.ui.compose.ClipboardKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlaylistSync : () -> Unit {
    /**
     * Set to 1 by the clipboard constructor and 0 by the function one; invoke treats any non-zero
     * value as the clipboard form.
     */
    val variant: Int
    /**
     * Holds the ClipboardManager for variant 1 or a two-argument function for variant 0; rating
     * likewise holds the PlaylistSnapshot or a second function.
     */
    val label: Any
    val processingId: MutableState<Any?>
    val onDismiss: CoroutineScope
    val dropdownExpanded: MutableState<Any?>
    val tooltipText: MutableState<Any?>
    val rating: Any
    val onSaved: MutableState<Any?>
    val name: MutableState<Any?>

    constructor(
        clipboard: ClipboardManager,
        processingId: MutableState<Any?>,
        dropdownExpanded: MutableState<Any?>,
        tooltipText: MutableState<Any?>,
        onSaved: MutableState<Any?>,
        name: MutableState<Any?>,
        onDismiss: CoroutineScope,
        provider: PlaylistSnapshot
    ) {
        variant = 1
        label = clipboard
        this.processingId = processingId
        this.onDismiss = onDismiss
        this.dropdownExpanded = dropdownExpanded
        this.tooltipText = tooltipText
        rating = provider
        this.onSaved = onSaved
        this.name = name
    }

    override fun invoke() {
        val obj = this.label
        val obj2 = this.rating
        val state = this.processingId
        when (this.variant) {
            0 -> {
                // This form needs processingId to hold a Set, and an empty set makes the click do
                // nothing.
                val value3 = state.value as Set<*>
                if (value3.isNotEmpty()) {
                    if (!handleClick(dropdownExpanded)) {
                        onDismiss.launch(block = PlaylistSyncJob(
                            obj as (Any?, Any?) -> Any?,
                            value3,
                            obj2 as (Any?, Any?) -> Any?,
                            dropdownExpanded,
                            tooltipText,
                            onSaved,
                            name,
                            null
                        ))
                    }
                }
            }
            else -> { // 从剪贴板读取文本
                val current = (obj as ClipboardManager).getText()
                var lyricLine = current?.text
                // A missing clip counts as empty text, so, like blank text such as "  ", it never
                // reaches importText.
                if (lyricLine == null) lyricLine = ""
                if (!lyricLine.isBlank()) {
                    // processingId gets the text before importText runs with that same state.
                    state.value = lyricLine
                    val provider = obj2 as PlaylistSnapshot
                    ClipboardKt.importText(onDismiss, processingId, dropdownExpanded, tooltipText, provider, onSaved, name)
                }
            }
        }
    }

    constructor(
        processingId: MutableState<Any?>,
        onDismiss: CoroutineScope,
        dropdownExpanded: MutableState<Any?>,
        label: (Any?, Any?) -> Any?,
        rating: (Any?, Any?) -> Any?,
        tooltipText: MutableState<Any?>,
        onSaved: MutableState<Any?>,
        name: MutableState<Any?>
    ) {
        variant = 0
        this.processingId = processingId
        this.onDismiss = onDismiss
        this.dropdownExpanded = dropdownExpanded
        this.label = label
        this.rating = rating
        this.tooltipText = tooltipText
        this.onSaved = onSaved
        this.name = name
    }
}
