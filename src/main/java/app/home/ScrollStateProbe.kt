package app.home

import androidx.compose.foundation.lazy.LazyListState

/** Observations of a lazy list's scroll: near the end, the top offset, and scrolled past the top. */
class ScrollStateProbe(val state: LazyListState, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            // True when the last visible item is within five of the end; an empty list never
            // counts as near the end.
            0 -> { val snap = state.layoutInfo; val total = snap.totalItemsCount; val last = snap.visibleItemsInfo.lastOrNull()?.index ?: 0; return total > 0 && last >= total - 5 }
            // Gives the raw offset only while the first item is at the top; past it a fixed 600
            // stands in for scrolled-away.
            1 -> { return if (state.firstVisibleItemIndex == 0) state.firstVisibleItemScrollOffset.toFloat() else 600f }
            else -> { return state.firstVisibleItemIndex > 0 || state.firstVisibleItemScrollOffset > 240 }
        }
    }
}
