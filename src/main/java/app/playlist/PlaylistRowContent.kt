/*
 * Composes one of three row contents, picked by the constructor used: a sort option row with an
 * icon, a settings action button, or a YouTube Music playlist row with artwork box, title,
 * subtitle and checkbox. Each constructor stores a fixed kind and puts its other arguments into
 * the untyped target and content fields, which invoke casts back according to kind. Every branch
 * first checks whether it may skip composition. The row branches then open layout nodes by hand
 * and must close each one with endNode in nesting order.
 */
package app.playlist

import app.ui.settings.SettingsActionCallback
import app.ui.settings.SettingsViewModel
import com.garvinor.app.data.music.YouTubePlaylistSummary
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class PlaylistRowContent : Function2<Composer, Int, Unit> {
    /**
     * Holds 0, 1 or 2, fixed by the constructor; it selects both the branch in invoke and how
     * target and content are cast.
     */
    private var kind = 0
    /**
     * For kind 0 it picks text weight, colors and icon; for kind 2 it is the checkbox's checked
     * value and picks the artwork colors; for kind 1 it is passed to PlaylistActionContent.
     */
    private var selected: Boolean = false
    /**
     * Holds the SortOption, the SettingsViewModel or the checkbox callback, matching kind.
     */
    private var target: Any? = null
    /**
     * Holds the MutableState<Boolean>, the Function0 callback or the YouTubePlaylistSummary,
     * matching kind.
     */
    private var content: Any? = null

    constructor(option: SortOption, selected: Boolean, content: MutableState<Boolean>) {
        this.kind = 0
        this.target = option
        this.selected = selected
        this.content = content
    }

    constructor(viewModel: SettingsViewModel, content: Function0<Unit>, selected: Boolean) {
        this.kind = 1
        this.target = viewModel
        this.content = content
        this.selected = selected
    }

    constructor(
        selected: Boolean,
        target: Function2<YouTubePlaylistSummary, Boolean, Unit>,
        content: YouTubePlaylistSummary,
    ) {
        this.kind = 2
        this.selected = selected
        this.target = target
        this.content = content
    }

    override fun invoke(composer: Composer, it: Int) {
        val isExpanded = this.selected
        val modifier = g0.n_2.b
        if (kind != 0) {
            if (kind == 1) {
                // Kind 1 wraps a SettingsActionCallback built from the view model, the callback
                // and 1, with PlaylistActionContent kind 1 as its content, so selected shows
                // "Sync" and otherwise "Restore".
                if ((it and 11) == 2 && composer.skipping) composer.skipToGroupEnd() else {
                    val config = target as SettingsViewModel
                    val content = content as Function0<Unit>
                    val action = SettingsActionCallback(config, content, 1)
                    Q.B0_2.k(
                        action, null, false, null, null, null, null, null, null,
                        c0.b_2.c(-711151926, composer, PlaylistActionContent(isExpanded, 1)),
                        composer, 805306368, 510,
                    )
                }
            } else if ((it and 11) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Row: artwork box, title/subtitle column, checkbox
                val rowModifier = androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 16, 12,
                )
                val centerVertically = g0.b_2.D
                val rowPolicy = A.r0_2.b(A.k_2.a, centerVertically, composer, 48)
                val rowHash = composer.compoundKeyHash
                val rowLocals = composer.currentCompositionLocalMap
                val rowMaterialized = g0.a_2.d(composer, rowModifier)
                val nodeFactory = F0.j.b
                // Checked once and reused for the row, box and column nodes below.
                val hasApplier = composer.applier is U.f_2
                if (!hasApplier) U.e_2.L()
                // Opens the row node. On first composition a node is created from nodeFactory, and
                // later compositions reuse the existing one. Its policy, locals, key hash and
                // modifier are applied before any child is composed.
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                val setPolicy = F0.j.f
                U.e_2.Z(composer, rowPolicy, setPolicy)
                val setLocals = F0.j.e
                U.e_2.Z(composer, rowLocals, setLocals)
                val setHash = F0.j.g
                // The key hash is written only when inserting or when it differs from the
                // remembered value, which saves a write on an unchanged node.
                if (composer.inserting || composer.rememberedValue() != rowHash) {
                    io.ktor.utils.io.a_2.w(rowHash, composer, rowHash, setHash)
                }
                val setModifier = F0.j.d
                U.e_2.Z(composer, rowMaterialized, setModifier)

                // The artwork box is a child node of the row, opened below and closed by the
                // endNode after its icon; its modifier is built from modifier with 40 and clipped
                // with G.e_2.b(10).
                val clipped = U0.l_2.p(androidx.compose.foundation.layout.d_2.l(modifier, 40), G.e_2.b(10))
                val background: Long
                // Each color branch opens its own keyed group, so a change of selected replaces
                // the group instead of reusing the other branch's slot.
                if (isExpanded) {
                    composer.startReplaceableGroup(1655077839)
                    background = (composer.consume(Q.e0_2.a) as Q.c0_2).c
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(1655079382)
                    background = (composer.consume(Q.e0_2.a) as Q.c0_2).H
                    composer.endReplaceableGroup()
                }
                val boxModifier = androidx.compose.foundation.a_2.b(clipped, background, n0.O.a)
                val boxPolicy = A.r_2.e(g0.b_2.x, false)
                val boxHash = composer.compoundKeyHash
                val boxLocals = composer.currentCompositionLocalMap
                val boxMaterialized = g0.a_2.d(composer, boxModifier)
                if (!hasApplier) U.e_2.L()
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                U.e_2.Z(composer, boxPolicy, setPolicy)
                U.e_2.Z(composer, boxLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != boxHash) {
                    io.ktor.utils.io.a_2.w(boxHash, composer, boxHash, setHash)
                }
                U.e_2.Z(composer, boxMaterialized, setModifier)
                val icon = d4.f_2.u()
                val iconTint: Long
                if (isExpanded) {
                    composer.startReplaceableGroup(-292118864)
                    iconTint = (composer.consume(Q.e0_2.a) as Q.c0_2).d
                } else {
                    composer.startReplaceableGroup(-292117266)
                    iconTint = (composer.consume(Q.e0_2.a) as Q.c0_2).s
                }
                composer.endReplaceableGroup()
                Q.s0_2.b(icon, null, null, iconTint, composer, 48, 4)
                composer.endNode()

                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(modifier, 14))
                if (!(1.0f > 0.0)) {
                    val message = io.ktor.utils.io.a_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                    throw IllegalArgumentException(message.toString())
                }
                // The text column gets a LayoutWeightElement built from 1.0f with fill set to
                // true, so it takes the row width left beside the box and the checkbox.
                val element = LayoutWeightElement(U0.d_2.t(1.0f, Float.MAX_VALUE), true)
                val columnPolicy = A.y_2.a(A.k_2.c, g0.b_2.F, composer, 0)
                val columnHash = composer.compoundKeyHash
                val columnLocals = composer.currentCompositionLocalMap
                val columnMaterialized = g0.a_2.d(composer, element)
                if (!hasApplier) U.e_2.L()
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                U.e_2.Z(composer, columnPolicy, setPolicy)
                U.e_2.Z(composer, columnLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != columnHash) {
                    io.ktor.utils.io.a_2.w(columnHash, composer, columnHash, setHash)
                }
                U.e_2.Z(composer, columnMaterialized, setModifier)
                val summary = content as YouTubePlaylistSummary
                Q.G2_2.b(
                    summary.title, null, 0L, 0L, null, T0.B_2.z, null, 0L, null, null, 0L, 0, false, 1, 0, null,
                    null, composer, 196608, 3072, 122846,
                )
                // Falls back in order: description, then author, then a fixed label. For example,
                // a playlist with no description but author "Mixes" shows "Mixes".
                val subtitle = summary.description ?: summary.author ?: "YouTube Music playlist"
                val subtitleStyle = (composer.consume(Q.M2_2.a) as Q.L2).l
                Q.G2_2.b(
                    subtitle, null, (composer.consume(Q.e0_2.a) as Q.c0_2).s, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 1, 0, null, subtitleStyle, composer, 0, 3072, 57338,
                )
                composer.endNode()

                // The checkbox callback is remembered. A new lambda is made only on first
                // composition (Composer.Empty) or when onClick or summary changed; otherwise the
                // same instance reaches the checkbox across recompositions.
                composer.startReplaceableGroup(1655123280)
                val onClick = target as Function2<YouTubePlaylistSummary, Boolean, Unit>
                val dirtyOnClick = composer.changed(onClick)
                val dirtySummary = composer.changed(summary)
                val dirtyAll = dirtyOnClick or dirtySummary
                var value = composer.rememberedValue()
                if (dirtyAll || value === Composer.Empty) {
                    // Binds summary, so the caller learns which playlist was toggled along with
                    // the new checked value.
                    value = { checked: Boolean -> onClick.invoke(summary, checked) }
                    composer.updateRememberedValue(value)
                }
                val onCheckedChange = value as Function1<Boolean, Unit>
                composer.endReplaceableGroup()
                // selected is the checked value; the endNode that follows closes the row opened at
                // the top of this branch.
                Q.K_2.a(isExpanded, onCheckedChange, null, false, null, null, composer, 0, 60)
                composer.endNode()
            }
        } else if ((it and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Row: option label, then the sort direction icon
            val rowModifier = androidx.compose.foundation.layout.a_2.j(
                androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 0.0f, 2, 1,
            )
            val rowPolicy = A.r0_2.b(A.k_2.f, g0.b_2.D, composer, 54)
            val rowHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = g0.a_2.d(composer, rowModifier)
            val nodeFactory = F0.j.b
            if (composer.applier !is U.f_2) U.e_2.L()
            // Kind 0 uses the same open, apply and close sequence as the playlist row, but with
            // one node and no nested children.
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
            U.e_2.Z(composer, rowPolicy, F0.j.f)
            U.e_2.Z(composer, rowLocals, F0.j.e)
            val setHash = F0.j.g
            if (composer.inserting || composer.rememberedValue() != rowHash) {
                io.ktor.utils.io.a_2.w(rowHash, composer, rowHash, setHash)
            }
            U.e_2.Z(composer, rowMaterialized, F0.j.d)
            // target holds the SortOption for kind 0. When selected, its label uses T0.B_2.A and
            // color a; otherwise it uses T0.B_2.y and color q.
            val label = (target as SortOption).label
            val style = (composer.consume(Q.M2_2.a) as Q.L2).k
            val weight = if (isExpanded) T0.B_2.A else T0.B_2.y
            val textColor: Long
            if (isExpanded) {
                composer.startReplaceableGroup(-140984595)
                textColor = (composer.consume(Q.e0_2.a) as Q.c0_2).a
            } else {
                composer.startReplaceableGroup(-140983345)
                textColor = (composer.consume(Q.e0_2.a) as Q.c0_2).q
            }
            composer.endReplaceableGroup()
            Q.G2_2.b(
                label, null, textColor, 0L, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                composer, 0, 0, 65498,
            )
            A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(modifier, 16))
            val expandedState = content as MutableState<Boolean>
            val icon: t0.f_2
            // Icon choice: selected with d4.f_2.e(expandedState) false gives L6.D_2.s(), selected
            // with it true gives L6.J_2.p(), and any unselected option shows the swap icon.
            if (isExpanded && !d4.f_2.e(expandedState)) {
                icon = L6.D_2.s()
            } else if (isExpanded && d4.f_2.e(expandedState)) {
                icon = L6.J_2.p()
            } else {
                // The swap icon is built once and cached
                var swapIcon = S3.a_2.n
                // The swap icon lives in the shared field S3.a_2.n. The first unselected row to
                // compose builds it under the name "Filled.SwapVert", and later rows and
                // recompositions reuse that same instance.
                if (swapIcon == null) {
                    val builder = t0.e_2("Filled.SwapVert", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = n0.X_2(n0.w_2.b)
                    val path = D7.t_2(4)
                    path.u(16.0f, 17.01f)
                    path.z(10.0f)
                    path.r(-2.0f)
                    path.A(7.01f)
                    path.r(-3.0f)
                    path.s(15.0f, 21.0f)
                    path.t(4.0f, -3.99f)
                    path.r(-3.0f)
                    path.k()
                    path.u(9.0f, 3.0f)
                    path.s(5.0f, 6.99f)
                    path.r(3.0f)
                    path.z(14.0f)
                    path.r(2.0f)
                    path.z(6.99f)
                    path.r(3.0f)
                    path.s(9.0f, 3.0f)
                    path.k()
                    // Adds the finished path with fill to the builder before building, so the
                    // cached icon carries that one filled path.
                    t0.e_2.a(builder, path.i, 0, fill)
                    swapIcon = builder.b()
                    S3.a_2.n = swapIcon
                }
                icon = swapIcon
            }
            val tint: Long
            // Selected rows tint the icon with theme color a; the others use color s passed
            // through n0.w_2.b with 0.7f.
            if (isExpanded) {
                composer.startReplaceableGroup(-74730485)
                tint = (composer.consume(Q.e0_2.a) as Q.c0_2).a
            } else {
                composer.startReplaceableGroup(-74579825)
                tint = n0.w_2.b((composer.consume(Q.e0_2.a) as Q.c0_2).s, 0.7f)
            }
            composer.endReplaceableGroup()
            Q.s0_2.b(icon, null, androidx.compose.foundation.layout.d_2.l(modifier, 18), tint, composer, 432, 0)
            composer.endNode()
        }
    }

}
