/*
 * Lazily computes a float value array from a Matrix that a caller-supplied block fills, plus the
 * inverse of those values, and caches both until invalidate is called. computeMatrix passes the
 * target and a reusable scratch Matrix to the block held in source. It copies the result into the
 * baseMatrix array only when the result differs from the last one, then swaps the two Matrix
 * objects so one can be reused. getValues builds on computeMatrix and inverts into the array held
 * in pool. The needsRebuild and dirtyValues flags decide whether each step runs again.
 */
package app.matrix

import android.content.Context
import android.graphics.Matrix
import checks.StateChecks
import defaults.BaseDefaults
import defaults.BatchDefaults
import defaults.EntryDefaults
import geometry.MatrixInversion
import graphics.MatrixConversions
import graphics.MatrixValues
import lastfm.LastFmClient
import providers.ProviderHolder
import kotlin.jvm.functions.Function2

class MatrixBuilder {
    var scratchMatrix: Any? = null
    var baseMatrix: Any? = null
    var batch: Any? = null
    var needsRebuild: Boolean = false
    var pool: Any? = null
    var built: Boolean = false
    var source: Any? = null
    var dirtyValues: Boolean = false

    constructor() {
        batch = BatchDefaults.EMPTY
        // Only touches EntryDefaults; the value itself is not kept.
        EntryDefaults.EMPTY
        baseMatrix = BaseDefaults.EMPTY
    }

    constructor(context: Context) {
        this.source = context
        this.scratchMatrix = ScratchDefaults.DEFAULT
        this.baseMatrix = BaseValueDefaults.DEFAULT
    }

    /**
     * Both dirty flags start true, so the first computeMatrix and getValues calls run the block
     * and the inversion.
     */
    constructor(source: Function2<*, *, *>) {
        this.source = source
        needsRebuild = true
        dirtyValues = true
        built = true
    }

    constructor(i: Int)

    fun build(): MatrixResult {
        // build may run only while built is false; a second call fails the state check.
        StateChecks.checkState(!built)
        built = true

        if (batch == null) {
            batch = LastFmClient(arrayOfNulls(0))
        }

        if (pool == null) {
            pool = ProviderHolder(source as Context, 8)
        }

        return MatrixResult(this)
    }

    fun getValues(target: Any?): FloatArray? {
        var inverse = pool as FloatArray?
        if (inverse == null) {
            inverse = MatrixValues.create()
            pool = inverse
        }

        // Without this flag the cached inverse is returned unchanged, so the block and the
        // inversion run once per invalidate.
        if (dirtyValues) {
            val values = computeMatrix(target)

            val ok = MatrixInversion.invertInto(values, inverse)
            // built then records whether inversion succeeded. A failed inversion makes getValues
            // return null until a later invalidate and recompute succeed.
            built = ok
            dirtyValues = false
        }

        if (!built) return null
        return inverse
    }

    fun computeMatrix(target: Any?): FloatArray {
        var values = baseMatrix as FloatArray?
        if (values == null) {
            values = MatrixValues.create()
            baseMatrix = values
        }

        if (!needsRebuild) return values

        val cached = scratchMatrix as Matrix?
        val matrix = cached ?: Matrix().also { scratchMatrix = it }

        val block = source as Function2<Any?, Matrix, *>
        block.invoke(target, matrix)

        val previous = batch as Matrix?
        if (previous == null || matrix != previous) {
            MatrixConversions.copyInto(matrix, values)
            scratchMatrix = previous
            batch = matrix
        }

        needsRebuild = false
        return values
    }

    /**
     * The underlying lambda needs to be invoked again before it's next use.
     */
    fun invalidate() {
        needsRebuild = true
        dirtyValues = true
    }
}
