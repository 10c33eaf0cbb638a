package com.garvinor.app.data.autoeq

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParametricEqTextTest {

    @Test
    fun parsesAutoEqProfileSkippingWhatItCannotRead() {
        val settings = ParametricEqText.parse(
            """
            Preamp: -6.5 dB
            Filter 1: ON PK Fc 20 Hz Gain 6.9 dB Q 0.141
            Filter 2: ON XYZ Fc 50 Hz Gain 1.0 dB Q 1.0
            garbage line
            Filter 3: OFF LSC Fc 105 Hz
            """.trimIndent(),
        )!!
        assertEquals(-6.5, settings.preampDb, 0.0)
        assertEquals(2, settings.filters.size)
        assertEquals(PeqFilter(PeqFilterType.PEAKING, 20.0, 6.9, 0.141, true), settings.filters[0])
        // missing gain and Q fall back to 0 dB and 0.7071; OFF disables the band
        assertEquals(PeqFilter(PeqFilterType.LOW_SHELF, 105.0, 0.0, 0.7071, false), settings.filters[1])
    }

    @Test
    fun keepsTwentyFiltersAndNeedsAtLeastOne() {
        val text = (1..25).joinToString("\n") { "Filter $it: ON PK Fc ${it * 100} Hz Gain 1.0 dB Q 1.0" }
        assertEquals(PeqSettings.MAX_FILTERS, ParametricEqText.parse(text)!!.filters.size)
        assertNull(ParametricEqText.parse("Preamp: -3.0 dB"))
    }

    @Test
    fun formatReadsBack() {
        val settings = PeqSettings(-2.0, listOf(PeqFilter(PeqFilterType.HIGH_PASS, 30.0, 0.0, 0.71, true)))
        val back = ParametricEqText.parse(ParametricEqText.format(settings))!!
        assertEquals(settings, back)
        assertFalse(back.isFlat)
    }
}
