/*
 * Fits ten filters to a dB correction curve. fit weights each grid point, seeds a 28-value
 * parameter vector with initialGuess, then repeats damped Gauss-Newton steps whose Jacobian is
 * taken numerically from residuals. Each step is solved with solve, clamped by clampParams, and
 * kept only if the weighted cost drops, with lambda shrinking on success and growing on failure.
 * responseAt is the shared unrounded model behind residuals and the seed. toFilters turns the
 * final vector into rounded filters for the result, whose preamp comes from PeqMath.autoPreampDb.
 */
package com.garvinor.app.data.autoeq

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sqrt

/**
 * Fits a parametric EQ (8 peaking bands + a low shelf + a high shelf) to a
 * target correction curve by damped least-squares (Levenberg-Marquardt), with
 * frequencies and Qs parameterised in log space.
 */
object PeqFitter {

    /**
     * The parameter layout, N_PARAMS and every band loop depend on this count.
     */
    private const val PEAKS = 8
    private const val SHELF_Q = 0.7
    /**
     * The low shelf's frequency and Q stay fixed; only its gain, p[0], is fitted.
     */
    private const val SHELF_FC = 105.0
    private const val HS_MIN_FC = 5000.0
    private const val HS_MAX_FC = 12000.0
    private const val HS_MIN_Q = 0.4
    private const val HS_MAX_Q = 0.7
    /**
     * Besides capping peak frequencies, this is the edge of full weight in fit and the cutoff in
     * rmsError.
     */
    private const val MAX_PK_FC = 10000.0
    private const val MIN_PK_FC = 20.0
    private const val MAX_Q = 6.0
    private const val MIN_Q = 0.18248
    private const val MAX_GAIN = 20.0

    // Parameter layout: [0]=LSgain, [1]=ln(HSfc), [2]=ln(HSq), [3]=HSgain,
    // then 8 bands of [ln(fc), ln(q), gain].
    private const val N_PARAMS = 4 + PEAKS * 3

    /**
     * Fit a [PeqSettings] to [desiredDb] (the dB correction at each frequency of
     * [grid]). [grid] defaults to the canonical [PeqMath.LOG_GRID].
     */
    fun fit(
        desiredDb: DoubleArray,
        grid: DoubleArray = PeqMath.LOG_GRID,
        iterations: Int = 80,
    ): PeqSettings {
        // A size mismatch throws IllegalArgumentException before any work is done.
        require(desiredDb.size == grid.size) { "curve/grid size mismatch" }

        // Weight: full up to 10 kHz, reduced to 0.35 up to 16 kHz, ignored above.
        val w = DoubleArray(grid.size) { i ->
            val f = grid[i]
            // Weights scale the residuals, so squared cost is scaled by their square: a 12 kHz
            // point with weight 0.35 counts 0.1225 as much as a 1 kHz point.
            when {
                f > 16000.0 -> 0.0
                f > MAX_PK_FC -> 0.35
                else -> 1.0
            }
        }

        // lambda and bestCost carry across iterations; bestCost always equals the cost of the
        // current p.
        var p = initialGuess(desiredDb, grid)
        var lambda = 1e-2
        var bestCost = cost(p, desiredDb, grid, w)

        repeat(iterations) {
            val r = residuals(p, desiredDb, grid, w)
            val j = jacobian(p, desiredDb, grid, w, r)
            // Normal equations: (J^T J + lambda*(diag(J^T J) + 1e-6)) * dp = -J^T r
            val jtj = Array(N_PARAMS) { DoubleArray(N_PARAMS) }
            val jtr = DoubleArray(N_PARAMS)
            // Builds J^T J and J^T r. Zero-weight points have all-zero Jacobian rows, so the zero
            // check skips them.
            for (k in grid.indices) {
                for (a in 0 until N_PARAMS) {
                    val ja = j[k][a]
                    if (ja == 0.0) continue
                    jtr[a] += ja * r[k]
                    for (b in 0 until N_PARAMS) jtj[a][b] += ja * j[k][b]
                }
            }

            var improved = false
            var attempts = 0
            // Up to six tries per iteration. If none lowers the cost, p stays as it was and only
            // lambda has grown.
            while (!improved && attempts < 6) {
                // Scaling the diagonal by lambda damps each parameter by its own curvature. The
                // 1e-6 term gives columns with zero curvature a nonzero pivot, such as the
                // frequency and Q of a band whose gain is 0.
                val sys = Array(N_PARAMS) { a ->
                    DoubleArray(N_PARAMS) { b ->
                        jtj[a][b] + if (a == b) (jtj[a][a] + 1e-6) * lambda else 0.0
                    }
                }
                val rhs = DoubleArray(N_PARAMS) { -jtr[it] }
                // A singular system ends this iteration's retries with p unchanged.
                val dp = solve(sys, rhs) ?: break
                val pNew = DoubleArray(N_PARAMS) { p[it] + dp[it] }
                // Clamping before costing means an accepted step always lies inside the bounds.
                clampParams(pNew)
                val newCost = cost(pNew, desiredDb, grid, w)
                if (newCost < bestCost) {
                    // Example: lambda 1e-2 becomes 4e-3 after a success, or 4e-2 after a failure,
                    // within 1e-7 to 1e6.
                    p = pNew; bestCost = newCost; lambda = (lambda * 0.4).coerceAtLeast(1e-7); improved = true
                } else lambda = (lambda * 4.0).coerceAtMost(1e6)
                attempts++
            }
        }

        // The preamp is computed from the rounded filters that are returned, not from the raw fit.
        val filters = toFilters(p)
        return PeqSettings(PeqMath.autoPreampDb(filters, grid), filters)
    }

