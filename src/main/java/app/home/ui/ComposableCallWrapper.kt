/*
 * Replays one of nine composable calls with captured arguments. invoke switches on marker, casts
 * target and arg to the types that branch expects, and forwards the supplied composer with a flag
 * value derived from glueNum or glueSa. The second Int parameter of invoke is never read, so each
 * replay depends only on the fields fixed at construction. A target or arg of the wrong type makes
 * the cast in its branch throw.
 */
package app.home.ui

import U.o_2
import app.settings.ui.GeneratorScreen
import app.settings.ui.MixViewModel
import app.playlist.PlaylistExportViewModel
import app.ui.settings.DownloadsViewModel
import app.ui.settings.GenerateViewModel
import app.ui.settings.ScrobblerViewModel

// Re-invokes a composable with its captured arguments; marker selects which one
internal class ComposableCallWrapper(
    private val target: Any?,
    private val arg: Any?,
    private val glueNum: Int,
    private val glueSa: Int,
    private val marker: Int,
) : Function2<o_2, Int, Unit> {

    /**
     * Takes glueNum before arg, reorders both into the primary constructor, and accepts only a
     * C.T_2 as target.
     */
    constructor(target: C.T_2, glueNum: Int, arg: Any?, glueSa: Int, marker: Int) :
        this(target, arg, glueNum, glueSa, marker)

    override fun invoke(composer: o_2, arg1: Int) {
        when (marker) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as () -> Unit
                // Setting bit 0 before d0 turns an even glueNum into the next odd one, so 6
                // becomes 7 while 7 stays 7; glueSa is passed through unchanged.
                val innerChanged = U.e_2.d0(glueNum or 1)
                a.a_2.a(callback, arg as UiStateHolder, composer, innerChanged, glueSa)
            }
            1 -> {
                // Unlike the callback branches, here glueNum goes to d as its first argument and
                // the low bit is set on glueSa instead.
                val invoker = target as B.j
                val innerChanged2 = U.e_2.d0(glueSa or 1)
                invoker.d(glueNum, arg, composer, innerChanged2)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as () -> Unit
                val innerChanged = U.e_2.d0(glueNum or 1)
                GeneratorScreen(callback, arg as MixViewModel, composer, innerChanged, glueSa)
            }
            3 -> {
                val invoker = target as D.v_2
                val innerChanged2 = U.e_2.d0(glueSa or 1)
                invoker.d(glueNum, arg, composer, innerChanged2)
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Any?) -> Unit
                val innerChanged = U.e_2.d0(glueNum or 1)
                i6.c_2.h(callback, arg as PlaylistExportViewModel, composer, innerChanged, glueSa)
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as () -> Unit
                val innerChanged = U.e_2.d0(glueNum or 1)
                x0.c_2.a(callback, arg as DownloadsViewModel, composer, innerChanged, glueSa)
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as () -> Unit
                val innerChanged = U.e_2.d0(glueNum or 1)
                L6.D_2.a(callback, arg as GenerateViewModel, composer, innerChanged, glueSa)
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as () -> Unit
                val innerChanged = U.e_2.d0(glueNum or 1)
                L6.J_2.b(callback, arg as ScrobblerViewModel, composer, innerChanged, glueSa)
            }
            8 -> {
                // This is the only branch that does not pass the flag value through d0, and arg
                // must itself be a function taking o_2 and Int.
                val innerChanged3 = glueNum or 1
                @Suppress("UNCHECKED_CAST")
                val content = arg as Function2<o_2, Int, Unit>
                T4.i_2.d(target as e2.a_2, content, composer, innerChanged3, glueSa)
            }
            else -> {
                // Any marker other than 0 through 8 lands here, with arg cast to g0.q_2.
                @Suppress("UNCHECKED_CAST")
                val callback = target as () -> Unit
                val innerChanged = U.e_2.d0(glueNum or 1)
                U0.l_2.f(callback, arg as g0.q_2, composer, innerChanged, glueSa)
            }
        }
    }
}
