package com.garvinor.app.data.lyrics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LyricsParsingTest {

    @Test
    fun lrcLinesGetTheirTimesWithOffsetAndRepeatedStamps() {
        val lines = LrcParser.parseLrc(
            """
            [ar:Someone]
            [offset:+500]
            [00:12.00][00:40.50]Hello there
            [00:20.25]Second line
            not a lyric line
            """.trimIndent(),
        )
        assertEquals(listOf(11_500L, 19_750L, 40_000L), lines.map { it.timeMs })
        assertEquals(listOf("Hello there", "Second line", "Hello there"), lines.map { it.text })
        // a line lasts until the next one starts
        assertEquals(8_250L, lines[0].durationMs)
        assertFalse(lines.any { it.hasSyllables })
    }

    @Test
    fun enhancedLrcAndTtmlGiveWordTimings() {
        val lrc = LrcParser.parseEnhancedLrc("[00:05.00]<00:05.00>Hel<00:05.40>lo <00:06.00>world<00:07.00>")
        assertEquals("Hello world", lrc.single().text)
        assertEquals(
            listOf(LyricSyllable(5_000, 1_000, "Hello"), LyricSyllable(6_000, 1_000, "world")),
            lrc.single().syllables,
        )
        assertTrue(LrcParser.parseEnhancedLrc("[00:05.00]no word stamps").isEmpty())

        val ttml = TtmlParser.parse(
            """
            <tt xmlns="http://www.w3.org/ns/ttml" xmlns:ttm="http://www.w3.org/ns/ttml#metadata"><body><div>
            <p begin="00:01.000" end="00:03.000"><span begin="00:01.000" end="00:01.500">Good</span> <span begin="00:01.500" end="00:02.200">mor</span><span begin="00:02.200" end="00:03.000">ning</span><span ttm:role="x-bg"><span begin="00:02.500" end="00:03.000">(ooh)</span></span></p>
            <p begin="1:02.5" end="1:04">Plain line</p>
            </div></body></tt>
            """.trimIndent(),
        )
        assertEquals(listOf("Good morning", "(ooh)", "Plain line"), ttml.map { it.text })
        assertEquals(listOf(1_000L, 2_500L, 62_500L), ttml.map { it.timeMs })
        assertEquals(
            listOf(LyricSyllable(1_000, 500, "Good"), LyricSyllable(1_500, 1_500, "morning")),
            ttml[0].syllables,
        )
        assertTrue(ttml[1].syllables.all { it.isBackground })
        assertEquals(1_500L, ttml[2].durationMs)
        assertFalse(ttml[2].hasSyllables)
    }

    @Test
    fun rightToLeftIsDecidedByTheFirstStrongCharacter() {
        assertTrue(isRtlText("שלום world"))
        assertTrue(isRtlText("123 - مرحبا"))
        assertFalse(isRtlText("Hello שלום"))
        assertFalse(isRtlText("♪ 42"))
        assertFalse(isRtlText(""))
        assertTrue(LyricLine(timeMs = 0, text = "سلام").isRtl)
    }

    @Test
    fun searchArtistLosesOnlyAFeaturedArtist() {
        assertEquals("Band", LyricsRepository.forSearchArtist("Band feat. Guest"))
        assertEquals("Band", LyricsRepository.forSearchArtist("Band ft Guest"))
        assertEquals("Left Behind", LyricsRepository.forSearchArtist("Left Behind"))
    }
}
