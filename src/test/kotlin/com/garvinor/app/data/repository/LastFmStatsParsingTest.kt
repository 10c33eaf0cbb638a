package com.garvinor.app.data.repository

import com.garvinor.app.data.model.FriendEntry
import com.garvinor.app.data.network.LastFmException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class LastFmStatsParsingTest {

    @Test
    fun answersBecomeHomeModels() {
        val recent = parseRecentTracksPage(
            """{"recenttracks":{"track":[
              {"artist":{"#text":"Daft Punk"},"name":"One More Time","image":[{"size":"small","#text":"s.jpg"},{"size":"extralarge","#text":"xl.jpg"}],"@attr":{"nowplaying":"true"}},
              {"artist":{"#text":"Air"},"name":"La Femme d'Argent","image":[],"date":{"uts":"1700000000","#text":"14 Nov 2023"}}],
              "@attr":{"user":"alice","page":"1","perPage":"2","totalPages":"60","total":"120"}}}""",
        )
        assertEquals("One More Time", recent.nowPlaying?.name)
        assertEquals("xl.jpg", recent.nowPlaying?.artworkUrl)
        assertEquals(listOf("Air"), recent.tracks.map { it.artist.displayName })
        assertEquals("1700000000", recent.tracks.single().date?.uts)
        assertEquals(Triple(1, 60, 120L), Triple(recent.page, recent.totalPages, recent.totalScrobbles))

        // a single track comes as an object, not an array
        val top = parseTopTracks("""{"toptracks":{"track":{"name":"Song","playcount":"42","artist":{"name":"Band"},"image":[]},"@attr":{"total":"1"}}}""")
        assertEquals(listOf(HomeTrack("Song", "Band", null, null, 42, false)), top)

        val stats = parseStats(
            """{"user":{"name":"alice","playcount":"1000","image":[{"size":"large","#text":"a.png"}]}}""",
            """{"toptracks":{"track":[],"@attr":{"total":"300"}}}""",
            """{"topartists":{"artist":[],"@attr":{"total":"80"}}}""",
            "",
        )
        assertEquals(HomeStats(1000, 300, 80, 0, "a.png"), stats)
        assertEquals(210_000L, stats.timerBaseSeconds)

        assertEquals(
            listOf(FriendEntry("bob", "Bob B", ""), FriendEntry("carol", "carol", "c.png")),
            parseFriends("""{"friends":{"user":[{"name":"bob","realname":"Bob B","image":[]},{"name":"carol","realname":"","image":[{"size":"medium","#text":"c.png"}]}]}}"""),
        )
        assertEquals(HomeAlbum("Discovery", "Daft Punk", null, 7), parseTopAlbums("""{"topalbums":{"album":[{"name":"Discovery","playcount":"7","artist":{"name":"Daft Punk"}}]}}""").single())
    }

    @Test
    fun errorAnswerThrowsLastFmError() {
        val e = assertThrows(LastFmException::class.java) {
            parseRecentTracksPage("""{"error":6,"message":"User not found"}""")
        }
        assertEquals(6, e.code)
        assertEquals("User not found", e.message)
        assertFalse(e.retryable)
        assertEquals(29, assertThrows(LastFmException::class.java) { parseTopArtists("""{"error":29,"message":"Rate Limit Exceeded"}""") }.code)
        assertNull(parseRecentTracksPage("""{"recenttracks":{"track":"","@attr":{}}}""").nowPlaying)
    }
}
