/*
 * Provides the icon content for a follow or unfollow button. Kind 0 draws the add-person icon, and
 * any other kind draws the remove-person icon. Each icon's description includes the user's name.
 */
package app.search2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import app.search3.SearchRequest

class FollowToggleIcon(
    private val user: SearchRequest,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // Draws the icon unless the masked flags equal 0b0010 (no input changed, no forced
            // pass) while the composer is skipping; in that case the whole group is skipped.
            0 -> if ((changed and 0b1011) != 0b0010 || !composer.skipping) {
                Icon(Icons.Filled.PersonAdd, "Follow " + user.name + " on Last.fm", null, 0L, composer, 0, 12)
            } else {
                composer.skipToGroupEnd()
            }
            else -> if ((changed and 0b1011) != 0b0010 || !composer.skipping) {
                Icon(Icons.Filled.PersonRemove, "Unfollow " + user.name + " on Last.fm", null, 0L, composer, 0, 12)
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
