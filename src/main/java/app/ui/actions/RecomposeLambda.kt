/*
 * Holds one set of arguments for x0.c_2.b and passes them back on each call, together with the
 * Composer it receives. The two change-flag words go through U.e_2.d0 at call time, while the
 * default mask and every other value are passed as stored, so repeated calls reuse the same
 * captured arguments.
 */
package app.ui.actions

import androidx.compose.runtime.Composer
import kotlin.Unit

// Re-runs the composable with the captured arguments and refreshed change flags.
class RecomposeLambda : (Composer, Int) -> Unit {

    constructor(
        layoutState: g0.q_2,
        density: B.D_2,
        measurePolicy: A.m0_2,
        flagOne: Boolean,
        flagTwo: Boolean,
        overlay: x.X_2,
        flagThree: Boolean,
        sizeHint: Int,
        spacing: g0.c_2,
        alignment: A.h_2,
        arrangement: g0.h_2,
        textStyle: A.f_2,
        onChange: Function1<*, *>,
        changedBits: Int,
        changedBits2: Int,
        defaultBits: Int,
    ) {
        this.layoutState = layoutState
        this.density = density
        this.measurePolicy = measurePolicy
        this.flagOne = flagOne
        this.flagTwo = flagTwo
        this.overlay = overlay
        this.flagThree = flagThree
        this.sizeHint = sizeHint
        this.spacing = spacing
        this.alignment = alignment
        this.arrangement = arrangement
        this.textStyle = textStyle
        this.onChange = onChange
        this.changedBits = changedBits
        this.changedBits2 = changedBits2
        this.defaultBits = defaultBits
    }

    /**
     * All fields are read-only and set once in the constructor, so each call sees the same values.
     */
    val layoutState: g0.q_2
    val density: B.D_2
    val measurePolicy: A.m0_2
    val flagOne: Boolean
    val flagTwo: Boolean
    val overlay: x.X_2
    val flagThree: Boolean
    val sizeHint: Int
    val spacing: g0.c_2
    val alignment: A.h_2
    val arrangement: g0.h_2
    val textStyle: A.f_2
    val onChange: Function1<*, *>
    val changedBits: Int
    val changedBits2: Int
    val defaultBits: Int

    override fun invoke(composer: Composer, changed: Int) {
        // The lowest bit of changedBits is forced on before the conversion and changedBits2 is
        // converted unchanged; for changedBits 4, d0 receives 5.
        val flags = U.e_2.d0(changedBits or 0x1)
        val flags1 = U.e_2.d0(changedBits2)
        // Only the Composer comes from invoke; the flag words passed on are derived from the
        // stored values rather than from the changed parameter.
        x0.c_2.b(
            layoutState,
            density,
            measurePolicy,
            flagOne,
            flagTwo,
            overlay,
            flagThree,
            sizeHint,
            spacing,
            alignment,
            arrangement,
            textStyle,
            onChange,
            composer,
            flags,
            flags1,
            defaultBits,
        )
    }
}
