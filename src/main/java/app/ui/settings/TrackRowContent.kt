/*
 * Composable that passes its row arguments to labeledIcon when caseIndex is 0, and to optionTile
 * otherwise.
 */
package app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
fun TrackRowContent(
    caseIndex: Int,
    modifier: ImageVector,
    trackId: Long,
    albumId: Long,
    title: String,
    artist: String,
    selected: Boolean,
    callbacks: Any?,
    content: Any
) {
    // content must be a () -> Unit for index 0 and a (Boolean) -> Unit otherwise. Any other value
    // throws ClassCastException.
    when (caseIndex) {
        0 -> labeledIcon(
            modifier, trackId, albumId, title, artist, selected,
            content as (kotlin.jvm.functions.Function0<kotlin.Unit>), callbacks
        )
        else -> optionTile(
            modifier, trackId, albumId, title, artist, selected,
            content as (kotlin.jvm.functions.Function1<kotlin.Boolean, kotlin.Unit>), callbacks
        )
    }
}
