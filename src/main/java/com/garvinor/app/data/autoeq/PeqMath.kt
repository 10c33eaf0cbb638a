package com.garvinor.app.data.autoeq

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Pure, platform-free parametric-EQ math, kept separate from rendering. Uses the RBJ biquad cookbook
 * formulas (one peaking biquad per [PeqFilterType.PEAKING] band); shelves use the standard
 * shelving-slope form.
 */
object PeqMath {

    /** Log-frequency grid, 20 Hz to about 20.5 kHz at 12 points per octave (121 samples). */
    val LOG_GRID: DoubleArray = DoubleArray(121) { i -> 20.0 * Math.pow(2.0, i / 12.0) }

    /**
     * Reference sample rate for the theoretical response, used when no real sample rate is given.
     */
    const val DEFAULT_SAMPLE_RATE = 48000.0

    /** Response in dB of one EQ filter at [frequency] (Hz). 0 when disabled or when its gain is negligible. */
    fun filterDb(filter: PeqFilter, frequency: Double, sampleRate: Double = DEFAULT_SAMPLE_RATE): Double {
        if (!filter.enabled) return 0.0
        // Only gain-bearing types skip on tiny gain; pass filters shape the response at any gain,
        // so they are always evaluated.
        if (filter.type.hasGain && abs(filter.gainDb) < 0.001) return 0.0
        // Filters whose centre sits at/above Nyquist have no meaningful effect — say flat rather
        // than let the cookbook's near-Nyquist divergence draw a nonsense spike.
        if (filter.frequencyHz >= sampleRate * 0.49) return 0.0
        val c = coefficients(filter, sampleRate)
        // The evaluation frequency is clamped to 1 Hz..0.49·fs, so grid points above that read as
        // the value at the clamp.
        val w0 = 2.0 * PI * frequency.coerceIn(1.0, sampleRate * 0.49) / sampleRate
        val cw = cos(w0)
        val sw = sin(w0)
        val c2w = cos(2 * w0)
        val s2w = sin(2 * w0)
        // Evaluate H(e^{jw0}) on the unit circle: num over den, complex arithmetic unrolled.
        val numRe = c[0] + c[1] * cw + c[2] * c2w
        val numIm = -c[1] * sw - c[2] * s2w
        // Denominator uses a1 and a2 with a0 already divided out, hence the leading 1.
        val denRe = 1 + c[3] * cw + c[4] * c2w
        val denIm = -c[3] * sw - c[4] * s2w
        // Floors keep the division and log finite: a zero denominator or a zero magnitude give
        // large finite values, not infinities.
        val mag2 = (numRe * numRe + numIm * numIm) / (denRe * denRe + denIm * denIm).coerceAtLeast(1e-24)
        return 20 * log10(sqrt(mag2).coerceAtLeast(1e-12))
    }

    /** Response in dB of the whole EQ (all filters summed, preamp applied). */
    fun responseDb(settings: PeqSettings, frequency: Double, sampleRate: Double = DEFAULT_SAMPLE_RATE): Double {
        var db = settings.preampDb
        for (f in settings.filters) db += filterDb(f, frequency, sampleRate)
        return db
    }

    /**
     * Summed filter response without preamp.
     */
    fun filtersDb(filters: List<PeqFilter>, frequency: Double, sampleRate: Double = DEFAULT_SAMPLE_RATE): Double {
        var db = 0.0
        for (f in filters) db += filterDb(f, frequency, sampleRate)
        return db
    }

    /**
     * Auto-preamp: the negated, 0.1 dB-rounded worst-case boost of the filter curve over the
     * log grid, capped at 0.0 (never boost).
     */
    fun autoPreampDb(filters: List<PeqFilter>, grid: DoubleArray = LOG_GRID): Double {
        // Worst case is sampled only on the grid, so a peak between grid points can exceed the
        // computed boost.
        val worstBoost = grid.maxOf { filtersDb(filters, it) }
        // A curve that only cuts needs no preamp, which keeps the result at or below 0.0.
        if (worstBoost <= 0.0) return 0.0
        // Ceiling so the rounded preamp still covers the boost fractionally over; cap at 0.0.
        return -(ceil(worstBoost * 10) / 10)
    }

