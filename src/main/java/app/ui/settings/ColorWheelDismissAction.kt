/*
 * Wraps a bound reference to SettingsViewModel.dismissColorWheel as a no-argument function, and
 * invoke casts the stored receiver back to call it.
 */
package app.ui.settings

import kotlin.jvm.internal.FunctionReferenceImpl

class ColorWheelDismissAction(viewModel: SettingsViewModel) : FunctionReferenceImpl(
    0,
    viewModel,
    SettingsViewModel::class.java,
    "dismissColorWheel",
    "dismissColorWheel()V",
    0
), Function0<Unit> {
    override fun invoke() {
        (receiver as SettingsViewModel).dismissColorWheel()
    }
}
