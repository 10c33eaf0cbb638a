package com.garvinor.app.playback

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.youtubeVideoIdOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayableTrackConversionsTest {

    @Test
    fun storesVideoIdAsWatchUrlAndImportedFileAsPath() {
        val streamed = PlayableTrack("One More Time", "Daft Punk", album = "Discovery", videoId = "FGBhQbmPwH8")
            .toGeneratedTrack()
        assertEquals(GeneratedTrack("One More Time", "Daft Punk", null, "https://music.youtube.com/watch?v=FGBhQbmPwH8", "Discovery"), streamed)
        assertEquals("FGBhQbmPwH8", streamed.youtubeVideoIdOrNull())

        val path = "/data/user/0/com.garvinor.app/files/local_music/song.flac"
        assertEquals(path, PlayableTrack("Song", "Band", playbackUrl = "file://$path").toGeneratedTrack().url)
        // neither an imported file nor a video id: nothing to play from
        val unresolved = PlayableTrack("Song", "Band", playbackUrl = "content://media/1").toGeneratedTrack()
        assertEquals("", unresolved.url)
        assertNull(unresolved.youtubeVideoIdOrNull())
    }

    @Test
    fun generatedTrackKeyIgnoresCase() {
        assertEquals(GeneratedTrack("Song", "Band", null).key, GeneratedTrack("song", "BAND", "x", url = "y").key)
        assertEquals("song|band", GeneratedTrack("Song", "Band", null).key)
    }
}
