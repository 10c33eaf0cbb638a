package app.lastwave.dispatch

/** Default factory for [glassLocal]: liquid glass stays off unless a value is provided. */
object ConstantFalseLambda : Function0<Boolean> {
    /**
     * Returns false on every call, so the default never enables glass effects.
     */
    override fun invoke(): Boolean = false
}
