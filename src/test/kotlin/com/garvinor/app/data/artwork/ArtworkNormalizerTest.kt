package com.garvinor.app.data.artwork

import com.garvinor.app.util.ArtistHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ArtworkNormalizerTest {
    @Test
    fun addressesAreCheckedUpscaledAndKeyed() {
        assertTrue(ArtworkNormalizer.isRealImage("https://lastfm.freetls.fastly.net/i/u/300x300/abc.png"))
        assertFalse(ArtworkNormalizer.isRealImage("https://lastfm.freetls.fastly.net/i/u/300x300/2a96cbd8b46e442fc41c2b86b821562f.png"))
        assertFalse(ArtworkNormalizer.isRealImage(" "))
        assertFalse(ArtworkNormalizer.isRealImage("content://media/1"))

        assertEquals(
            "https://lh3.googleusercontent.com/abc=w544-h544-l90-rj",
            ArtworkNormalizer.upscaleYoutubeArtwork("https://lh3.googleusercontent.com/abc=w60-h60-l90-rj"),
        )
        assertEquals(
            "https://i.ytimg.com/vi/xyz/hqdefault.jpg",
            ArtworkNormalizer.upscaleYoutubeArtwork("https://i.ytimg.com/vi/xyz/mqdefault.jpg"),
        )
        assertEquals("https://example.com/a.jpg", ArtworkNormalizer.upscaleYoutubeArtwork("https://example.com/a.jpg"))
        assertEquals(
            "https://is1-ssl.mzstatic.com/image/thumb/a/600x600bb.jpg",
            ArtworkNormalizer.upscaleItunesArtwork("https://is1-ssl.mzstatic.com/image/thumb/a/100x100bb.jpg"),
        )
        assertEquals(ArtworkNormalizer.cacheKey("Song", "Artist"), ArtworkNormalizer.cacheKey(" song ", "ARTIST"))
    }

    @Test
    fun artistCreditsSplitIntoNames() {
        assertEquals(listOf("A", "B", "C", "D"), ArtistHelper.splitArtists("A, B & C feat. D"))
        assertEquals("Daft Punk", ArtistHelper.primaryArtist("Daft Punk ft. Pharrell Williams"))
        assertEquals("Solo", ArtistHelper.primaryArtist(" Solo "))
        assertEquals(emptyList<String>(), ArtistHelper.splitArtists(""))
    }
}
