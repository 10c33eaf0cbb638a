/*
 * Runs one suspending step for PlaylistViewModel: invoke builds a fresh copy through create and
 * starts invokeSuspend, which calls j7.I_2.p with 3000 and then viewModel.onDelayFinished,
 * returning Unit.
 */
package app.playlist

class DelayedMenuAction(
    @JvmField val viewModel: PlaylistViewModel,
    completion: O6.d_2<*>?,
) : Q6.i_2(
    2,
    completion,
), Function2<Any?, Any?, Any?> {
    @JvmField
    var label = 0

    /**
     * The value argument is ignored; the copy keeps only viewModel and takes the new completion.
     */
    override fun create(
        value: Any?,
        completion: O6.d_2<*>,
    ): O6.d_2<Unit> =
        DelayedMenuAction(
            viewModel,
            completion,
        )

    override fun invoke(
        j0: Any?,
        completion: Any?,
    ): Any? {
        return (create(
            j0 as j7.G_2,
            completion as O6.d_2<*>,
        ) as DelayedMenuAction).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = P6.a_2.COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                i6.c_2.O(result)
                // Set before the call so that, if the call returns the suspension marker, the
                // later resume lands in branch 1 instead of starting over.
                this.label = 1
                // Wait three seconds before notifying the view model
                if (j7.I_2.p(3000L, this) === suspended) {
                    return suspended
                }
            }

            1 -> i6.c_2.O(result)

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        viewModel.onDelayFinished()
        return Unit
    }
}
