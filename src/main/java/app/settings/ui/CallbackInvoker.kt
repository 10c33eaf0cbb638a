/*
 * Zero-argument function that hands its stored string to the stored callback; every variant value
 * makes the same call.
 */
package app.settings.ui

import kotlin.jvm.internal.Lambda

class CallbackInvoker(
    val variant: Int,
    val value: String,
    val callback: (String) -> Unit,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> callback(value)
            1 -> callback(value)
            else -> callback(value)
        }
    }
}
