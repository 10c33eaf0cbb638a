package com.garvinor.app.ui.player.lyricsshare

import android.graphics.Bitmap
import android.graphics.Color
import androidx.palette.graphics.Palette
import com.garvinor.app.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Утилиты контраста для Lyrics Share Card.
 *
 * Используем WCAG-относительную яркость (linearized sRGB), а не HSL lightness.
 */
object ColorContrastHelper {

    /**
     * No alpha byte on purpose: it works as a sentinel that deriveTextColors matches exactly and
     * that no opaque color can collide with.
     */
    const val SWATCH_COVER_ART: Int = 0xC0BEA7
    const val PURE_BLACK: Int = 0xFF101010.toInt()
    const val PURE_WHITE: Int = -1
    const val BRAND_LIME: Int = 0xFFC9FB00.toInt()

    const val DEFAULT_DARK: Int = 0xFF12161A.toInt()

    // ── Contrast math ────────────────────────────────────────────────────────

    /** WCAG relative luminance for a fully-opaque ARGB color. */
    fun relativeLuminance(color: Int): Double {
        // sRGB transfer curve: values at or below 0.04045 are linear, higher ones are
        // gamma-decoded.
        fun linearize(c: Double): Double =
            if (c <= 0.04045) c / 12.92 else ((c + 0.055) / 1.055).pow(2.4)
        val r = linearize(Color.red(color) / 255.0)
        val g = linearize(Color.green(color) / 255.0)
        val b = linearize(Color.blue(color) / 255.0)
        // Green weighs most, so pure green (0.7152) reads far brighter than pure blue (0.0722).
        return 0.2126 * r + 0.7152 * g + 0.0722 * b
    }

    /** WCAG contrast ratio between two colors. Result is in [1, 21]. */
    fun contrastRatio(fgColor: Int, bgColor: Int): Double {
        val l1 = relativeLuminance(fgColor)
        val l2 = relativeLuminance(bgColor)
        val lighter = max(l1, l2)
        val darker = min(l1, l2)
        // The 0.05 offset stops division by zero for black. Example: white on black gives (1 +
        // 0.05) / (0 + 0.05) = 21.
        return (lighter + 0.05) / (darker + 0.05)
    }

    /**
     * Возвращает цвет переднего плана с контрастом не ниже
     * [minRatio] к [bgColor]. Если текущий не подходит — корректируем через
     * HSV, постепенно уводя к светлому/тёмному (по [preferLight]),
     * пока не достигнем минимального контраста. Если это не удалось —
     * fallback к #FFFFFF или #000000.
     */
    fun ensureMinContrast(
        fgColor: Int,
        bgColor: Int,
        minRatio: Double,
        preferLight: Boolean = true,
    ): Int {
        // If the ratio already holds, return the input unchanged so callers keep their exact hue.
        if (contrastRatio(fgColor, bgColor) >= minRatio) return fgColor
        val hsv = FloatArray(3)
        Color.colorToHSV(fgColor, hsv)
        var result = fgColor
        // Up to 20 steps; each step shifts toward white/black via HSV value (and saturation when lightening).
        var step = 0
        // Twenty steps of 0.05 take HSV value from 0 to 1, so the loop can reach full white or
        // full black before the fallback applies.
        while (contrastRatio(result, bgColor) < minRatio && step < 20) {
            if (preferLight) {
                hsv[2] = (hsv[2] + 0.05f).coerceAtMost(1f)
                // Saturation shrinks by 15% each step so light text drifts toward white rather
                // than staying a bright tint; after 20 steps about 4% of the original is left.
                hsv[1] = (hsv[1] * 0.85f).coerceAtLeast(0f)
            } else {
                hsv[2] = (hsv[2] - 0.05f).coerceAtLeast(0f)
            }
            result = Color.HSVToColor(255, hsv)
            step++
        }
        // If the loop ran out of steps, return pure white or black, which give the highest ratio
        // achievable on the chosen side.
        return if (contrastRatio(result, bgColor) >= minRatio) result
        else if (preferLight) PURE_WHITE else Color.BLACK
    }

    // ── Color derivation from album art ──────────────────────────────────────

