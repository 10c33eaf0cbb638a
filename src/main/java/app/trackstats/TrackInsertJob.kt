/*
 * Holds fixed track fields and forwards them to loadTrackStats when the suspending run is called.
 */
package app.trackstats

class TrackInsertJob(
    private val viewModel: LibraryViewModel,
    private val title: String,
    private val artist: String,
    private val album: String,
    private val provider: String
) {
    suspend fun run() {
        viewModel.loadTrackStats(title, artist, album, provider)
    }
}
