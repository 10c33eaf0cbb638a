/*
 * When invoked, passes the accent preset's hex value to the string callback, for either kind.
 */
package app.ui.settings

class StringCallbackAction(
    private val callback: (String) -> Unit,
    private val item: AccentPreset,
    private val kind: Int
): () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> callback(item.hex)

            else -> callback(item.hex)
        }
    }
}
