/*
 * Holds eleven captured values and, when invoked with a composer, forwards them to one of two
 * composable calls chosen by [variant]. Variants 0, 1 and 2 run the same body, casting the first
 * eight values to navigation, layout and callback types for S3.a_2.a. Every other variant casts
 * them to action types and a SettingsViewModel for settingsScreen. Each branch passes [defaults]
 * through untouched and derives its flags the same way.
 */
package app.ui.compose2

import app.ui.settings.SettingsComponentsKt
import app.ui.settings.SettingsViewModel

/** Re-invokes a composable with its captured arguments on recomposition; [variant] selects the target. */
class DelegatingComposeLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: K6.e_2<*>?,
    val sixth: K6.e_2<*>?,
    val seventh: K6.e_2<*>?,
    val eighth: Any?,
    val changed: Int,
    val defaults: Int,
    val variant: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The captured values are cast only here, so a value of the wrong type surfaces as a
        // ClassCastException when the lambda is invoked rather than when it is built; null passes
        // every one of these nullable casts.
        return when (variant) {
            0 -> {
                val composer = p1 as U.o_2
                (p2 as Number).toInt()
                // d0 receives 1 when [changed] is 0, and an already odd value unchanged.
                val updatedChanged = U.e_2.d0(changed or 1)
                // seventh and eighth are declared with other types than the callback slots they
                // fill, so they are recast to Function1 here.
                val seventhCallback = seventh as Function1<*, *>?
                val eighthCallback = eighth as Function1<*, *>?
                S3.a_2.a(
                    first as B3.J_2?, second as B3.G_2?, third as g0.q_2?, fourth as g0.d_2?,
                    fifth as Function1<*, *>?, sixth as Function1<*, *>?, seventhCallback,
                    eighthCallback, composer, updatedChanged, defaults
                )
                Unit
            }
            1 -> {
                val composer = p1 as U.o_2
                (p2 as Number).toInt()
                val updatedChanged = U.e_2.d0(changed or 1)
                val seventhCallback = seventh as Function1<*, *>?
                val eighthCallback = eighth as Function1<*, *>?
                S3.a_2.a(
                    first as B3.J_2?, second as B3.G_2?, third as g0.q_2?, fourth as g0.d_2?,
                    fifth as Function1<*, *>?, sixth as Function1<*, *>?, seventhCallback,
                    eighthCallback, composer, updatedChanged, defaults
                )
                Unit
            }
            2 -> {
                val composer = p1 as U.o_2
                (p2 as Number).toInt()
                val updatedChanged = U.e_2.d0(changed or 1)
                val seventhCallback = seventh as Function1<*, *>?
                val eighthCallback = eighth as Function1<*, *>?
                S3.a_2.a(
                    first as B3.J_2?, second as B3.G_2?, third as g0.q_2?, fourth as g0.d_2?,
                    fifth as Function1<*, *>?, sixth as Function1<*, *>?, seventhCallback,
                    eighthCallback, composer, updatedChanged, defaults
                )
                Unit
            }
            else -> {
                // In this branch [eighth] must be a SettingsViewModel or null, and the other seven
                // values must be Z6.a_2 instances or null.
                val composer = p1 as U.o_2
                (p2 as Number).toInt()
                val updatedChanged = U.e_2.d0(changed or 1)
                val seventhAction = seventh as Z6.a_2<*>?
                val viewModel = eighth as SettingsViewModel?
                SettingsComponentsKt.settingsScreen(
                    first as Z6.a_2<*>?, second as Z6.a_2<*>?, third as Z6.a_2<*>?, fourth as Z6.a_2<*>?,
                    fifth as Z6.a_2<*>?, sixth as Z6.a_2<*>?, seventhAction, viewModel,
                    composer, updatedChanged, defaults
                )
                Unit
            }
        }
    }
}
