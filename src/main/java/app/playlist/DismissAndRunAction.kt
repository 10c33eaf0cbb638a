package app.playlist

/** Combined callback: calls the handler with 0, then runs the action. */
class DismissAndRunAction(
    val handler: v0.a_2,
    val action: Z6.a_2,
    val mode: Int
) : Z6.a_2 {
    /**
     * Both modes run the same steps: report 0 to the handler before running the action.
     */
    override fun b(): Any {
        when (mode) {
            0 -> {
                (handler as v0.b_2).a(0)
                action.b()
            }
            else -> {
                (handler as v0.b_2).a(0)
                action.b()
            }
        }
        return Unit
    }
}
