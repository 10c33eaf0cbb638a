/*
 * Packs five different UI actions into one function object: variant selects the branch, and each
 * branch casts the five constructor values to its own types. A caller must therefore pass values
 * whose types match the chosen variant, or the casts fail at runtime. Variant 0 switches the
 * playback mode or toggles a flag, variant 1 hands its values to an ActionDispatcher, variant 2
 * opens a title, variant 3 plays a track, and any other variant updates download tags.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import app.actions.ActionDispatcher
import app.actions.ActionTarget
import app.artist.model.AlbumDetails
import app.common.AccountIcons
import app.feedback.AppContext
import app.playback2.PlaybackController
import app.styling.ActionStyle
import app.trackstats.LibraryViewModel
import com.garvinor.app.playback.PlayableTrack

class PlaylistActionLambda(
    private val `$onOpenImported`: Any?,
    private val `$onOpenPlaylist`: Any?,
    private val `$isFavorite`: Any?,
    private val `$onToggleFavorite`: Any?,
    private val `$onEditDetails`: Any?,
    private val variant: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Only 0 to 3 have their own branches; every other value falls through to the tag update.
        when (variant) {
            0 -> {
                (this.`$onOpenImported` as AppContext).trigger(0)
                val modeState = this.`$isFavorite` as MutableState<PlaybackMode>
                val flagState = this.`$onToggleFavorite` as MutableState<Boolean>
                val mode = this.`$onOpenPlaylist` as PlaybackMode
                // Choosing the mode that is already selected flips the flag. Choosing a different
                // mode sets the flag to true unless that mode is PLAY_TIME. In both cases the last
                // state is then reset to false.
                if (modeState.value == mode) {
                    flagState.value = !AccountIcons.currentValue(flagState)
                } else {
                    modeState.value = mode
                    flagState.value = mode != PlaybackMode.PLAY_TIME
                }
                (this.`$onEditDetails` as MutableState<Boolean>).value = false
            }
            1 -> {
                (this.`$onOpenImported` as ActionDispatcher).dispatch(
                    this.`$onOpenPlaylist` as () -> Unit,
                    this.`$isFavorite` as ActionTarget,
                    this.`$onToggleFavorite` as String,
                    this.`$onEditDetails` as ActionStyle,
                )
            }
            2 -> {
                (this.`$onOpenImported` as AppContext).trigger(0)
                // A title is passed only when the list has exactly one element; otherwise null is
                // passed.
                val title = if ((this.`$onToggleFavorite` as List<*>).size == 1) {
                    (this.`$onEditDetails` as AlbumDetails).title
                } else {
                    null
                }
                (this.`$onOpenPlaylist` as (String, String?) -> Unit).invoke(this.`$isFavorite` as String, title)
            }
            // The controller plays the track only when the callback is null, because a non-null
            // callback returns Unit and the elvis branch never runs. The final callback is invoked
            // in both cases.
            3 -> {
                (this.`$onOpenImported` as (() -> Unit)?)?.invoke()
                    ?: (this.`$onOpenPlaylist` as PlaybackController).play(
                        track = this.`$isFavorite` as PlayableTrack,
                        streamUrl = this.`$onToggleFavorite` as String,
                    )
                (this.`$onEditDetails` as () -> Unit).invoke()
            }
            else -> {
                val viewModel = this.`$onOpenImported` as LibraryViewModel
                viewModel.downloadManager.updateTags(
                    this.`$onOpenPlaylist` as String,
                    this.`$isFavorite` as String,
                    this.`$onToggleFavorite` as String?,
                    this.`$onEditDetails` as String?,
                )
                // If the state value is null, it stays null and no seed flag is set.
                viewModel.stateFlow.value = viewModel.stateFlow.value?.copy(hasTrendingSeed = true)
            }
        }
    }
}
