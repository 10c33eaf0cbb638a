/*
 * Supplies two composable bodies behind one function object, and the kind fixed at construction
 * picks which one runs. With kind 0 it lays out three thin bars side by side. Each bar takes a
 * Float state and a packed color, and hands its state to a remembered graphicsLayer block. With
 * kind 1 it reads a saved playlist and shows an optional URL button wired to the export view
 * model, plus a reset button; both act on one shared Boolean state.
 */
package app.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.home.PlayerButtonsLambda
import app.home.ui.StateResetAction
import app.importer.SavedPlaylist
import app.playlist.PlaylistComposables
import app.playlist.PlaylistExportViewModel
import app.playlist.StateUpdateAction

// kind 0 draws three animated bars, kind 1 the row of action buttons for a saved playlist
internal class CopyListContent private constructor(
    private val kind: Int,
    private val content: Any,
    private val secondState: Any,
    private val color: Long,
    private val thirdState: State<*>,
) : Function2<Composer, Int, Unit> {

    /**
     * Kind 1 stores the playlist, view model, packed value and Boolean state in content,
     * secondState, color and thirdState, in that order.
     */
    constructor(
        item: SavedPlaylist,
        viewModel: PlaylistExportViewModel,
        value: Long,
        state: MutableState<Boolean>,
    ) : this(1, item, viewModel, value, state)

    /**
     * Kind 0 takes the color second, while the three bar states go to content, secondState and
     * thirdState.
     */
    constructor(
        firstBar: State<Float>,
        color: Long,
        secondBar: State<Float>,
        thirdBar: State<Float>,
    ) : this(0, firstBar, secondBar, color, thirdBar)

    /**
     * The casts below rely on the private primary constructor: only the two typed constructors can
     * set the fields, so each kind finds the types it expects.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Any kind other than 0 falls into the button branch; the constructors only ever produce 0
        // or 1.
        when (kind) {
            0 -> {
                // When the change bits report nothing changed and the composer permits skipping,
                // the group is skipped and the earlier output stays on screen.
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Bars sit on the bottom edge and are spaced by 2.5dp, the same as their
                    // width, inside 4dp side padding and 3dp top and bottom padding.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 4.dp, vertical = 3.dp),
                        horizontalArrangement = Arrangement.spacedBy(2.5.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        val firstBar = content as State<Float>
                        // remember keyed on the state object keeps one graphicsLayer block per bar
                        // and rebuilds it only if a different State instance arrives;
                        // graphicsLayer leaves the laid-out 14dp height unchanged.
                        Box(
                            modifier = Modifier
                                .width(2.5.dp)
                                .height(14.dp)
                                .graphicsLayer(remember(firstBar) { PlayerButtonsLambda(firstBar, 7) })
                                .background(Color(color.toULong()), CircleShape),
                        )
                        val secondBar = secondState as State<Float>
                        Box(
                            modifier = Modifier
                                .width(2.5.dp)
                                .height(14.dp)
                                .graphicsLayer(remember(secondBar) { PlayerButtonsLambda(secondBar, 8) })
                                .background(Color(color.toULong()), CircleShape),
                        )
                        val thirdBar = thirdState as State<Float>
                        Box(
                            modifier = Modifier
                                .width(2.5.dp)
                                .height(14.dp)
                                .graphicsLayer(remember(thirdBar) { PlayerButtonsLambda(thirdBar, 9) })
                                .background(Color(color.toULong()), CircleShape),
                        )
                    }
                }
            }
            else -> {
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Row {
                        // url is nullable; a null or whitespace-only value hides the URL button,
                        // so such a playlist shows only the reset button.
                        val url = (content as SavedPlaylist).url
                        val state = thirdState as MutableState<Boolean>
                        if (url != null && !url.isBlank()) {
                            // This click action is built anew on each recomposition and carries
                            // the view model, the packed value and the shared state.
                            TextButton(
                                onClick = StateUpdateAction(secondState as PlaylistExportViewModel, color, state, 5),
                                content = PlaylistComposables.urlButtonContent,
                            )
                        }
                        // remember without keys keeps the reset action from the first composition,
                        // so its onClick instance stays the same on later passes.
                        TextButton(
                            onClick = remember { StateResetAction(18, state) },
                            content = PlaylistComposables.resetButtonContent,
                        )
                    }
                }
            }
        }
    }
}
