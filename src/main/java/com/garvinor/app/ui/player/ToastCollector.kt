/*
 * Shows each emitted string as a short-duration toast in the held context, one toast per emission.
 */
package com.garvinor.app.ui.player

internal class ToastCollector(
    private val context: android.content.Context,
) : kotlinx.coroutines.flow.FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        android.widget.Toast.makeText(context, value, android.widget.Toast.LENGTH_SHORT).show()
    }
}