    /**
     * Derives [DerivedCardColors] for a [backgroundColor].
     *
     * Text aims for ≥ 7 : 1 and the secondary and tertiary colors for ≥ 4.5 : 1
     * against the resulting card background.
     *
     * - cover scrim or cover-art swatch → fixed dark palette with light text
     * - very bright or near-white background → white card with dark text
     * - near-black, low-saturation background → neutral dark card with light text
     * - otherwise → dark card tinted with the background's hue and light text
     */
    fun deriveTextColors(
        backgroundColor: Int,
        isCoverScrim: Boolean = false,
    ): DerivedCardColors {
        // SWATCH_COVER_ART has no alpha byte, so a fully opaque ARGB color never equals it; only
        // this sentinel value itself takes this branch.
        if (isCoverScrim || backgroundColor == SWATCH_COVER_ART) {
            return DerivedCardColors(
                0xFF14171A.toInt(),
                0xFFFFFFFF.toInt(),
                0xD9FFFFFF.toInt(),
                0xE6FFFFFF.toInt(),
                0x33FFFFFF,
                true,
            )
        }

        val relLum = relativeLuminance(backgroundColor)
        val hsv = FloatArray(3)
        Color.colorToHSV(backgroundColor, hsv)
        val hue = hsv[0]
        val sat = hsv[1]
        val hsvVal = hsv[2]

        // Bright or near-white: switch to a white card with dark text.
        if (relLum > 0.8 || (sat < 0.08f && hsvVal > 0.9f)) {
            // On a white card every color is pushed darker, since lightening cannot gain contrast
            // against white.
            val textColor          = ensureMinContrast(0xFF101418.toInt(), PURE_WHITE, 7.0, preferLight = false)
            val secondaryTextColor = ensureMinContrast(0xFF475569.toInt(), PURE_WHITE, 4.5, preferLight = false)
            val tertiaryColor      = ensureMinContrast(0xFF1E293B.toInt(), PURE_WHITE, 4.5, preferLight = false)
            return DerivedCardColors(
                PURE_WHITE,
                textColor,
                secondaryTextColor,
                tertiaryColor,
                0x26000000,
                false,
            )
        }

        // Near-black and desaturated: neutral dark card.
        if (relLum < 0.02 && sat < 0.15f) {
            val bg = 0xFF101214.toInt()
            val textColor          = ensureMinContrast(0xFFF9FAFB.toInt(), bg, 7.0, preferLight = true)
            val secondaryTextColor = ensureMinContrast(0xFFA0AEC0.toInt(), bg, 4.5, preferLight = true)
            val tertiaryColor      = ensureMinContrast(0xFFE2E8F0.toInt(), bg, 4.5, preferLight = true)
            return DerivedCardColors(
                bg,
                textColor,
                secondaryTextColor,
                tertiaryColor,
                0x33FFFFFF,
                true,
            )
        }

        // Dark, saturated card in the background's hue with pale tinted text.
        val bg = Color.HSVToColor(
            255,
            floatArrayOf(
                hue,
                (1.15f * sat).coerceIn(0.65f, 1.0f),
                if (hsvVal > 0.7f) 0.22f else hsvVal.coerceIn(0.18f, 0.28f),
            ),
        )
        val textColor          = ensureMinContrast(
            Color.HSVToColor(255, floatArrayOf(hue, (0.16f * sat).coerceIn(0.08f, 0.2f), 0.98f)),
            bg, 7.0, preferLight = true,
        )
        val secondaryTextColor = ensureMinContrast(
            Color.HSVToColor(255, floatArrayOf(hue, (sat * 0.22f).coerceIn(0.12f, 0.26f), 0.82f)),
            bg, 4.5, preferLight = true,
        )
        val tertiaryColor      = ensureMinContrast(
            Color.HSVToColor(255, floatArrayOf(hue, (sat * 0.18f).coerceIn(0.1f, 0.22f), 0.9f)),
            bg, 4.5, preferLight = true,
        )
        // Alpha 50 of 255 (about 20%) makes the overlay a faint tint of the secondary text color.
        val overlaySolidColor = Color.argb(
            50,
            Color.red(secondaryTextColor),
            Color.green(secondaryTextColor),
            Color.blue(secondaryTextColor),
        )

        return DerivedCardColors(
            bg,
            textColor,
            secondaryTextColor,
            tertiaryColor,
            overlaySolidColor,
            true,
        )
    }