    /** RMS error (dB) between the fitted filter response and [desiredDb] over the used band. */
    fun rmsError(settings: PeqSettings, desiredDb: DoubleArray, grid: DoubleArray = PeqMath.LOG_GRID): Double {
        var sum = 0.0
        var n = 0
        for (i in grid.indices) {
            // Only points up to 10 kHz count, unweighted. With no such points n stays 0, the floor
            // of 1 avoids division by zero, and the result is 0.
            if (grid[i] > MAX_PK_FC) continue
            val d = PeqMath.filtersDb(settings.filters, grid[i]) - desiredDb[i]
            sum += d * d; n++
        }
        return sqrt(sum / n.coerceAtLeast(1))
    }

    // --- internals -----------------------------------------------------------

    private fun toFilters(p: DoubleArray): List<PeqFilter> {
        // Gains round to 0.1 dB, Qs to 0.01 and frequencies to 1 Hz.
        val ls = PeqFilter(PeqFilterType.LOW_SHELF, SHELF_FC, round1(p[0]), SHELF_Q)
        // p[1]=ln(fc), p[2]=ln(q) — see [responseAt] for the index map.
        val hs = PeqFilter(PeqFilterType.HIGH_SHELF, roundFc(exp(p[1])), round1(p[3]), round2(exp(p[2])))
        val bands = (0 until PEAKS).map { i ->
            val b = 4 + i * 3
            PeqFilter(PeqFilterType.PEAKING, roundFc(exp(p[b])), round1(p[b + 2]), round2(exp(p[b + 1])))
        }
        // Output order is low shelf, the eight peaking bands, then high shelf.
        return buildList {
            add(ls)
            addAll(bands)
            add(hs)
        }
    }

    /**
     * Sums the dB response of all ten filters at f, with log parameters exponentiated back.
     */
    private fun responseAt(p: DoubleArray, f: Double): Double {
        var y = 0.0
        y += PeqMath.filterDb(PeqFilter(PeqFilterType.LOW_SHELF, SHELF_FC, p[0], SHELF_Q), f)
        y += PeqMath.filterDb(
            PeqFilter(PeqFilterType.HIGH_SHELF, exp(p[1]), p[3], exp(p[2])), f,
        )
        for (i in 0 until PEAKS) {
            val b = 4 + i * 3
            y += PeqMath.filterDb(
                PeqFilter(PeqFilterType.PEAKING, exp(p[b]), p[b + 2], exp(p[b + 1])), f,
            )
        }
        return y
    }

    /**
     * Zero-weight points are not evaluated at all, which saves the ten filter evaluations above 16
     * kHz.
     */
    private fun residuals(p: DoubleArray, desired: DoubleArray, grid: DoubleArray, w: DoubleArray): DoubleArray =
        DoubleArray(grid.size) { i -> if (w[i] == 0.0) 0.0 else w[i] * (responseAt(p, grid[i]) - desired[i]) }

    private fun cost(p: DoubleArray, desired: DoubleArray, grid: DoubleArray, w: DoubleArray): Double =
        residuals(p, desired, grid, w).sumOf { it * it }

    /** Numerical Jacobian of the residual vector. */
    private fun jacobian(
        p: DoubleArray, desired: DoubleArray, grid: DoubleArray, w: DoubleArray, base: DoubleArray,
    ): Array<DoubleArray> {
        val j = Array(grid.size) { DoubleArray(N_PARAMS) }
        for (a in 0 until N_PARAMS) {
            // This is a forward difference against the base residuals, costing N_PARAMS residual
            // passes per iteration. The step is 1e-3 dB for gains and 1e-4 for log parameters, a
            // relative change of about 0.01%.
            val eps = if (isGain(a)) 1e-3 else 1e-4
            val p2 = p.copyOf(); p2[a] += eps
            val r2 = residuals(p2, desired, grid, w)
            for (k in grid.indices) j[k][a] = (r2[k] - base[k]) / eps
        }
        return j
    }

    /**
     * True for indices 0, 3, 6, 9 and so on up to 27: the two shelf gains, then the third value of
     * each band.
     */
    private fun isGain(a: Int): Boolean = a == 0 || a == 3 || (a >= 4 && (a - 4) % 3 == 2)

