package app.settings.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * kind picks how each emitted value is read: 0 matches an event, anything else is cast to Boolean.
 */
internal class ActionCollector(
    val onEvent: () -> Unit,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Kind 0 reacts to the completion event, any other kind to a true flag
            0 -> if (value == MixEvent.Completed) {
                onEvent()
            }
            else -> if (value as Boolean) {
                onEvent()
            }
        }
    }
}
