/*
 * Bundles six small behaviours behind one two-argument lambda, chosen by selector and fed by a
 * single payload plus an enabled flag. Selectors 0 to 2 are composable bodies: a track artwork box
 * with an optional playing indicator, an icon tinted from the color scheme, and a restore
 * confirmation text read from settings state. Selector 3 draws a dot in a draw scope. Selectors 4
 * and 5 search a character sequence from a start index and return the match position and length,
 * or null if nothing matches. The payload type each branch casts to must match its selector, and
 * the constructor that takes a MutableState fixes the selector at 2.
 */
package app.home.ui

import app.player.ui.PlayerScreens
import com.garvinor.app.data.generate.GeneratedTrack
import app.ui.settings.SettingsScreenState
import artwork.ArtworkKt
import drawing.DrawScope
import foundation.BoxMeasurePolicies
import geometry.Offset
import graphics.GraphicsKt
import material.ActionColors
import material.ActionDefaults
import material.ColorScheme
import material.ColorSchemeKt
import material.IconKt
import material.TextKt
import node.NodeSetters
import runtime.Applier
import runtime.Composer
import runtime.ComposerImpl
import runtime.ComposerKt
import runtime.MutableState
import runtime.StateHolder
import shape.RoundedShapes
import ui.Alignments
import ui.ComposedModifier
import ui.Modifiers
import util.DefaultIcons
import vector.ImageVector
import kotlin.jvm.internal.Lambda

/**
 * payload holds whatever the selected branch casts it to: a GeneratedTrack, ImageVector,
 * StateHolder, ActionColors, CharArray or list of strings. enabled switches the icon, color,
 * message or dot color, and in the search branches it is passed as ignoreCase.
 */
