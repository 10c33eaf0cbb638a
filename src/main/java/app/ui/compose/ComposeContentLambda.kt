/*
 * Holds a kind number, one value in target, one in extra and an integer key, and turns a later
 * invoke(composer, changed) into one of twenty-two composable calls. Most kinds forward target and
 * extra to a single callee and treat key as that callee's changed mask, setting bit 0 and passing
 * it through updateChangedFlags. Kind 0 instead passes key as an item index and does its own skip
 * check. Kind 10 emits a row layout node directly and fills it with navigation tabs, using key as
 * the selected index and extra as the selection callback. Both constructors store the same three
 * values and differ only in argument order.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.ProvideAndroidCompositionLocals
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import catalog.CatalogItem
import com.garvinor.app.data.local.db.RecommendationExclusionEntity
import components.InfoLine
import components.LabeledAction
import details.DetailsPanel
import details.DetailsState
import details.ItemDetails
import effects.DrawingBox
import entries.EntryDetails
import exclusions.ExclusionRow
import forms.TextInputDialog
import hosts.ContentHost
import icons.tabIconSecond
import icons.tabIconThird
import model.ItemModel
import model.SectionModel
import navigation.BottomTab
import navigation.NavTabItem
import panes.PaneContent
import panes.PaneScope
import rows.DetailRow
import selection.SelectionList
import selectionui.SelectionController
import shared.CatalogItemCard
import shared.cachedHomeIcon
import textui.InlineContentHost
import textui.SelectionMenuArea

/**
 * Compose lambda body selected by [kind].
 */
