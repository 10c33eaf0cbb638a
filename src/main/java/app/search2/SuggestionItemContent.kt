/*
 * Draws one row of an indexed list of text items as a FilterRow that shows the current query from
 * uiState. Kinds 0 and 1 differ only in FilterRow's third argument (true or false), the W key, and
 * the kind passed to QueryClickAction and QueryTrailingAction. Both of those actions get the row
 * text.
 */
package app.search2

import U.T0_2

class SuggestionItemContent(
    private val items: List<String>,
    private val uiState: T0_2,
    private val focusOwner: l0.g_2,
    private val viewModel: SearchViewModel,
    private val kind: Int,
) : Z6.e_2 {
    override fun i(scopeArg: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = scopeArg as B.c_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                // Bits still zero in changed are filled in: 4 or 2 from g(scope) under mask 6, and
                // 32 or 16 from e(index) under mask 0x30. For changed 0 with g true and e false,
                // dirty becomes 4 plus 16, which is 20.
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = changed or (if ((composer as U.s_2).g(scope)) 4 else 2)
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if ((composer as U.s_2).e(index)) 32 else 16)
                }
                // The body is skipped only when dirty masked with 0x93 equals 146 and A() returns
                // true, after which P() is called.
                if ((dirty and 0x93) == 146) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return Unit
                    }
                }
                // index is used as given, so a value outside items throws. The query is read from
                // uiState on each pass.
                val text = items[index]
                val impl = composer as U.s_2
                impl.W(1751369942)
                FilterRow(
                    text,
                    (uiState.value as UiState).query,
                    true,
                    QueryClickAction(focusOwner, viewModel, text, 0),
                    QueryTrailingAction(viewModel, text, 0),
                    impl,
                    384,
                )
                impl.r(false)
                return Unit
            }
            else -> {
                val scope = scopeArg as B.c_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = changed or (if ((composer as U.s_2).g(scope)) 4 else 2)
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if ((composer as U.s_2).e(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return Unit
                    }
                }
                val text = items[index]
                val impl = composer as U.s_2
                impl.W(1752105913)
                FilterRow(
                    text,
                    (uiState.value as UiState).query,
                    false,
                    QueryClickAction(focusOwner, viewModel, text, 1),
                    QueryTrailingAction(viewModel, text, 1),
                    impl,
                    384,
                )
                impl.r(false)
                return Unit
            }
        }
    }
}
