/*
 * Lays out an artist's tags and bio as a three-argument composable function whose behaviour
 * depends on variant. Any variant other than 0 emits a column spaced by 8f. That column holds a
 * flow row of tags when artist.tags is non-empty, and a card holding the bio when the bio has
 * non-blank text. The flow row's content is a new ArtistChips with variant 0, which emits one chip
 * per tag for up to six tags. Each chip's click is a DeferredAction carrying the view model and
 * that tag.
 */
package app.ui.artist

import com.garvinor.app.data.model.ArtistPageData
import app.search2.DeferredAction
import app.ui.common.ArtistStateContent
import app.ui.labels.LabelContent
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.Columns
import layout.FlowRows
import material.Cards
import material.ChipStyle
import material.Chips
import material.Palette
import material.PaletteLocal
import node.NodeOps
import runtime.Composables
import runtime.EmptyMarker
import runtime.MutableValue
import runtime.NodeApplier
import runtime.Policies
import runtime.UiComposer
import runtime.UiComposerImpl
import shape.Corners
import ui.Alignments
import ui.Modifier2
import ui.Modifiers

/**
 * Artist page content: variant 0 renders the genre chips, any other variant the column with tags and bio.
 */
class ArtistChips(
    val artist: ArtistPageData,
    val viewModel: GenreExplorerViewModel,
    val variant: Int
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(scope: Any?, rawComposer: Any?, changed: Any?): Any? {
        val composer = rawComposer as UiComposer
        val flags = (changed as Number).toInt()
        when (variant) {
            0 -> {
                // Nothing changed and the composer may skip this group
                if ((flags and 0x51) == 16) {
                    val impl = composer as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return Unit
                    }
                }
                // take(6) keeps at most the first six tags; with no tags the loop runs zero times
                // and nothing is emitted.
                val displayTags = artist.tags.take(6)
                for (genre in displayTags) {
                    val onClick = DeferredAction(viewModel, 25, genre)
                    // The label lambda is remembered under a fixed key and wraps LabelContent for
                    // this genre.
                    val label = ComposableLambdas.remember(-1805420532, composer, LabelContent(genre, 16))
                    val shape = Corners.rounded(12f)
                    val chipHeight = ChipStyle.height
                    // Chip colors start from the current Palette's chipContainer.
                    val colors = ChipStyle.colors(
                        ((composer as UiComposerImpl).consume(PaletteLocal.local) as Palette).chipContainer,
                        0L,
                        composer,
                        254
                    )
                    Chips.chip(onClick, label, null, false, null, null, shape, colors, null, null, null, composer, 48, 0, 1852)
                }
                return Unit
            }

            else -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return Unit
                    }
                }
                val spacing = 8f
                val arrangement = Arrangements.spacedBy(spacing)
                val base = Modifier2.base
                // Column node holding tags and bio
                val policy = Columns.columnPolicy(arrangement, Alignments.columnAlign, composer, 6)
                val impl = composer as UiComposerImpl
                val keyHash = impl.compoundKeyHash
                val locals = impl.currentLocals()
                val modifier = Modifiers.materialize(composer, base)
                val factory = NodeOps.factory
                if (impl.applier !is NodeApplier) {
                    Composables.invalidApplier()
                }
                // Node setup follows the same order as the boxes in ArtistButtons: start, create
                // or reuse, then set policy, locals, key hash and modifier.
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Composables.setNodeValue(composer, policy, NodeOps.setMeasurePolicy)
                Composables.setNodeValue(composer, locals, NodeOps.setLocals)
                val setKeyHash = NodeOps.setKeyHash
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
                }
                Composables.setNodeValue(composer, modifier, NodeOps.setModifier)

                // Tags
                impl.startGroup(-1116738391)
                if (artist.tags.isNotEmpty()) {
                    val mainSpacing = Arrangements.spacedBy(spacing)
                    val crossSpacing = Arrangements.spacedBy(6f)
                    // The row gets a modifier built from 1.0f, spaces items by 8f along the main
                    // axis and 6f across, and composes the variant-0 ArtistChips as its content.
                    FlowRows.flowRow(
                        androidx.compose.foundation.layout.d_2.e(base, 1.0f),
                        mainSpacing,
                        crossSpacing,
                        0,
                        0,
                        null,
                        ComposableLambdas.remember(-298755009, composer, ArtistChips(artist, viewModel, 0)),
                        composer,
                        1573302,
                        56
                    )
                }
                impl.end(false)

                // Artist description
                impl.startGroup(-1116697720)
                val bio = artist.bio
                // A null bio and a bio of only whitespace are both skipped, leaving the group
                // empty.
                if (bio != null && !bio.isBlank()) {
                    impl.startGroup(-1116697778)
                    var remembered = impl.rememberedValue()
                    // On first composition the slot holds EmptyMarker.value, so a MutableValue
                    // starting at false is created once and stored; later compositions get that
                    // same instance back, which keeps the expanded flag across recompositions.
                    if (remembered === EmptyMarker.value) {
                        remembered = Composables.stateOf(false, Policies.structural)
                        impl.updateRememberedValue(remembered)
                    }
                    val isExpanded = remembered as MutableValue
                    impl.end(false)
                    val shape = Corners.rounded(20f)
                    val colors = Cards.colors(
                        ((composer as UiComposerImpl).consume(PaletteLocal.local) as Palette).cardContainer,
                        0L,
                        composer,
                        14
                    )
                    // The card's content is ArtistStateContent, which receives the artist and the
                    // shared isExpanded state.
                    Cards.card(
                        androidx.compose.foundation.layout.d_2.e(base, 1.0f),
                        shape,
                        colors,
                        null,
                        null,
                        ComposableLambdas.remember(1285478147, composer, ArtistStateContent(artist, 18, isExpanded)),
                        composer,
                        196614,
                        24
                    )
                }
                impl.end(false)
                // end(true) closes the column node once both section groups have ended.
                impl.end(true)
                return Unit
            }
        }
    }
}