    private fun clampParams(p: DoubleArray) {
        p[0] = p[0].coerceIn(-MAX_GAIN, MAX_GAIN)
        // Bounds are taken in log space because these slots hold ln(fc) and ln(q).
        p[1] = p[1].coerceIn(ln(HS_MIN_FC), ln(HS_MAX_FC))
        p[2] = p[2].coerceIn(ln(HS_MIN_Q), ln(HS_MAX_Q))
        p[3] = p[3].coerceIn(-MAX_GAIN, MAX_GAIN)
        for (i in 0 until PEAKS) {
            val b = 4 + i * 3
            p[b] = p[b].coerceIn(ln(MIN_PK_FC), ln(MAX_PK_FC))
            p[b + 1] = p[b + 1].coerceIn(ln(MIN_Q), ln(MAX_Q))
            p[b + 2] = p[b + 2].coerceIn(-MAX_GAIN, MAX_GAIN)
        }
    }

    /**
     * Greedy initialization: shelf gains from the target's low/high band
     * averages, then each peaking band placed at the current worst-fit
     * frequency.
     */
    private fun initialGuess(desired: DoubleArray, grid: DoubleArray): DoubleArray {
        val p = DoubleArray(N_PARAMS)
        // With no matching grid points the average is NaN, which becomes 0.
        fun avgOver(filter: (Double) -> Boolean) =
            grid.indices.filter { filter(grid[it]) }.map { desired[it] }.average().let { if (it.isFinite()) it else 0.0 }
        p[0] = avgOver { it <= 60.0 }.coerceIn(-12.0, 12.0)
        // The high shelf starts at 10 kHz and Q 0.7, inside its clamp range.
        p[1] = ln(10000.0)
        p[2] = ln(0.7)
        p[3] = avgOver { it in 11000.0..16000.0 }.coerceIn(-12.0, 12.0)

        // r holds the running model response and gains each band's curve as that band is placed,
        // so later bands chase what remains.
        val r = DoubleArray(grid.size) { i -> responseAt(p, grid[i]) }
        for (band in 0 until PEAKS) {
            // worst-fit point within the peaking band
            var bestI = -1; var bestErr = 0.0
            for (i in grid.indices) {
                if (grid[i] < MIN_PK_FC || grid[i] > MAX_PK_FC) continue
                val e = desired[i] - r[i]
                // Strict comparison keeps the first point on ties.
                if (abs(e) > abs(bestErr)) { bestErr = e; bestI = i }
            }
            val b = 4 + band * 3
            // Example: a remaining 3 dB shortfall at 250 Hz places the band at 250 Hz with Q 1.4
            // and +3 dB.
            if (bestI >= 0 && abs(bestErr) >= 0.05) {
                p[b] = ln(grid[bestI])
                p[b + 1] = ln(1.4)
                p[b + 2] = bestErr.coerceIn(-MAX_GAIN, MAX_GAIN)
                val pk = PeqFilter(PeqFilterType.PEAKING, grid[bestI], p[b + 2], 1.4)
                for (i in grid.indices) r[i] += PeqMath.filterDb(pk, grid[i])
            } else {
                // Unneeded bands are parked flat at 1, 2 … 8 kHz, all inside the peak frequency
                // range.
                p[b] = ln(1000.0 * (band + 1)); p[b + 1] = ln(1.0); p[b + 2] = 0.0
            }
        }
        clampParams(p)
        return p
    }

    /** Solve the dense system A*x = b by Gaussian elimination with partial pivoting. null if singular. */
    private fun solve(a: Array<DoubleArray>, b: DoubleArray): DoubleArray? {
        val n = b.size
        // Works on copies, so the caller's matrix and vector stay unchanged.
        val m = Array(n) { a[it].copyOf() }
        val x = b.copyOf()
        for (col in 0 until n) {
            var piv = col
            for (r in col + 1 until n) if (abs(m[r][col]) > abs(m[piv][col])) piv = r
            // A best pivot below 1e-12 is treated as singular.
            if (abs(m[piv][col]) < 1e-12) return null
            if (piv != col) {
                val tm = m[piv]; m[piv] = m[col]; m[col] = tm
                val tx = x[piv]; x[piv] = x[col]; x[col] = tx
            }
            for (r in col + 1 until n) {
                val f = m[r][col] / m[col][col]
                if (f == 0.0) continue
                for (c in col until n) m[r][c] -= f * m[col][c]
                x[r] -= f * x[col]
            }
        }
        val sol = DoubleArray(n)
        // Back substitution on the upper-triangular result.
        for (r in n - 1 downTo 0) {
            var s = x[r]
            for (c in r + 1 until n) s -= m[r][c] * sol[c]
            sol[r] = s / m[r][r]
        }
        return sol
    }

    private fun round1(v: Double) = PeqMath.roundTo(v, 0.1)
    private fun round2(v: Double) = PeqMath.roundTo(v, 0.01)
    private fun roundFc(v: Double) = PeqMath.roundTo(v, 1.0)
}
