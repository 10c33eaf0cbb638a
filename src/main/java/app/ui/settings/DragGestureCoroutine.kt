/*
 * Turns vertical drags into a value between -8 and 8 in steps of 0.5, and reports each change
 * through center. Drag distance is measured as a fraction of the pointer area's height and added
 * to the displayed value's position in that range. isDragging is set true on start and false on
 * end or cancel, with onDragStop called after either.
 */
package app.ui.settings

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.roundToInt

internal suspend fun PointerInputScope.dragGestureCoroutine(
    enabled: Boolean,
    isDragging: MutableState<Boolean>,
    onDragStop: () -> Unit,
    displayed: Float,
    haptics: HapticFeedback,
    center: (Float) -> Unit
) {
    if (!enabled) return
    var totalDrag = 0f
    detectVerticalDragGestures(
        onDragStart = {
            totalDrag = 0f
            isDragging.value = true
        },
        onDragEnd = {
            isDragging.value = false
            onDragStop()
        },
        onDragCancel = {
            isDragging.value = false
            onDragStop()
        }
    ) { change, dragAmount ->
        change.consume()
        // Upward drags (negative dragAmount) raise the value, and one full height of drag spans
        // the whole 16-unit range.
        totalDrag += -dragAmount / size.height
        val dragDelta = totalDrag
        val autoRange = 8f
        
        // Maps displayed from -8..8 onto 0..1. For example, 2 gives 10/16 = 0.625; a
        // quarter-height upward drag makes raw 0.875, so value = 0.875*16 - 8 = 6.
        val baseRaw = (displayed + autoRange) / (autoRange * 2f)
        val raw = baseRaw + dragDelta
        
        val clamped = raw.coerceIn(0f, 1f)
        val value = (clamped * (autoRange * 2f)) - autoRange
        
        // Мёртвая зона около нуля, иначе шаг 0.5
        val snapped = if (value in -0.3f..0.3f) 0f else (value * 2f).roundToInt().toFloat() / 2f

        // Example: a value of 1.26 doubles to 2.52, rounds to 3 and halves to 1.5; center is
        // called only when that differs from displayed.
        if (snapped != displayed) {
            // The haptic fires only when the value lands on zero from a non-zero value.
            if (snapped == 0f && displayed != 0f) {
                haptics.performHapticFeedback(HapticFeedbackType(9))
            }
            center(snapped)
        }
    }
}
