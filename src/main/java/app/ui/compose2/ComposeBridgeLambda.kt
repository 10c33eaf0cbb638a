/*
 * Replays one composable call: the ten captured arguments and the composer passed in as the first
 * argument go to S3.a_2.b, with a flags value derived from [changed] and the captured [defaults].
 */
package app.ui.compose2

/** Re-invokes the navigation host composable with its captured arguments on recomposition. */
class ComposeBridgeLambda(
    val controller: B3.J_2?,
    val startRoute: String?,
    val modifier: g0.q_2?,
    val alignment: g0.d_2?,
    val route: String?,
    val firstBlock: Function1<*, *>?,
    val secondBlock: Function1<*, *>?,
    val thirdBlock: Function1<*, *>?,
    val fourthBlock: Function1<*, *>?,
    val fifthBlock: Function1<*, *>?,
    val changed: Int,
    val defaults: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as U.o_2
        (p2 as Number).toInt()
        // Bit 0 is forced on before U.e_2.d0 sees the flags, so a captured 6 arrives as 7 and an
        // odd value such as 5 stays 5.
        val updatedChanged = U.e_2.d0(changed or 1)
        S3.a_2.b(
            controller,
            startRoute,
            modifier,
            alignment,
            route,
            firstBlock,
            secondBlock,
            thirdBlock,
            fourthBlock,
            fifthBlock,
            composer,
            updatedChanged,
            defaults
        )
        return Unit
    }
}