    /** RBJ cookbook → normalized [b0, b1, b2, a1, a2] (a0 divided out). */
    private fun coefficients(filter: PeqFilter, sampleRate: Double): DoubleArray {
        // Centre frequency is clamped to 10 Hz..0.49·fs to keep w0 strictly between 0 and pi.
        val f0 = filter.frequencyHz.coerceIn(10.0, sampleRate * 0.49)
        val w0 = 2.0 * PI * f0 / sampleRate
        val cw = cos(w0)
        val sw = sin(w0)
        // Q is floored at 0.05 so alpha stays finite; at Q 0.7 and w0 near pi/2, alpha is about
        // 0.71.
        val alpha = sw / (2.0 * filter.q.coerceAtLeast(0.05))
        // 6 dB gives 10^(0.15), about 1.41, whose square is the linear amplitude of about 2.
        val gain = 10.0.pow(filter.gainDb / 40.0) // sqrt of the linear amplitude gain
        val b0: Double
        val b1: Double
        val b2: Double
        val a0: Double
        val a1: Double
        val a2: Double
        when (filter.type) {
            PeqFilterType.PEAKING -> {
                b0 = 1 + alpha * gain
                b1 = -2 * cw
                b2 = 1 - alpha * gain
                a0 = 1 + alpha / gain
                a1 = -2 * cw
                a2 = 1 - alpha / gain
            }
            PeqFilterType.LOW_PASS -> {
                b1 = 1 - cw
                b0 = b1 / 2
                b2 = b0
                a0 = 1 + alpha
                a1 = -2 * cw
                a2 = 1 - alpha
            }
            PeqFilterType.HIGH_PASS -> {
                b1 = -(1 + cw)
                b2 = (1 + cw) / 2
                // Same value as b2; written from b1 so the three numerator terms stay consistent.
                b0 = -b1 / 2 // = (1 + cw) / 2
                a0 = 1 + alpha
                a1 = -2 * cw
                a2 = 1 - alpha
            }
            PeqFilterType.LOW_SHELF -> {
                val sq = 2 * sqrt(gain) * alpha
                b0 = gain * ((gain + 1) - (gain - 1) * cw + sq)
                b1 = 2 * gain * ((gain - 1) - (gain + 1) * cw)
                b2 = gain * ((gain + 1) - (gain - 1) * cw - sq)
                a0 = (gain + 1) + (gain - 1) * cw + sq
                a1 = -2 * ((gain - 1) + (gain + 1) * cw)
                a2 = (gain + 1) + (gain - 1) * cw - sq
            }
            PeqFilterType.HIGH_SHELF -> {
                val sq = 2 * sqrt(gain) * alpha
                b0 = gain * ((gain + 1) + (gain - 1) * cw + sq)
                b1 = -2 * gain * ((gain - 1) + (gain + 1) * cw)
                b2 = gain * ((gain + 1) + (gain - 1) * cw - sq)
                a0 = (gain + 1) - (gain - 1) * cw + sq
                a1 = 2 * ((gain - 1) - (gain + 1) * cw)
                a2 = (gain + 1) - (gain - 1) * cw - sq
            }
        }
        // Order b0, b1, b2, a1, a2 is what filterDb indexes as c[0]..c[4].
        return doubleArrayOf(b0 / a0, b1 / a0, b2 / a0, a1 / a0, a2 / a0)
    }

    /**
     * Smooth bass-shelf approximation (low-shelf at 105 Hz, Q 0.7). Nonzero at every frequency by
     * design (real shelf rolloff).
     */
    fun bassShelfDb(gainDb: Double, frequency: Double): Double =
        PeqMath.filterDb(PeqFilter(PeqFilterType.LOW_SHELF, 105.0, gainDb, 0.7), frequency)

    /**
     * Gentle tilt: [dbPerOctave] per octave around 1 kHz. Positive = brighter.
     */
    fun tiltDb(dbPerOctave: Double, frequency: Double): Double =
        dbPerOctave * kotlin.math.ln(frequency / 1000.0) / kotlin.math.ln(2.0)

    /** Round [value] to the nearest multiple of [step], halves rounding up. */
    fun roundTo(value: Double, step: Double): Double = floor(value / step + 0.5) * step
}
