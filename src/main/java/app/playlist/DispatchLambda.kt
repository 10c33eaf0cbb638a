/*
 * Packs four unrelated callbacks into one Function1, and mode picks the body: mode 0 handles a
 * picked image URI, mode 1 writes per-character boxes into a shared float array, mode 2 draws a
 * progress arc with an arrow, and any other mode draws an image under a translation. The three
 * Any? slots and the Long are read differently in each mode, so first, second and third must hold
 * the types that branch casts them to, or invoke throws ClassCastException. In mode 1, arrayStart
 * and yOffset are shared Refs that each call advances, so calls must arrive in paragraph order.
 */
package app.playlist

import U.T0_2
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Layout
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

class DispatchLambda(
    val first: Any?,
    val second: Any?,
    val packedValue: Long,
    val third: Any?,
    val mode: Int
) : Function1<Any?, Any?> {

    /**
     * Builds a mode 1 instance: the array goes to first, arrayStart to second and yOffset to
     * third, matching the casts in branch 1.
     */
    constructor(packedValue: Long, array: FloatArray, arrayStart: Ref.IntRef, yOffset: Ref.FloatRef) :
        this(array, arrayStart, packedValue, yOffset, 1)

    /**
     * Builds a mode 0 instance with the view model first, the context second and the picker flag
     * third; packedValue becomes the id passed to setArtworkUrl.
     */
    constructor(viewModel: PlaylistViewModel, packedValue: Long, context: Context, showPicker: U.Z_2<Boolean>) :
        this(viewModel, context, packedValue, showPicker, 0)

    // mode 0: keep access to a picked content URI; mode 1: fill character bounding boxes;
    // mode 2: draw an arc with its arrow; other modes: draw an image translated to a rect's corner
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? = when (mode) {
        // A null URI skips both the permission grant and setArtworkUrl, but showPicker is cleared
        // either way; runCatching swallows any exception from takePersistableUriPermission, so the
        // artwork URL is still stored when the grant fails.
        0 -> { val viewModel = first as PlaylistViewModel; val id = packedValue; val activity = second as Context; val showPicker = third as U.Z_2<Boolean>; (input as Uri?)?.let { uri -> runCatching { activity.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }; viewModel.setArtworkUrl(id, uri.toString()) }; showPicker.value = false; Unit }
        1 -> {
            val paragraphInfo = input as O0.o_2
            val range = packedValue
            // start takes the larger and end the smaller of the paragraph's b..c span and the
            // requested range, so the range is clamped to this paragraph before b(...) maps both
            // ends into paragraph-local offsets.
            val start = if (paragraphInfo.b > O0.G_2.e(range)) paragraphInfo.b else O0.G_2.e(range)
            val end = if (paragraphInfo.c >= O0.G_2.d(range)) O0.G_2.d(range) else paragraphInfo.c
            val localRange = i6.c_2.k(paragraphInfo.b(start), paragraphInfo.b(end))
            val arrayStart = second as Ref.IntRef
            var index = arrayStart.element
            val paragraph = paragraphInfo.a
            val startOffset = O0.G_2.e(localRange)
            val endOffset = O0.G_2.d(localRange)
            val layoutHelper = paragraph.d
            val layout: Layout = layoutHelper.f
            val length = layout.text.length
            require(startOffset >= 0) { "startOffset must be > 0" }
            require(startOffset < length) { "startOffset must be less than text length" }
            require(endOffset > startOffset) { "endOffset must be greater than startOffset" }
            require(endOffset <= length) { "endOffset must be smaller or equal to text length" }
            val array = first as FloatArray
            // Each character takes four floats, so offsets 2 to 5 (three characters) need 12 free
            // slots from index onward.
            require(array.size - index >= (endOffset - startOffset) * 4) {
                "array.size - arrayStart must be greater or equal than (endOffset - startOffset) * 4"
            }
            var line = layout.getLineForOffset(startOffset)
            val lastLine = layout.getLineForOffset(endOffset - 1)
            val horizontalPositions = L0.i_2(layoutHelper)
            // Walks from the line holding startOffset to the line holding the last character, and
            // emits a box only for offsets inside both the range and the current line.
            if (line <= lastLine) {
                while (true) {
                    val lineStart = layout.getLineStart(line)
                    val lineEnd = layoutHelper.f(line)
                    var offset = max(startOffset, lineStart)
                    val stop = min(endOffset, lineEnd)
                    val top = layoutHelper.g(line)
                    val bottom = layoutHelper.e(line)
                    val ltrParagraph = layout.getParagraphDirection(line) == 1
                    val rtlParagraph = !ltrParagraph
                    while (offset < stop) {
                        val rtlChar = layout.isRtlCharAt(offset)
                        val left: Float
                        val right: Float
                        // The branches decide which of offset and offset + 1 gives the left edge:
                        // a left-to-right character takes its left from offset, a right-to-left
                        // one its right; the last argument is true exactly when the character's
                        // direction matches the paragraph's.
                        if (ltrParagraph && !rtlChar) {
                            left = horizontalPositions.a(offset, false, false, true)
                            right = horizontalPositions.a(offset + 1, true, true, true)
                        } else if (ltrParagraph && rtlChar) {
                            right = horizontalPositions.a(offset, false, false, false)
                            left = horizontalPositions.a(offset + 1, true, true, false)
                        } else if (rtlParagraph && rtlChar) {
                            right = horizontalPositions.a(offset, false, false, true)
                            left = horizontalPositions.a(offset + 1, true, true, true)
                        } else {
                            left = horizontalPositions.a(offset, false, false, false)
                            right = horizontalPositions.a(offset + 1, true, true, false)
                        }
                        // top and bottom are still line-relative here; the loop below shifts them.
                        array[index] = left
                        array[index + 1] = top
                        array[index + 2] = right
                        array[index + 3] = bottom
                        index += 4
                        offset++
                    }
                    if (line == lastLine) {
                        break
                    }
                    line++
                }
            }
            val rangeStart = arrayStart.element
            // rangeEnd sits four slots past the start for each unit of c(localRange); with c = 3
            // and a start of 8 it is 20, and the loop adds the shift only to slots 9, 11, 13, 15,
            // 17 and 19, the y entries.
            val rangeEnd = O0.G_2.c(localRange) * 4 + rangeStart
            var position = arrayStart.element
            val yOffset = third as Ref.FloatRef
            // shift the new boxes down by the height of the paragraphs before this one
            while (position < rangeEnd) {
                val shift = yOffset.element
                array[position + 1] = array[position + 1] + shift
                array[position + 3] += shift
                position += 4
            }
            // Moving arrayStart to rangeEnd and adding paragraph.b() to yOffset lets the next call
            // append after these boxes and below this paragraph.
            arrayStart.element = rangeEnd
            yOffset.element = paragraph.b() + yOffset.element
            Unit
        }
        2 -> {
            val drawScope = input as p0.d_2
            val progress = ((first as Z6.a_2).b() as Number).toFloat()
            // adjustedPercent stays 0 up to progress 0.4, then rises linearly to 1 at progress 1;
            // progress 0.7 gives 0.3 * 5 / 3 = 0.5.
            val adjustedPercent = max(min(1.0f, progress) - 0.4f, 0.0f) * 5 / 3
            val overshoot = U0.d_2.x(abs(progress) - 1.0f, 0.0f, 2.0f)
            // With progress 1 and an overshoot of 0, rotation is (0.4 - 0.25) * 0.5 = 0.075, so
            // the arc starts at 27 degrees and ends at (0.8 + 0.075) * 360 = 315, a sweep of 288.
            val rotation = (0.4f * adjustedPercent + -0.25f + (overshoot - overshoot.pow(2) / 4)) * 0.5f
            val fullCircle = 360f
            val startAngle = rotation * fullCircle
            val endAngle = (0.8f * adjustedPercent + rotation) * fullCircle
            val scale = min(1.0f, adjustedPercent)
            val arrowValues = J4.e_2(0)
            arrowValues.a = endAngle
            arrowValues.b = scale
            val alpha = ((second as T0_2<*>).value as Number).toFloat()
            val color = packedValue
            val path = third as n0.M
            val pivot = drawScope.X()
            val drawContext = drawScope.J()
            // previousSize is read before l().n() and handed back to the ktor helper y in the
            // finally block, so that call runs even when the rotation or the drawing throws.
            val previousSize = drawContext.p()
            drawContext.l().n()
            try {
                (drawContext.i as n6.c_2).z(pivot, rotation)
                val radiusPx = drawScope.G(S.g_2.b)
                val strokeWidth = S.g_2.a
                // The half-side of the bounding square is the radius plus half the stroke; a 10 px
                // radius and a 4 px stroke around center (50, 50) give bounds from 38 to 62 on
                // both axes.
                val arcRadius = drawScope.G(strokeWidth) / 2.0f + radiusPx
                val center = U0.l_2.y(drawScope.d())
                val left = m0.c_2.d(center) - arcRadius
                val top = m0.c_2.e(center) - arcRadius
                val right = m0.c_2.d(center) + arcRadius
                val bottom = m0.c_2.e(center) + arcRadius
                val arcBounds = m0.d_2(left, top, right, bottom)
                val topLeft = T4.d_2.j(left, top)
                val arcSize = U0.l_2.h(arcBounds.d(), arcBounds.c())
                val strokeWidthPx = drawScope.G(strokeWidth)
                // The sweep argument is endAngle - startAngle, not the end angle itself.
                p0.d_2.k0(drawScope, color, startAngle, endAngle - startAngle, topLeft, arcSize, alpha, p0.h_2(strokeWidthPx, 0.0f, 0, 0, 26), 768)
                S.g_2.c(drawScope, path, arcBounds, color, alpha, arrowValues)
            } finally {
                io.ktor.utils.io.a_2.y(drawContext, previousSize)
            }
            Unit
        }
        else -> {
            val scope = input as F0.I_2
            scope.a()
            val bounds = first as m0.d_2
            val dx = bounds.a
            val imageRef = second as Ref.ObjectRef<*>
            val filter = third as n0.n_2
            val drawParams = scope.i
            val transform = drawParams.u.i as n6.c_2
            val dy = bounds.b
            // The finally block calls G with the negated dx and dy, so the transform is moved back
            // by the same amounts after drawing, even if c0 throws.
            transform.G(dx, dy)
            try {
                p0.d_2.c0(scope, imageRef.element as n0.h_2, 0L, packedValue, 0L, 0.0f, filter, 0, 890)
            } finally {
                (drawParams.u.i as n6.c_2).G(-dx, -dy)
            }
            Unit
        }
    }
}
