package app.ui.compose

/**
 * Supplies a scroll measurement of [owner]'s state, selected by [kind].
 */
internal class MeasurementValueProvider(
    private val owner: ScrollSemanticsNode,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            // The value is the visible length after padding is removed. For example, a viewport of
            // 500 with 40 padding gives 460f.
            0 -> (owner.state.viewport - owner.state.contentPadding).toFloat()
            // Kinds 1 and 2 return the state's values without conversion, unlike kind 0.
            1 -> owner.state.scrollOffset
            else -> owner.state.maxScrollOffset
        }
    }
}
