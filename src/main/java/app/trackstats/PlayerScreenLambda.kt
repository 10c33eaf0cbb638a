/*
 * Re-invokes DimensionsKt.TrackStatsScreen in the (Composer, Int) -> Unit shape Compose calls. It
 * passes along the track item, search parameters, callbacks, composable slots and the screen's
 * view models captured at construction. The changedFlags passed to invoke is not read, and all
 * state comes from the fields.
 */
package app.trackstats

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.components.DimensionsKt
import com.garvinor.app.playback.PlayableTrack

class PlayerScreenLambda(
    private val item: ItemInfo,
    private val searchParams: SearchParams,
    private val track: PlayableTrack,
    private val onBack: (() -> Unit)?,
    private val title: String,
    private val onPlay: (() -> Unit)?,
    private val content: @Composable () -> Unit,
    private val extra: ((Any?) -> Unit)?,
    private val menu: (@Composable () -> Unit)?,
    private val onDismiss: (() -> Unit)?,
    private val onAction: (() -> Unit)?,
    private val genreViewModel: GenreViewModel,
    private val mixViewModel: MixViewModel,
    private val likedSongs: LikedSongsManager,
    private val feed: FeedSection,
    private val discoverViewModel: DiscoverViewModel,
    private val navigationViewModel: PlaybackNavigationViewModel,
    private val changed: Int,
    private val changed2: Int,
    private val defaultMask: Int,
    private val variant: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Only the first flag word gets its lowest bit set, and changed2 goes through
        // updateChangedFlags unmodified. Both words reach the call after the composer and before
        // defaultMask.
        val flags = updateChangedFlags(changed or 1)
        val flags2 = updateChangedFlags(changed2)
        DimensionsKt.TrackStatsScreen(
            item, searchParams, track, onBack, title, onPlay,
            content, extra, menu, onDismiss, onAction, genreViewModel,
            mixViewModel, likedSongs, feed, discoverViewModel,
            navigationViewModel, composer, flags, flags2, defaultMask
        )
    }
}