class PlaylistBackupLambda(
    private val selector: Int,
    private val payload: Any?,
    private val enabled: Boolean,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Branch 2 reads this MutableState through a cast to StateHolder, so the object passed in has
     * to be one.
     */
    constructor(state: MutableState, enabled: Boolean) : this(2, state, enabled)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (selector) {
            0 -> {
                val composer = p1 as Composer
                // Nothing changed and the composer may skip this group
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val skipping = composer as ComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return Unit
                    }
                }
                val empty = Modifiers.empty
                val boxModifier = androidx.compose.foundation.layout.d_2.l(empty, 52)
                val policy = BoxMeasurePolicies.boxPolicy(Alignments.center, false)
                val impl = composer as ComposerImpl
                val keyHash = impl.compositeKeyHash
                val localMap = impl.currentLocalMap()
                val materialized = ComposedModifier.materialize(composer, boxModifier)
                val nodeFactory = NodeSetters.factory
                // As in ComposableLambda, an applier that is not an Applier makes invalidApplier
                // run, followed by a NullPointerException.
                if (impl.applier !is Applier) {
                    ComposerKt.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                ComposerKt.setNodeValue(composer, policy, NodeSetters.setMeasurePolicy)
                ComposerKt.setNodeValue(composer, localMap, NodeSetters.setLocalMap)
                val setHash = NodeSetters.setCompositeKeyHash
                // The key hash is rewritten only for a new node or when the remembered value no
                // longer matches.
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setHash)
                }
                ComposerKt.setNodeValue(composer, materialized, NodeSetters.setModifier)
                val boxScope = androidx.compose.foundation.layout.b_2.a
                val data = payload as GeneratedTrack
                val title = data.name
                // When enabled, the icon comes from android.support.v4.media.a_2.e0(); otherwise
                // DefaultIcons.defaultIcon() is used.
                val icon =
                    if (enabled) android.support.v4.media.a_2.e0() else DefaultIcons.defaultIcon()
                val imageModifier = GraphicsKt.clip(
                    androidx.compose.foundation.layout.d_2.d(empty, 1.0f),
                    RoundedShapes.rounded(12),
                )
                // Artwork receives the track name, artwork URL and artist, plus the chosen icon
                // and a full-size modifier clipped to a 12-rounded shape.
                ArtworkKt.Artwork(title, data.artworkUrl, data.artist, icon, imageModifier, null, null, composer, 0, 96)
                // The indicator sits in its own replaceable group, which is opened and closed
                // whether or not enabled adds the indicator. end(false) closes this group before
                // end(true) closes the box node.
                impl.startReplaceableGroup(592269423)
                if (enabled) {
                    PlayerScreens.playingIndicator(
                        androidx.compose.foundation.layout.a_2.h(boxScope.a(empty, Alignments.bottomEnd), 3),
                        0L,
                        0L,
                        composer,
                        0,
                        6,
                    )
                }
                impl.end(false)
                impl.end(true)
                return Unit
            }

            1 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val skipping = composer as ComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return Unit
                    }
                }
                val impl: ComposerImpl
                val color: Long
                // Each branch opens a replaceable group under its own key before reading the color
                // scheme, and the single end(false) after the if closes whichever group was
                // opened. For example, enabled true yields the scheme's primary color.
                if (enabled) {
                    impl = composer as ComposerImpl
                    impl.startReplaceableGroup(-220338867)
                    color = (impl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                } else {
                    impl = composer as ComposerImpl
                    impl.startReplaceableGroup(-220337610)
                    color = (impl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                }
                impl.end(false)
                // payload is cast to ImageVector and drawn with the color chosen above.
                IconKt.Icon(payload as ImageVector, null, null, color, composer, 48, 4)
                return Unit
            }

            2 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val skipping = composer as ComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return Unit
                    }
                }
                val state = payload as StateHolder
                // A null pending count is shown as 0, giving for example "This will merge 0
                // playlist(s)..." when enabled.
                val count = (state.value as SettingsScreenState).pendingRestorePlaylistCount ?: 0
                // enabled selects the merge message; otherwise the replace message is shown, both
                // with the same count.
                val text = if (enabled) {
                    "This will merge $count playlist(s) from the local JSON file and reconnect automatic syncing."
                } else {
                    "This will replace your current data with $count playlist(s) and all settings from the backup file."
                }
                TextKt.Text(
                    text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 0, 0, 131070,
                )
                return Unit
            }

            3 -> {
                val drawScope = p1 as DrawScope
                val offset = (p2 as Offset).packedValue
                // The radius is half of ActionDefaults.dotSize converted to pixels, so the
                // circle's diameter equals the dot size. It is centred on the packed offset from
                // p2 and colored by the payload's ActionColors for the enabled state.
                DrawScope.drawCircle(
                    drawScope,
                    (payload as ActionColors).color(enabled, true),
                    drawScope.toPx(ActionDefaults.dotSize) / 2.0f,
                    offset,
                    120,
                )
                return Unit
            }

            4 -> {
                val sequence = p1 as CharSequence
                val startIndex = (p2 as Number).toInt()
                // Looks for any character of the payload array from startIndex, with enabled as
                // ignoreCase. A hit always has length 1; for example, "a,b" with [','] from index
                // 0 gives (1, 1).
                val index = sequence.indexOfAny(payload as CharArray, startIndex, enabled)
                return if (index >= 0) Pair(index, 1) else null
            }

            else -> {
                val sequence = p1 as CharSequence
                val startIndex = (p2 as Number).toInt()
                val list = payload as List<*>
                // Same contract as branch 4, but the payload is a list of strings and the returned
                // length is that of the string found.
                return findFirstMatch(sequence, list, startIndex, enabled)
            }
        }
    }

    // Returns the index of the first string of the list found at or after startIndex, with its length
    private fun findFirstMatch(
        sequence: CharSequence,
        list: List<*>,
        startIndex: Int,
        ignoreCase: Boolean,
    ): Pair<Int, Int>? {
        // With case-sensitive matching and exactly one string, a plain indexOf does the search;
        // for example, "ab" in "xxab" from 0 gives (2, 2).
        if (!ignoreCase && list.size == 1) {
            val single = list.single() as String
            val found = sequence.indexOf(single, startIndex, false)
            return if (found >= 0) Pair(found, single.length) else null
        }

        // Candidates run from startIndex, with negative values raised to 0, up to and including
        // the sequence length. An empty string in the list therefore matches at the first
        // candidate.
        val progression = startIndex.coerceAtLeast(0)..sequence.length
        if (sequence is String) {
            // Positions are tried in order, and at each position the list is tried in order. The
            // earliest position wins, and among strings starting there the first one listed wins;
            // for example, ["ab", "a"] on "xab" gives (1, 2).
            for (candidate in progression) {
                for (item in list) {
                    val s = item as String
                    if (s.regionMatches(0, sequence, candidate, s.length, ignoreCase)) {
                        return Pair(candidate, s.length)
                    }
                }
            }
        } else {
            for (candidate in progression) {
                for (item in list) {
                    val s = item as String
                    if (s.regionMatches(0, sequence, candidate, s.length, ignoreCase)) {
                        return Pair(candidate, s.length)
                    }
                }
            }
        }
        // This is also reached at once when startIndex exceeds the sequence length, because the
        // range is then empty.
        return null
    }
}
