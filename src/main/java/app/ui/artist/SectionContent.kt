/*
 * Provides the artist screen's text pieces as enum constants, each a three-argument composable
 * function that never reads its first argument. Every constant except NO_OP skips drawing when the
 * flag test passes and the composer reports skipping; otherwise it emits one Texts.text call. The
 * three section headers share one recipe and differ only in their text: bold weight, titleStyle
 * from TypographyLocal and a modifier built from 10f.
 */
package app.ui.artist

import font.Weight
import material.Texts
import material.TypeScale
import material.TypographyLocal
import runtime.UiComposer
import runtime.UiComposerImpl
import ui.Modifier2

/**
 * Button label and section headers of the artist screen, plus a callback that ignores its arguments.
 */
enum class SectionContent : (Any?, Any?, Any?) -> Any? {
    RETRY_BUTTON {
        // changed must be a Number; the UiComposerImpl cast in the skip test is only evaluated
        // after the flag test passes, because && stops early.
        override fun invoke(scope: Any?, rawComposer: Any?, changed: Any?): Any? {
            val composer = rawComposer as UiComposer
            val flags = (changed as Number).toInt()
            // Nothing changed and the composer may skip this group
            if ((flags and 0x51) == 16 && (composer as UiComposerImpl).isSkipping()) {
                (composer as UiComposerImpl).skipToGroupEnd()
            } else {
                // Retry passes null for both modifier and style, unlike the section headers.
                Texts.text(
                    "Retry", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 6, 0, 131070
                )
            }
            // Both the skip path and the draw path end here and return Unit.
            return Unit
        }
    },

    ALBUMS_SECTION {
        override fun invoke(scope: Any?, rawComposer: Any?, changed: Any?): Any? {
            val composer = rawComposer as UiComposer
            val flags = (changed as Number).toInt()
            if ((flags and 0x51) == 16 && (composer as UiComposerImpl).isSkipping()) {
                (composer as UiComposerImpl).skipToGroupEnd()
            } else {
                // The title style is read from the TypeScale the composer supplies for
                // TypographyLocal.local, and bold weight is passed alongside it.
                val style = ((composer as UiComposerImpl).consume(TypographyLocal.local) as TypeScale).titleStyle
                Texts.text(
                    "Albums",
                    androidx.compose.foundation.layout.a_2.l(Modifier2.base, 0.0f, 10f, 0.0f, 0.0f, 13),
                    0L, 0L, null, Weight.bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    composer, 196662, 0, 65500
                )
            }
            return Unit
        }
    },

    /**
     * Same call as ALBUMS_SECTION; only the heading text changes.
     */
    SINGLES_SECTION {
        override fun invoke(scope: Any?, rawComposer: Any?, changed: Any?): Any? {
            val composer = rawComposer as UiComposer
            val flags = (changed as Number).toInt()
            if ((flags and 0x51) == 16 && (composer as UiComposerImpl).isSkipping()) {
                (composer as UiComposerImpl).skipToGroupEnd()
            } else {
                val style = ((composer as UiComposerImpl).consume(TypographyLocal.local) as TypeScale).titleStyle
                Texts.text(
                    "Singles & EPs",
                    androidx.compose.foundation.layout.a_2.l(Modifier2.base, 0.0f, 10f, 0.0f, 0.0f, 13),
                    0L, 0L, null, Weight.bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    composer, 196662, 0, 65500
                )
            }
            return Unit
        }
    },

    /**
     * Same call as ALBUMS_SECTION, with the text "Fans Also Like".
     */
    FANS_ALSO_LIKE_SECTION {
        override fun invoke(scope: Any?, rawComposer: Any?, changed: Any?): Any? {
            val composer = rawComposer as UiComposer
            val flags = (changed as Number).toInt()
            if ((flags and 0x51) == 16 && (composer as UiComposerImpl).isSkipping()) {
                (composer as UiComposerImpl).skipToGroupEnd()
            } else {
                val style = ((composer as UiComposerImpl).consume(TypographyLocal.local) as TypeScale).titleStyle
                Texts.text(
                    "Fans Also Like",
                    androidx.compose.foundation.layout.a_2.l(Modifier2.base, 0.0f, 10f, 0.0f, 0.0f, 13),
                    0L, 0L, null, Weight.bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    composer, 196662, 0, 65500
                )
            }
            return Unit
        }
    },

    NO_OP {
        // Returns Unit and reads none of its three arguments.
        override fun invoke(first: Any?, second: Any?, third: Any?): Any? = Unit
    };
}
