/*
 * Treats each Int from the flow as a string resource id, looks it up through context, and shows
 * the text as a short Toast.
 */
package com.garvinor.app.ui.settings.autoeq

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class ToastCollector(private val context: Context) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        Toast.makeText(context, context.getString(value), Toast.LENGTH_SHORT).show()
    }
}
