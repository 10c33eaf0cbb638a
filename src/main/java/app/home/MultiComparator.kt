/*
 * Orders lists of different element types, with target supplying the context each ordering needs:
 * pinned friends, a button toggle group, installed package names, artist scores, per-track scores,
 * a preferred client, or the scrobble service. Each branch casts both elements and target to the
 * types it expects, so a kind paired with mismatched objects throws ClassCastException on the
 * first compare. Most branches reduce each element to a key and hand the pair to
 * CompareUtils.compareItems.
 */
package app.home

import android.media.session.PlaybackState
import app.playlist3.InnerTubeClient
import app.playlist3.PlayerClient
import app.recommendation.ArtistScores
import com.garvinor.app.data.generate.GeneratedTrack
import app.scrobble.SessionHolder
import app.ui.settings.InstalledAppEntry
import app.util.CompareUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.garvinor.app.data.model.FriendEntry
import com.garvinor.app.service.MediaScrobbleListenerService
import java.util.Comparator
import java.util.Locale

// One comparator class serving several orderings; [kind] picks which one applies.
class MultiComparator(
    private val kind: Int,
    private val target: Any?,
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            0 -> {
                val state = target as HomeUiState
                val leftFriend = a as FriendEntry
                val rightFriend = b as FriendEntry
                // The key is whether each friend's name is in pinnedFriends; the right element's
                // key is passed first, the reverse of the final branch's argument order.
                CompareUtils.compareItems(rightFriend.name in state.pinnedFriends, leftFriend.name in state.pinnedFriends)
            }

            1 -> {
                val left = a as MaterialButton
                val right = b as MaterialButton
                val group = target as MaterialButtonToggleGroup
                // Buttons compare by H first, then by isPressed with unpressed before pressed
                // since false sorts below true, then by position in the group; for example, equal
                // H, both unpressed, at indices 2 and 0 gives a positive result.
                when {
                    left.H != right.H -> left.H.compareTo(right.H)
                    left.isPressed != right.isPressed -> left.isPressed.compareTo(right.isPressed)
                    else -> group.indexOfChild(left).compareTo(group.indexOfChild(right))
                }
            }

            2 -> {
                val installedPackages = target as Set<String>
                val leftApp = a as InstalledAppEntry
                val rightApp = b as InstalledAppEntry
                // The key is whether the package name is in the set; arguments go right-first, as
                // in branch 0.
                CompareUtils.compareItems(rightApp.packageName in installedPackages, leftApp.packageName in installedPackages)
            }

            3 -> {
                // Names are trimmed and lowercased with the root locale before lookup, so " Rock"
                // and "rock" share a score; a null scores object or a missing name counts as 0.0.
                val scores = target as ArtistScores?
                val leftScore = scores?.scores?.get((a as String).trim().lowercase(Locale.ROOT)) ?: 0.0
                val rightScore = scores?.scores?.get((b as String).trim().lowercase(Locale.ROOT)) ?: 0.0
                CompareUtils.compareItems(rightScore, leftScore)
            }

            4 -> {
                val scoreByLookupKey = target as Map<String, Double>
                val leftName = (a as GeneratedTrack).lookupKey()
                val rightName = (b as GeneratedTrack).lookupKey()
                // Tracks missing from the map score 0.0, so they tie with tracks whose score is
                // exactly zero.
                CompareUtils.compareItems(scoreByLookupKey[rightName] ?: 0.0, scoreByLookupKey[leftName] ?: 0.0)
            }

            5 -> {
                val client = target as InnerTubeClient
                val left = a as PlayerClient
                val right = b as PlayerClient
                // The key is whether the client name equals the target client's name.
                CompareUtils.compareItems(
                    right.clientName == client.clientName,
                    left.clientName == client.clientName,
                )
            }

            else -> {
                val service = target as MediaScrobbleListenerService
                val leftState = a as SessionHolder
                val rightState = b as SessionHolder
                // Sessions compare by the service's sort key for their playback state code, passed
                // left-first; a controller with no playback state passes null to sortKeyFor.
                CompareUtils.compareItems(
                    service.sortKeyFor(leftState.controller.playbackState?.state),
                    service.sortKeyFor(rightState.controller.playbackState?.state),
                )
            }
        }
    }
}
