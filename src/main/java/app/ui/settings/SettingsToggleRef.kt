/*
 * Dispatches one settings callback by an integer kind. Each kind casts the incoming value and the
 * receiver. Most kinds hand a suspend block and a label to SettingsViewModel.launchAction. Kinds 6
 * and 10 take a number and convert it to Int. Kind 11 forwards a LayoutValue to a ValueReceiver,
 * and any other kind runs ProceedContext.proceed inline on a supplied continuation. The receiver's
 * type must match the kind, or the cast throws ClassCastException.
 */
package app.ui.settings

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import layout.LayoutValue
import pipeline.ProceedContext
import widget.ValueReceiver

private class SettingsToggleRef(private val receiver: Any, private val kind: Int) :
    (Any?) -> Any? {
    /**
     * Binds a ProceedContext with kind 12, which no numbered branch matches, so calls always take
     * the else branch.
     */
    constructor(proceedTarget: ProceedContext) : this(proceedTarget, 12)

    /**
     * Kinds 0 through 11 return Unit at once, since any launched work runs later and gives no
     * result here.
     */
    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            0 -> {
                // Boolean kinds cast directly, so a null or non-Boolean value throws before
                // anything is launched.
                val value = o as Boolean
                (this.receiver as SettingsViewModel).launchAction("update AMOLED mode", ToggleModeCoroutine(
                        this.receiver as SettingsViewModel, null, value))
                return Unit
            }
            1 -> {
                val value = o as Boolean
                (this.receiver as SettingsViewModel).launchAction("update dynamic theme",
                        ToggleVisibilitySuspend(this.receiver as
                            SettingsViewModel, null, value))
                return Unit
            }
            2 -> {
                val value = o as Boolean
                (this.receiver as SettingsViewModel).launchAction("update the app font",
                        ColorWheelVisibilityContinuation(this
                            .receiver as SettingsViewModel, null, value))
                return Unit
            }
            3 -> {
                val value = o as Boolean
                (this.receiver as SettingsViewModel).launchAction("update Liquid Glass", SyncLibraryAction(
                        this.receiver as SettingsViewModel, null, value))
                return Unit
            }
            4 -> {
                val value = o as Boolean
                (this.receiver as SettingsViewModel).launchAction("update seekbar style",
                        ColorWheelResetContinuation(this.receiver as
                            SettingsViewModel, null, value))
                return Unit
            }
            5 -> {
                val value = o as Boolean
                (this.receiver as SettingsViewModel).launchAction("update crossfade", SetPlaylistFlagCoroutine(this.receiver as
                    SettingsViewModel, null, value))
                return Unit
            }
            6 -> {
                // Accepting Number lets any numeric type through; toInt truncates, so 2.9 becomes
                // 2.
                val value = (o as Number).toInt()
                (this.receiver as SettingsViewModel).launchAction("update crossfade duration",
                        ClampedValueCoroutine(this.receiver as
                            SettingsViewModel, value, null))
                return Unit
            }
            7 -> {
                val value = o as Boolean
                (this.receiver as SettingsViewModel).launchAction("update download lyrics setting",
                        ApplyConfigSuspend(this.receiver as
                            SettingsViewModel, null, value))
                return Unit
            }
            8 -> {
                val value = o as Boolean
                (this.receiver as SettingsViewModel).launchAction("update download lyrics setting",
                        ApplyConfigSuspend(this.receiver as
                            SettingsViewModel, null, value))
                return Unit
            }
            9 -> {
                val value = o as Boolean
                (this.receiver as SettingsViewModel).launchAction("update Now Playing submission",
                        PersistThirdFlagLambda(this.receiver as
                            SettingsViewModel, null, value))
                return Unit
            }
            10 -> {
                val value = (o as Number).toInt()
                (this.receiver as SettingsViewModel).launchAction("update the scrobble threshold", SyncCoroutine(
                        this.receiver as SettingsViewModel, value, null))
                return Unit
            }
            11 -> {
                // Unlike the other kinds, this one calls the receiver synchronously instead of
                // launching work.
                val value = o as LayoutValue
                (this.receiver as ValueReceiver).receive(value)
                return Unit
            }
            else -> {
                // The argument is the caller's continuation; proceed runs on it directly.
                val proceed: suspend () -> Any? = (this.receiver as ProceedContext)::proceed
                @Suppress("UNCHECKED_CAST")
                val result = proceed.startCoroutineUninterceptedOrReturn(o as Continuation<Any?>)
                // A direct result is replaced by Unit. The COROUTINE_SUSPENDED marker is passed
                // back so the caller knows to wait for the continuation.
                return if (result !== COROUTINE_SUSPENDED) Unit else result
            }
        }
    }
}
