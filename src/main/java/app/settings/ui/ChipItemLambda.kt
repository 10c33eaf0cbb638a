/*
 * Draws one chip of a lazily built list. The four untyped arguments are cast to an item scope, an
 * index, a composer and a change-flag int, and the index picks an entry from options. Variant 0
 * reads entries as (value, label) pairs; any other variant reads plain strings. Both branches mark
 * the chip selected when its value equals selected, cache a CallbackInvoker as the click handler,
 * and pass the label through TextContentLambda to a0_2.c.
 */
package app.settings.ui

import Q.a0_2
import app.ui.common.TextContentLambda
import kotlin.jvm.internal.Lambda

class ChipItemLambda(
    val options: List<*>,
    val selected: String,
    val onSelect: (String) -> Unit,
    val variant: Int,
) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?) {
        when (variant) {
            0 -> {
                // Chip for a (value, label) pair
                val itemScope = scope as B.c_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                // When bits 6 of changed are clear, the flags are filled from g(itemScope): 4 if
                // it returns true, 2 otherwise, ORed with the incoming value. For example, changed
                // 0 with g false gives 2.
                val dirty = if ((changed and 6) == 0) {
                    (if ((composer as U.s_2).g(itemScope)) 4 else 2) or changed
                } else {
                    changed
                }
                // Index bits 0x30 are filled the same way: 32 if e(index) is true, else 16.
                // Continuing the example, e false gives 2 or 16 = 18.
                val dirtyWithIndex = if ((changed and 0x30) == 0) {
                    dirty or (if ((composer as U.s_2).e(index)) 32 else 16)
                } else {
                    dirty
                }
                // P() replaces the body only when the flags masked with 0x93 equal 146 (bits 0x80,
                // 0x10 and 0x02 set, 0x01 clear) and A() is true. The example value 18 masks to
                // 18, so it takes the else branch.
                if ((dirtyWithIndex and 0x93) == 146 && (composer as U.s_2).A()) {
                    (composer as U.s_2).P()
                } else {
                    // Throws ClassCastException if the entry is not a Pair or either half is not a
                    // String. index must lie inside options.
                    val option = options[index] as Pair<*, *>
                    val composerImpl = composer as U.s_2
                    composerImpl.W(-1638665245)
                    val optionValue = option.first as String
                    val optionLabel = option.second as String
                    val isSelected = selected == optionValue
                    composerImpl.W(1332614645)
                    // Kotlin's non-short-circuit or makes g run for both onSelect and optionValue
                    // every time. The handler is rebuilt if either reports true or K() returns
                    // U.n_2.a; otherwise the object stored earlier through g0 is reused.
                    val invalid = composerImpl.g(onSelect) or composerImpl.g(optionValue)
                    var remembered = composerImpl.K()
                    if (invalid || remembered === U.n_2.a) {
                        remembered = CallbackInvoker(0, optionValue, onSelect)
                        composerImpl.g0(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    // This branch makes two W calls and two r(false) calls, and they close in
                    // reverse order of opening.
                    composerImpl.r(false)
                    a0_2.c(
                        isSelected, onClick, c0.b_2.c(870567471, composerImpl, TextContentLambda(optionLabel, 1)),
                        null, false, null, null, null, null, null, null, null, composerImpl, 384, 0, 4088,
                    )
                    composerImpl.r(false)
                }
            }
            else -> {
                // Chip for a plain string option
                val itemScope = scope as B.c_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                val dirty = if ((changed and 6) == 0) {
                    (if ((composer as U.s_2).g(itemScope)) 4 else 2) or changed
                } else {
                    changed
                }
                val dirtyWithIndex = if ((changed and 0x30) == 0) {
                    dirty or (if ((composer as U.s_2).e(index)) 32 else 16)
                } else {
                    dirty
                }
                if ((dirtyWithIndex and 0x93) == 146 && (composer as U.s_2).A()) {
                    (composer as U.s_2).P()
                } else {
                    // A plain entry is both the chip value and its label, so a non-String entry
                    // throws ClassCastException.
                    val option = options[index] as String
                    val composerImpl = composer as U.s_2
                    composerImpl.W(85506442)
                    val isSelected = selected == option
                    composerImpl.W(834043635)
                    val invalid = composerImpl.g(onSelect) or composerImpl.g(option)
                    var remembered = composerImpl.K()
                    if (invalid || remembered === U.n_2.a) {
                        // CallbackInvoker variant 1 makes the same call as variant 0, so only the
                        // value differs from the pair branch.
                        remembered = CallbackInvoker(1, option, onSelect)
                        composerImpl.g0(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composerImpl.r(false)
                    a0_2.c(
                        isSelected, onClick, c0.b_2.c(1648975922, composerImpl, TextContentLambda(option, 2)),
                        null, false, null, null, null, null, null, null, null, composerImpl, 384, 0, 4088,
                    )
                    composerImpl.r(false)
                }
            }
        }
    }
}
