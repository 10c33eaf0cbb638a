/*
 * Implements seven composable content bodies behind one four-argument function, with [variant]
 * choosing the body and [target] and [extra] supplying its data. Variant 0 draws the last visible
 * entry equal to the one passed in. Variants 1, 2, 3 and the fallback branch draw the list item at
 * an index from [target] with a callback built around [extra]. Variants 4 and 5 draw settings rows
 * at a given position. The list and settings branches first fold their arguments into change bits
 * and may return early without drawing; most branches open a group with W and close it with
 * r(false).
 */
package app.ui.compose2

import Q.c0_2
import Q.e0_2
import U.T0_2
import actions.SelectCallback
import android.content.Context
import callbacks.ItemCallback
import cards.CardItem
import cardviews.CardViewsKt
import chips.ChipsKt
import com.garvinor.app.data.local.db.RecommendationExclusionEntity
import entries.EntryItem
import exclusions.ExclusionComponentsKt
import model.LabeledItem
import n0.X_2
import selection.SelectionController
import settings.ContextAction
import settings.ExclusionListController
import settings.ItemListController
import settings.ItemPosition
import settings.LauncherAction
import app.ui.settings.SettingsComponentsKt
import app.ui.settings.SettingsViewModel

/** Several composable content lambdas sharing one class; [variant] selects the body. */
class MultiSectionLambda(
    val target: Any?,
    val variant: Int,
    val extra: Any?,
) : Z6.e_2<Any?, Any?, Any?, Any?, Any?> {

    override fun i(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return when (variant) {
            0 -> {
                val scope = p1 as t.h_2
                val entry = p2 as B3.m_2
                val composer = p3 as U.o_2
                (p4 as Number).toInt()
                // [extra] must be a T0_2 whose value is a List; entries are matched by equality,
                // so when none matches nothing is drawn on this pass.
                val entries = (extra as T0_2<*>).value as List<*>
                // Last occurrence of the entry in the visible list
                val lastEntry = entries.lastOrNull { it == entry } as B3.m_2?
                if (lastEntry != null) {
                    // The content lambda is built under a fixed integer key around lastEntry, the
                    // constant 7 and scope; [target] must be a d0.c_2 or null for the call below.
                    val content = c0.b_2.b(-1425390790, composer, A.w_2(lastEntry, 7, scope))
                    x0.c_2.c(lastEntry, target as d0.c_2?, content, composer, 456)
                }
                Unit
            }
            1 -> {
                val itemScope = p1 as B.c_2
                val index = (p2 as Number).toInt()
                val composer = p3 as U.o_2
                val changed = (p4 as Number).toInt()
                // Change flags: 2/4 for the item scope, 16/32 for the index
                val dirty = if ((changed and 6) == 0) {
                    (if (!(composer as U.s_2).g(itemScope)) 2 else 4) or changed
                } else {
                    changed
                }
                // The mask 0x93 keeps bits 0, 1, 4 and 7, so the early return is possible only
                // when those read exactly 2, 16 and 128. E.g. changed = 128 with g and e both
                // false gives 128|2|16 = 146, and if A() then returns true, P() is called and
                // nothing is drawn; changed = 0 can never reach 146 and always draws.
                if (((if ((changed and 0x30) == 0) dirty or (if ((composer as U.s_2).e(index)) 32 else 16) else dirty) and 0x93) == 146) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // index must lie within [target], a List of LabeledItem, or the lookup throws.
                val item = (target as List<*>)[index] as LabeledItem
                val composerImpl = composer as U.s_2
                // This group is closed by r(false) after the chip, so the two calls must stay
                // paired on this path.
                composerImpl.W(392303441)
                val label = item.label
                val onClick = SelectCallback(extra as SelectionController?, 7, item)
                val modifier = B.c_2.a(itemScope, g0.n_2.b)
                ChipsKt.chip(label, item.info, onClick, modifier, composerImpl, 0, 0)
                composerImpl.r(false)
                Unit
            }
            // Same change-bit logic as variant 1, with the item read as an EntryItem and given an
            // ItemCallback with the constant 2 over an ItemListController.
            2 -> {
                val itemScope = p1 as B.c_2
                val index = (p2 as Number).toInt()
                val composer = p3 as U.o_2
                val changed = (p4 as Number).toInt()
                val dirty = if ((changed and 6) == 0) {
                    changed or (if (!(composer as U.s_2).g(itemScope)) 2 else 4)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if ((composer as U.s_2).e(index)) 32 else 16) else dirty) and 0x93) == 146) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                val item = (target as List<*>)[index] as EntryItem
                val composerImpl = composer as U.s_2
                composerImpl.W(957997155)
                x0.c_2.h(item, ItemCallback(extra as ItemListController?, 2, item), composerImpl, 0)
                composerImpl.r(false)
                Unit
            }
            // Same structure again for RecommendationExclusionEntity rows, with an ItemCallback
            // built from an ExclusionListController and the constant 3.
            3 -> {
                val itemScope = p1 as B.c_2
                val index = (p2 as Number).toInt()
                val composer = p3 as U.o_2
                val changed = (p4 as Number).toInt()
                val dirty = if ((changed and 6) == 0) {
                    changed or (if (!(composer as U.s_2).g(itemScope)) 2 else 4)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if ((composer as U.s_2).e(index)) 32 else 16) else dirty) and 0x93) == 146) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                val entity = (target as List<*>)[index] as RecommendationExclusionEntity
                val composerImpl = composer as U.s_2
                composerImpl.W(-992572948)
                ExclusionComponentsKt.exclusionRow(
                    entity,
                    ItemCallback(extra as ExclusionListController?, 3, entity),
                    composerImpl,
                    0
                )
                composerImpl.r(false)
                Unit
            }
            4 -> {
                val index = (p1 as Number).toInt()
                val position = p2 as ItemPosition
                val composer = p3 as U.o_2
                val changed = (p4 as Number).toInt()
                // Here p1 is the row index and p2 its ItemPosition; index bits sit in 1 to 3 (2
                // when e(index) returns false, 4 when true) and position bits in 4 to 6 (32 when
                // g(position) returns true, 16 otherwise), each computed only if the caller left
                // that field clear.
                var dirty = if ((changed and 0xe) == 0) {
                    changed or (if (!(composer as U.s_2).e(index)) 2 else 4)
                } else {
                    changed
                }
                if ((changed and 0x70) == 0) {
                    dirty = dirty or (if ((composer as U.s_2).g(position)) 32 else 16)
                }
                // 0x2db keeps bits 0, 1, 3, 4, 6, 7 and 9, and 146 needs exactly bits 1, 4 and 7;
                // e.g. changed = 128 with e(0) false and g false gives 130 and then 146.
                if ((dirty and 0x2db) == 146) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                val viewModel = extra as SettingsViewModel?
                val context = target as Context?
                val icon: t0.f_2
                val title: String
                val subtitle: String
                val containerColor: Long
                val contentColor: Long
                val onClick: ContextAction
                val itemChanged: Int
                val composerImpl = composer as U.s_2
                // Only indexes 0 and 1 produce a row; any other index opens and immediately closes
                // its own group and draws nothing.
                if (index != 0) {
                    if (index != 1) {
                        composerImpl.W(516924008)
                        composerImpl.r(false)
                        return Unit
                    }
                    composerImpl.W(-2061560863)
                    icon = S3.a_2.n()
                    // Both colours come from the value read through composerImpl.l, using fields l
                    // and m for this row and c and d for row 0.
                    val colorScheme = e0_2.a
                    containerColor = (composerImpl.l(colorScheme) as c0_2).l
                    contentColor = (composerImpl.l(colorScheme) as c0_2).m
                    onClick = ContextAction(1, viewModel, context)
                    title = "More From Us"
                    subtitle = "Join @SampleNewsChannel on Telegram"
                    // Shifting by 18 moves the position bits 4 to 6 (mask 0x70) to bits 22 to 24
                    // (mask 0x1c00000); e.g. dirty = 146 keeps only 16, which becomes 0x400000,
                    // then the fixed 0x6c00 is added.
                    itemChanged = ((dirty shl 18) and 0x1c00000) or 0x6c00
                } else {
                    composerImpl.W(-2061587992)
                    // Build the send icon once and cache it
                    var sendIcon = d4.f_2.a
                    if (sendIcon == null) {
                        // The seven path nodes below are added in order to one list, which
                        // t0.e_2.a attaches to the builder together with the fill before b()
                        // produces the icon stored in d4.f_2.a.
                        val builder = t0.e_2("AutoMirrored.Filled.Send", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96)
                        val fillType = t0.G_2.a
                        val fill = X_2(n0.w_2.b)
                        val path = ArrayList<Any?>(32)
                        path.add(t0.n_2(2.01f, 21.0f))
                        path.add(t0.m_2(23.0f, 12.0f))
                        path.add(t0.m_2(2.01f, 3.0f))
                        path.add(t0.m_2(2.0f, 10.0f))
                        path.add(t0.u_2(15.0f, 2.0f))
                        path.add(t0.u_2(-15.0f, 2.0f))
                        path.add(t0.j.c)
                        t0.e_2.a(builder, path, 0, fill)
                        sendIcon = builder.b()
                        d4.f_2.a = sendIcon
                    }
                    icon = sendIcon
                    val colorScheme = e0_2.a
                    containerColor = (composerImpl.l(colorScheme) as c0_2).c
                    contentColor = (composerImpl.l(colorScheme) as c0_2).d
                    onClick = ContextAction(0, viewModel, context)
                    title = "Updates & Support"
                    subtitle = "Join @DemoUpdatesGroup on Telegram"
                    itemChanged = ((dirty shl 18) and 0x1c00000) or 0x6c00
                }
                SettingsComponentsKt.settingsItem(
                    icon,
                    containerColor,
                    contentColor,
                    title,
                    subtitle,
                    false,
                    onClick,
                    position,
                    composerImpl,
                    itemChanged,
                    32
                )
                // Closes whichever of the two row groups was opened above.
                composerImpl.r(false)
                Unit
            }
            5 -> {
                (p1 as Number).toInt()
                val position = p2 as ItemPosition
                val composer = p3 as U.o_2
                var changed = (p4 as Number).toInt()
                if ((changed and 0x70) == 0) {
                    changed = changed or (if ((composer as U.s_2).g(position)) 32 else 16)
                }
                // Only the position field is computed here; 0x2d1 with 144 requires bits 4 and 7
                // set and bits 0, 6 and 9 clear, e.g. changed = 128 with g false gives 144.
                if ((changed and 0x2d1) == 144) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                val icon = x0.c_2.A()
                val colorScheme = e0_2.a
                val composerImpl = composer as U.s_2
                // Unlike the other row branches no group is opened; the launcher action wraps
                // [target] as d.g_2, [extra] as SettingsViewModel and the constant 2, and the same
                // shift and or build the flags.
                SettingsComponentsKt.settingsItem(
                    icon,
                    (composerImpl.l(colorScheme) as c0_2).h,
                    (composerImpl.l(colorScheme) as c0_2).i,
                    "Import Playlist from File",
                    "M3U, M3U8, or CSV exports (Spotify, Soundiiz, Apple Music)",
                    false,
                    LauncherAction(target as d.g_2<*, *>?, extra as SettingsViewModel?, 2),
                    position,
                    composer,
                    ((changed shl 18) and 0x1c00000) or 0x6c00,
                    32
                )
                Unit
            }
            else -> {
                val itemScope = p1 as B.c_2
                val index = (p2 as Number).toInt()
                val composer = p3 as U.o_2
                val changed = (p4 as Number).toInt()
                val dirty = if ((changed and 6) == 0) {
                    changed or (if (!(composer as U.s_2).g(itemScope)) 2 else 4)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if ((composer as U.s_2).e(index)) 32 else 16) else dirty) and 0x93) == 146) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // [target] must be a List of CardItem and index must lie within it.
                val item = (target as List<*>)[index] as CardItem
                val composerImpl = composer as U.s_2
                composerImpl.W(241951538)
                // Two nested groups open here; the first r(false) below closes the inner one once
                // the callback is settled, and the second closes the outer one after cardView.
                composerImpl.W(839092748)
                val onItemClick = extra as Function2<*, *, *>?
                val invalid = composerImpl.g(onItemClick) or composerImpl.g(item)
                // Reuse the remembered click callback unless its inputs changed
                var remembered = composerImpl.K()
                // A new ItemCallback with the constant 26 is created and stored through g0 when g
                // reports true for either the handler or the item, or when K() returns the U.n_2.a
                // marker; otherwise the stored object is reused, so cardView gets the same onClick
                // instance between passes.
                if (invalid || remembered == U.n_2.a) {
                    remembered = ItemCallback(onItemClick, 26, item)
                    composerImpl.g0(remembered)
                }
                val onClick = remembered as Z6.a_2<*>?
                composerImpl.r(false)
                CardViewsKt.cardView(item, onClick, composerImpl, 0)
                composerImpl.r(false)
                Unit
            }
        }
    }
}
