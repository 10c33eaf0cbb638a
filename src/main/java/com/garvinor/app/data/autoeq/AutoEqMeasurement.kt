/*
 * Holds a frequency response as index-aligned arrays; target entries may be NaN.
 */
package com.garvinor.app.data.autoeq

data class AutoEqMeasurement(
    val frequencies: DoubleArray,
    val raw: DoubleArray,
    val target: DoubleArray,
)
