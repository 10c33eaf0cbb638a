/*
 * Builds composable content for a search result entry (kind 0) or a click value built from labels
 * and actions (kind 1). Both constructors fill the same eight fields with different meanings,
 * which is why names such as stateOrRole cover two roles. Kind 0 sends taps through
 * SearchResultClick and long presses through a remembered SearchStateUpdater, then draws
 * CustomGrid and an 8f spacer. Kind 1 returns whatever androidx.compose.foundation.a_2.g produces.
 */
package app.search2

import U.T0_2
import U.Z_2
import app.search3.SearchRequest

class SearchBarItem private constructor(
    private val kind: Int,
    private val subject: Any?,
    private val enabled: Boolean,
    private val stateOrRole: Any?,
    private val handlerOrLabel: Any?,
    private val callback: K6.e_2?,
    private val ownerOrAction: Any?,
    private val holderOrAction: Any?,
) : Z6.d_2 {

    constructor(
        item: SearchRequest,
        enabled: Boolean,
        uiState: T0_2,
        onArtistClick: Function2<Any?, Any?, Any?>,
        onAlbumClick: Z6.d_2,
        viewModel: SearchViewModel,
        selectedItem: Z_2,
    ) : this(0, item, enabled, uiState, onArtistClick, onAlbumClick, viewModel, selectedItem)

    /**
     * For kind 1, subject holds onClickLabel, stateOrRole the role, handlerOrLabel
     * onLongClickLabel, callback onLongClick, ownerOrAction onDoubleClick and holderOrAction
     * onClick. The kind 1 branch reads them back in that same order.
     */
    constructor(
        enabled: Boolean,
        onClickLabel: String?,
        role: M0.f_2?,
        onLongClickLabel: String?,
        onLongClick: Z6.a_2?,
        onDoubleClick: Z6.a_2?,
        onClick: Z6.a_2?,
    ) : this(1, onClickLabel, enabled, role, onLongClickLabel, onLongClick, onDoubleClick, onClick)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // K() is compared with this value to tell whether a remembered value exists yet.
        val empty = U.n_2.a
        when (kind) {
            0 -> {
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as U.s_2).A()) {
                    (composer as U.s_2).P()
                } else {
                    val uiState = stateOrRole as T0_2
                    val searchType = (uiState.value as UiState).searchType
                    val viewModel = ownerOrAction as SearchViewModel
                    val onArtistClick = handlerOrLabel as Function2<Any?, Any?, Any?>
                    val item = subject as SearchRequest
                    val onAlbumClick = callback as Z6.d_2
                    val onClick = SearchResultClick(onArtistClick, item, onAlbumClick, viewModel, uiState, 0)
                    val impl = composer as U.s_2
                    impl.W(1063584132)
                    // The long-press handler is rebuilt only when g reports a change in uiState or
                    // item, or when nothing is remembered yet. Otherwise the stored
                    // SearchStateUpdater is reused.
                    val invalid = impl.g(uiState) or impl.g(item)
                    var remembered = impl.K()
                    if (invalid || remembered == empty) {
                        remembered = SearchStateUpdater(item, uiState, holderOrAction as Z_2, 0)
                        impl.g0(remembered)
                    }
                    val onLongClick = remembered as Z6.a_2
                    impl.r(false)
                    // searchType is read during composition and passed to the grid.
                    // SearchResultClick reads the type again when a tap happens.
                    CustomGrid(item, searchType, enabled, onClick, onLongClick, impl, 0, 0)
                    A.c_2.b(impl, androidx.compose.foundation.layout.d_2.f(g0.n_2.b, 8f))
                }
                return Unit
            }
            else -> {
                val composer = composerArg as U.o_2
                (changedArg as Number).toInt()
                val impl = composer as U.s_2
                impl.W(1969174843)
                val indication = impl.l(androidx.compose.foundation.e_2.a) as v.Z_2
                val interactionSource: z.l_2?
                // Node-based indications create their own interaction source
                if (indication is v.e0_2) {
                    // Both branches call W and then r(false). The interaction source is only
                    // looked up or created in the else branch.
                    impl.W(-1726989699)
                    impl.r(false)
                    interactionSource = null
                } else {
                    impl.W(-1726881726)
                    val remembered = impl.K()
                    interactionSource = (if (remembered == empty) io.ktor.utils.io.a_2.u(impl) else remembered) as z.l_2?
                    impl.r(false)
                }
                val modifier = g0.n_2.b
                val onDoubleClick = ownerOrAction as Z6.a_2?
                val onClick = holderOrAction as Z6.a_2?
                val result = androidx.compose.foundation.a_2.g(
                    modifier, interactionSource, indication, enabled, subject as String?, stateOrRole as M0.f_2?, handlerOrLabel as String?,
                    callback as Z6.a_2?, onDoubleClick, onClick,
                )
                impl.r(false)
                return result
            }
        }
    }
}
