package com.garvinor.app.data.autoeq

import java.util.Locale

/**
 * AutoEQ parametric-EQ text serialization ("ParametricEq.txt").
 *
 * <pre>
 * Preamp: -6.5 dB
 * Filter 1: ON PK Fc 20 Hz Gain 6.9 dB Q 0.141
 * Filter 2: ON LSC Fc 105 Hz Gain 5.8 dB Q 0.71
 * Filter 3: OFF PK Fc 3000 Hz Gain 0.0 dB Q 1.41
 * </pre>
 *
 * Tolerant parser: unrecognized lines are skipped, missing gain/Q fall back
 * to defaults (0 dB, Q 0.7071), and only the first 20 recognized filter
 * lines are kept.
 */
object ParametricEqText {

    private val PREAMP = Regex(
        """^\s*Preamp:\s*([-+]?\d+(?:\.\d+)?)\s*dB""",
        RegexOption.IGNORE_CASE,
    )

    private val FILTER = Regex(
        """^\s*Filter\s*\d*\s*:\s*(ON|OFF)\s+([A-Z]+)\s+Fc\s+([-+]?\d+(?:\.\d+)?)\s*Hz""" +
            """(?:\s+Gain\s+([-+]?\d+(?:\.\d+)?)\s*dB)?(?:\s+Q\s+([-+]?\d+(?:\.\d+)?))?""",
        RegexOption.IGNORE_CASE,
    )

    /**
     * Parses AutoEQ ParametricEq.txt text. Returns null when no filter line is
     * found.
     */
    fun parse(text: String): PeqSettings? {
        var preampDb = 0.0
        val filters = mutableListOf<PeqFilter>()
        for (line in text.lineSequence()) {
            // Preamp is not exclusive with filters; a later Preamp line overwrites an earlier one.
            PREAMP.find(line)?.let { preampDb = it.groupValues[1].toDouble() }
            val match = FILTER.find(line) ?: continue
            // An unknown type code drops the line instead of failing the whole parse.
            val type = PeqFilterType.fromCode(match.groupValues[2]) ?: continue
            val freq = match.groupValues[3].toDoubleOrNull() ?: continue
            filters.add(
                PeqFilter(
                    type = type,
                    frequencyHz = freq,
                    gainDb = match.groupValues[4].toDoubleOrNull() ?: 0.0,
                    q = match.groupValues[5].toDoubleOrNull() ?: 0.7071,
                    enabled = match.groupValues[1].equals("ON", ignoreCase = true),
                ),
            )
            // The cap counts only kept filters; lines after the twentieth are never read, even a
            // later Preamp.
            if (filters.size >= 20) break
        }
        // Preamp alone is not enough; text with no usable filter yields null.
        if (filters.isEmpty()) return null
        return PeqSettings(preampDb, filters)
    }

    /** Serializes settings to ParametricEq.txt text (one line per filter). */
    fun format(settings: PeqSettings): String = buildString {
        // Locale.ROOT keeps a dot decimal separator so parse can read the output back.
        appendLine("Preamp: ${"%.1f".format(Locale.ROOT, settings.preampDb)} dB")
        settings.filters.forEachIndexed { index, filter ->
            append("Filter ${index + 1}: ")
            append(if (filter.enabled) "ON " else "OFF ")
            append(filter.type.code)
            // Frequency is rounded to whole Hz and Q to two places, so a round trip can change
            // values, e.g. 0.7071 becomes 0.71.
            append(" Fc ${"%.0f".format(Locale.ROOT, filter.frequencyHz)} Hz")
            // Gain is omitted for types without gain; parse then reads it back as 0 dB.
            if (filter.type.hasGain) {
                append(" Gain ${"%.1f".format(Locale.ROOT, filter.gainDb)} dB")
            }
            append(" Q ${"%.2f".format(Locale.ROOT, filter.q)}")
            appendLine()
        }
    }
}
