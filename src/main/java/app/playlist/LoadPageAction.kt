/*
 * Click callback: performs controller action 0, regenerates the mix for pageId with results routed
 * to callback, then clears pending.
 */
package app.playlist

import callbacks.Callback
import icons.AccountIcons
import interaction.AppContext
import interaction.ClickHandlerImpl
import kotlin.jvm.internal.Lambda
import runtime.MutableState

class LoadPageAction(
    val controller: AppContext,
    val repository: PlaylistViewModel,
    val pageId: Long,
    val callback: Function1<Any?, Any?>?,
    val pending: MutableState<Boolean>,
) : Lambda<Any?>(0), Callback {

    override fun invoke(): Any {
        (controller as ClickHandlerImpl).perform(0)
        // Case 0 converts each result to Long and skips the call when callback is null.
        val conversion = ValueConversionLambda(0, callback)
        repository.regenerateMix(pageId, conversion)
        AccountIcons.setFlag(pending, false)
        return Unit
    }
}