    /**
     * Creates a dark/light gradient pair for the song-select screen
     * from the primary color's hue.
     */
    fun getSelectScreenGradientColors(primaryColor: Int): Pair<Int, Int> {
        val hsv = FloatArray(3)
        Color.colorToHSV(primaryColor, hsv)
        // Below 0.12 saturation the hue is unreliable, so a fixed hue of 75° is used instead.
        val hue = if (hsv[1] < 0.12f) 75f else hsv[0]   // fallback lime for gray albums
        // Example: sat 0.6 × 1.35 = 0.81; the floor of 0.70 keeps gray art from giving a dull
        // gradient.
        val sat = (hsv[1] * 1.35f).coerceIn(0.70f, 1.0f)
        val darkHex  = Color.HSVToColor(255, floatArrayOf(hue, sat, 0.35f))
        val lightHex = Color.HSVToColor(255, floatArrayOf(hue, sat, 0.50f))
        return Pair(darkHex, lightHex)
    }

    /**
     * Returns a dark, saturated pill text color derived from the song's primary hue.
     */
    fun getSelectedPillTextColor(primaryColor: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(primaryColor, hsv)
        val hue = if (hsv[1] < 0.12f) 75f else hsv[0]
        return Color.HSVToColor(255, floatArrayOf(hue, 0.95f, 0.22f))
    }

    /** Blends [fgColor] (with its alpha) over [bgColor] using standard Porter-Duff "over". */
    fun blendOver(fgColor: Int, bgColor: Int): Int {
        // The result is always opaque; the background's own alpha is ignored.
        val alpha = Color.alpha(fgColor) / 255.0
        // The truncation toInt() rounds channels down, not to the nearest value.
        val r = (Color.red(fgColor)   * alpha + Color.red(bgColor)   * (1 - alpha)).toInt().coerceIn(0, 255)
        val g = (Color.green(fgColor) * alpha + Color.green(bgColor) * (1 - alpha)).toInt().coerceIn(0, 255)
        val b = (Color.blue(fgColor)  * alpha + Color.blue(bgColor)  * (1 - alpha)).toInt().coerceIn(0, 255)
        return Color.rgb(r, g, b)
    }

    // ── Swatch extraction ────────────────────────────────────────────────────

    /**
     * Extracts color swatches from album art [artBitmap].
     * If [artBitmap] is null or palette generation fails, hardcoded fallbacks are used.
     * [themeAccentColor] provides the app-wide accent used as the 7th swatch.
     */
    fun extractSwatches(artBitmap: Bitmap?, themeAccentColor: Int = 0xFF38BDF8.toInt()): List<ColorSwatch> {
        val palette = artBitmap?.let {
            // clearFilters() keeps near-white and near-black swatches that Palette would otherwise
            // drop; any exception leaves palette null, so every fallback below applies.
            runCatching { Palette.from(it).clearFilters().generate() }.getOrNull()
        }

        val vibrantColor  = palette?.vibrantSwatch?.rgb
            ?: palette?.lightVibrantSwatch?.rgb
            ?: palette?.dominantSwatch?.rgb
            ?: 0xFF2563EB.toInt()
        val mutedColor    = palette?.mutedSwatch?.rgb
            ?: palette?.darkMutedSwatch?.rgb
            ?: 0xFF64748B.toInt()
        val dominantColor = palette?.dominantSwatch?.rgb ?: 0xFF1E293B.toInt()
        val darkColor     = palette?.darkVibrantSwatch?.rgb
            ?: palette?.darkMutedSwatch?.rgb
            ?: 0xFF0F172A.toInt()

        // The order of this list is the order the swatches are offered in.
        return listOf(
            ColorSwatch("song_vibrant", R.string.lyshare_color_song,     vibrantColor),
            ColorSwatch("muted",        R.string.lyshare_color_muted,    mutedColor),
            ColorSwatch("dominant",     R.string.lyshare_color_dominant, dominantColor),
            ColorSwatch("dark",         R.string.lyshare_color_dark,     darkColor),
            ColorSwatch("white",        R.string.lyshare_color_white,    PURE_WHITE),
            ColorSwatch("black",        R.string.lyshare_color_black,    PURE_BLACK),
            ColorSwatch("accent",       R.string.lyshare_color_accent,   themeAccentColor),
            ColorSwatch("brand",        R.string.lyshare_color_brand,    BRAND_LIME),
        )
    }
}