@Suppress("UNCHECKED_CAST")
internal class ComposeContentLambda(
    private val target: Any?,
    private val key: Int,
    private val extra: Any?,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Takes extra before key. The two constructor signatures differ in where the Int sits, so the
     * argument types at the call site pick which one runs.
     */
    constructor(target: Any?, extra: Any?, key: Int, kind: Int) : this(target, key, extra, kind)

    /**
     * Only kinds 0 and 10 read the incoming changed value, for their skip checks; every other
     * branch uses key as the mask.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Composes unless the low two bits of changed equal 2 while the composer is
                // skipping. Example: changed 2 with skipping true skips to the group end, while
                // changed 3, or skipping false, calls content with key as the index and mask 0.
                if (changed and 3 != 2 || !composer.skipping) {
                    (target as ItemProvider).content(key, extra, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Here key serves as the mask: bit 0 is set first and updateChangedFlags then
            // normalizes it, so a key of 0 arrives as updateChangedFlags(1).
            1 -> SelectionList(
                target as List<Any?>,
                extra as Collection<Any?>,
                composer,
                updateChangedFlags(key or 1),
            )
            2 -> DetailsPanel(target as DetailsState, extra as () -> Unit, composer, updateChangedFlags(key or 1))
            3 -> ItemDetails(target as ItemModel, extra as (Any?) -> Unit, composer, updateChangedFlags(key or 1))
            4 -> ProvideAndroidCompositionLocals(
                target as AndroidComposeView,
                extra as Function2<Composer, Int, Unit>,
                composer,
                updateChangedFlags(key or 1),
            )
            5 -> InlineContentHost(
                target as AnnotatedString,
                extra as List<Any?>,
                composer,
                updateChangedFlags(key or 1),
            )
            6 -> SelectionMenuArea(
                target as SelectionController,
                extra as Function2<Composer, Int, Unit>,
                composer,
                updateChangedFlags(key or 1),
            )
            7 -> CatalogItemCard(target as CatalogItem, extra as () -> Unit, composer, updateChangedFlags(key or 1))
            8 -> ExclusionRow(
                target as RecommendationExclusionEntity,
                extra as () -> Unit,
                composer,
                updateChangedFlags(key or 1),
            )
            9 -> TextInputDialog(
                target as () -> Unit,
                extra as (Any?) -> Unit,
                composer,
                updateChangedFlags(key or 1),
            )
            10 -> {
                // Mask 11 keeps bits 0, 1 and 3, so the row is skipped only when bit 1 alone
                // survives. Changed 2 or 6 skips if the composer is skipping, while changed 3 or
                // 10 composes the row.
                if (changed and 11 == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    // Returning here skips the node start below, so a skipped pass emits no node.
                    return
                }
                // Row of navigation tabs; [key] is the selected tab index.
                val padding = 8.dp
                val modifier = androidx.compose.foundation.layout.a_2.i(Modifier, padding, padding)
                // Children are placed horizontally 6 dp apart and aligned to the top.
                val measurePolicy = rowMeasurePolicy(Arrangement.spacedBy(6.dp), Alignment.Top, composer, 54)
                // The key hash and composition locals are read before the node is started and are
                // written into the node further down.
                val compositeKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materializeModifier(modifier)
                val factory = ComposeUiNode.Constructor
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                // Must be matched by the endNode at the end of this branch. Between the two calls,
                // the composer creates a fresh ComposeUiNode on insertion and reuses the existing
                // one otherwise.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                // The measure policy, locals, key hash and modifier are set only after the node
                // exists, because Updater writes to the current node.
                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                // The key-hash call runs on insertion, or when the remembered value differs from
                // the current hash; otherwise it is not made.
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    io.ktor.utils.io.a_2.w(compositeKeyHash, composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                // One replaceable group wraps the whole tab loop, and each tab opens its own
                // nested group for the remembered click handler.
                composer.startReplaceableGroup(-1753115971)
                (target as List<BottomTab>).forEachIndexed { index, tab ->
                    composer.startReplaceableGroup(694090130)
                    // composer.changed(index) runs on every pass to keep the slot table in step. A
                    // new click lambda is built only when the index differs from last time or
                    // nothing is remembered yet.
                    val indexChanged = composer.changed(index)
                    var onClick = composer.rememberedValue()
                    if (indexChanged || onClick === Composer.Empty) {
                        val onTabSelected = extra as (Int) -> Unit
                        // The lambda captures the index, so tapping the third tab calls the
                        // selection callback with 2.
                        onClick = { onTabSelected(index) }
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceableGroup()
                    val label = tab.label
                    // Icons are chosen by enum ordinal, and an ordinal above 2 throws
                    // NoWhenBranchMatchedException.
                    val icon = when (tab.ordinal) {
                        0 -> {
                            // Home icon is built once and cached.
                            var home = cachedHomeIcon
                            // Built on first use at 24 by 24 dp with a matching viewport and a
                            // solid black fill, then stored in cachedHomeIcon so later
                            // compositions reuse it without rebuilding the path.
                            if (home == null) {
                                val builder = ImageVector.Builder(
                                    name = "Filled.Home",
                                    defaultWidth = 24.dp,
                                    defaultHeight = 24.dp,
                                    viewportWidth = 24f,
                                    viewportHeight = 24f,
                                    autoMirror = false,
                                )
                                val fill = SolidColor(Color.Black)
                                val path = PathBuilder()
                                path.moveTo(10f, 20f)
                                path.verticalLineToRelative(-6f)
                                path.horizontalLineToRelative(4f)
                                path.verticalLineToRelative(6f)
                                path.horizontalLineToRelative(5f)
                                path.verticalLineToRelative(-8f)
                                path.horizontalLineToRelative(3f)
                                path.lineTo(12f, 3f)
                                path.lineTo(2f, 12f)
                                path.horizontalLineToRelative(3f)
                                path.verticalLineToRelative(8f)
                                path.close()
                                // path.nodes carries the commands recorded above, drawn with the
                                // default fill type.
                                builder.addPath(pathData = path.nodes, pathFillType = DefaultFillType, fill = fill)
                                home = builder.build()
                                cachedHomeIcon = home
                            }
                            home
                        }
                        1 -> tabIconSecond()
                        2 -> tabIconThird()
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // A tab shows as selected when key equals its index. For example, key 1
                    // highlights the second tab, and a key outside the list highlights none.
                    NavTabItem(0, composer, onClick as () -> Unit, label, icon, key == index)
                }
                // The outer group is closed before the node, mirroring in reverse the order in
                // which they were opened.
                composer.endReplaceableGroup()
                composer.endNode()
            }
            11 -> android.support.v4.media.a_2.H(
                target as SectionModel,
                extra as Function2<Composer, Int, Unit>,
                composer,
                updateChangedFlags(key or 1),
            )
            12 -> ProvideTextStyle(
                target as TextStyle,
                extra as Function2<Composer, Int, Unit>,
                composer,
                updateChangedFlags(key or 1),
            )
            13 -> {
                // The values are copied into a new array before being spread as the vararg, so the
                // callee never receives the stored array itself.
                val values = target as Array<ProvidedValue<*>>
                CompositionLocalProvider(
                    values.copyOf(values.size),
                    extra as Function2<Composer, Int, Unit>,
                    composer,
                    updateChangedFlags(key or 1),
                )
            }
            14 -> CompositionLocalProvider(
                target as ProvidedValue<*>,
                extra as Function2<Composer, Int, Unit>,
                composer,
                updateChangedFlags(key or 1),
            )
            // Bit 0 is set after updateChangedFlags here rather than before, and extra is passed
            // as the lambda's own first argument.
            15 -> (target as ComposableLambdaImpl).invoke(extra, composer, updateChangedFlags(key) or 1)
            // extra is passed as Content's single value parameter on the host held in target.
            16 -> (target as ContentHost).Content(extra, composer, updateChangedFlags(key or 1))
            17 -> DrawingBox(target as Modifier, extra as (Any?) -> Unit, composer, updateChangedFlags(key or 1))
            // extra must hold a PaneScope, which becomes Render's first parameter.
            18 -> (target as PaneContent).Render(extra as PaneScope, composer, updateChangedFlags(key or 1))
            19 -> DetailRow(target as EntryDetails, extra as () -> Unit, composer, updateChangedFlags(key or 1))
            20 -> LabeledAction(target as String, extra as () -> Unit, composer, updateChangedFlags(key or 1))
            else -> InfoLine(target as String, extra as String, composer, updateChangedFlags(key or 1))
        }
    }
}
