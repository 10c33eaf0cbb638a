/*
 * Re-invokes PlaylistProgressSlider for a saved playlist with the modifier and progress captured
 * at construction. Before the call the stored changed flags get their lowest bit set, and invoke's
 * own changedFlags is ignored.
 */
package app.trackstats

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.importer.SavedPlaylist
import app.player.PlaylistProgressSlider

class ProgressSliderLambda(
    private val playlist: SavedPlaylist,
    private val modifier: Modifier,
    private val progress: Float,
    private val changed: Int,
    private val defaultMask: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        val flags = updateChangedFlags(changed or 1)
        PlaylistProgressSlider(playlist, modifier, progress, composer, flags, defaultMask)
    }
}
