package com.garvinor.app.data.autoeq

/**
 * EqualizerAPO filter types. The `code` is what appears in an EqualizerAPO
 * config; the `nativeId` is what the device stores.
 */
enum class PeqFilterType(val nativeId: Int, val code: String, val hasGain: Boolean) {
    /**
     * The device stores nativeId values, so changing an entry's id changes how saved settings read
     * back.
     */
    PEAKING(0, "PK", hasGain = true),
    LOW_SHELF(1, "LSC", hasGain = true),
    HIGH_SHELF(2, "HSC", hasGain = true),
    /**
     * Pass filters have no gain term, so hasGain is false for them.
     */
    LOW_PASS(3, "LPQ", hasGain = false),
    HIGH_PASS(4, "HPQ", hasGain = false);

    companion object {
        /** Map an EqualizerAPO/AutoEQ filter code to a type, tolerant of aliases. */
        fun fromCode(code: String): PeqFilterType? = when (code.uppercase()) {
            "PK", "PEQ", "PEAK", "PEAKING" -> PEAKING
            "LS", "LSC", "LSQ", "LOWSHELF" -> LOW_SHELF
            "HS", "HSC", "HSQ", "HIGHSHELF" -> HIGH_SHELF
            "LP", "LPQ", "LOWPASS" -> LOW_PASS
            "HP", "HPQ", "HIGHPASS" -> HIGH_PASS
            else -> null
        }
    }
}
