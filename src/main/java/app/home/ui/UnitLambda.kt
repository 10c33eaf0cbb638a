/*
 * A zero-argument callback that does nothing and returns Unit, shared through INSTANCE.
 */
package app.home.ui

import functions.Callback
import kotlin.jvm.internal.Lambda

class UnitLambda(d: Int) : Lambda<Any?>(d), Callback {
    override fun invoke(): Any? = Unit

    companion object {
        @JvmField
        val INSTANCE = UnitLambda(0)
    }
}
