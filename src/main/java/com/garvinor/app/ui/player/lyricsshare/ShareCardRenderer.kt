/*
 * Renders a lyrics share card into a bitmap without blocking the caller's thread. renderCard
 * passes the spec to renderInternal, which sets the card width and its height bounds from the
 * target width and scale. It then gets a plan from measureLayoutPlan, which shrinks the lyric font
 * step by step until the content fits, clamps the plan's height and draws either the lyrics layout
 * or the song layout from that plan. The measuring and drawing code must use the same paddings and
 * gaps, because the planned height is built from the numbers the renderers later add up as a
 * running y position.
 */
package com.garvinor.app.ui.player.lyricsshare

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.garvinor.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Stateless singleton, so every call rebuilds its paints, typefaces and layouts from the spec it
 * is given.
 */
object ShareCardRenderer {

    // Base card width; height is computed from measured layout.
    const val BASE_WIDTH = 1080
    const val MIN_HEIGHT = 1080
    const val MAX_HEIGHT = 1920

    // Lyrics typography.
    const val BASE_LYRIC_FONT_SIZE = 84f
    const val MIN_LYRIC_FONT_SIZE = 52f
    const val LYRIC_LINE_SPACING_MULTIPLIER = 1.18f
    const val LYRIC_BLOCK_GAP_FACTOR = 0.45f

    // Song mode typography.
    const val BASE_SONG_LYRIC_FONT_SIZE = 64f
    const val MIN_SONG_LYRIC_FONT_SIZE = 44f

    // Header typography.
    const val BASE_TITLE_FONT_SIZE = 46f
    const val BASE_ARTIST_FONT_SIZE = 40f

    /**
     * Work runs on the Default dispatcher. Only OutOfMemoryError triggers the single retry. Any
     * other exception, or a second OutOfMemoryError during the retry, reaches the caller.
     */
    suspend fun renderCard(context: Context, spec: ShareCardSpec): Bitmap = withContext(Dispatchers.Default) {
        try {
            renderInternal(context, spec)
        } catch (e: OutOfMemoryError) {
            // Retry once at a reduced scale.
            System.gc()
            // The retry scales everything by 0.75, so a 1080 target at scale 1 becomes an 810-wide
            // card with 45px padding, roughly 56% of the original pixel count.
            val reduced = spec.copy(scaleFactor = spec.scaleFactor * 0.75f)
            renderInternal(context, reduced)
        }
    }

    /**
     * Produces the final bitmap in three steps: size bounds, layout plan, then drawing. The plan
     * must be measured with the same contentWidth and scale the renderer later uses.
     */
    private fun renderInternal(context: Context, spec: ShareCardSpec): Bitmap {
        val scale = spec.scaleFactor
        // Width never drops below 320 however small the scale. For example, targetWidth 1080 at
        // scale 1 gives 1080.
        val cardWidth = (spec.targetWidth * scale).roundToInt().coerceAtLeast(320)
        // The card is at least square and at most 9:16 portrait. With width 1080 that is 1080 to
        // 1920 px tall.
        val minHeight = (cardWidth * 1f).roundToInt()
        val maxHeight = (cardWidth * 16f / 9f).roundToInt()
        val hPadding = (60f * scale).roundToInt()
        // 60px padding per side at scale 1 leaves 960px for lyrics and header text on a 1080 card.
        val contentWidth = cardWidth - hPadding * 2

        // maxHeight goes into the planner so font shrinking stops once content fits. Planning does
        // not know minHeight, so short content is padded out only by the clamp below.
        val plan = measureLayoutPlan(context, spec, contentWidth, scale, maxHeight)

        // The plan's height may exceed maxHeight when even the smallest font is too tall. The
        // clamp then cuts the card at the cap, and content that needed more space than that is not
        // resized further.
        val finalHeight = plan.requiredHeight
            .coerceIn(minHeight, maxHeight)

        val bitmap = Bitmap.createBitmap(cardWidth, finalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        if (spec.mode == CardMode.Song) {
            renderSongCard(
                canvas = canvas,
                context = context,
                spec = spec,
                width = cardWidth,
                height = finalHeight,
                hPadding = hPadding,
                contentWidth = contentWidth,
                scale = scale,
                plan = plan
            )
        } else {
            renderLyricsCard(
                canvas = canvas,
                context = context,
                spec = spec,
                width = cardWidth,
                height = finalHeight,
                hPadding = hPadding,
                contentWidth = contentWidth,
                scale = scale,
                plan = plan
            )
        }

        return bitmap
    }

    // --- Font loader ---

    fun getTypeface(context: Context, weight: Int): Typeface {
        // Weights from 600 up fall back to the platform bold style when the bundled font is
        // missing or anything thrown while loading or creating it is caught. For example, 700 and
        // 750 become bold, while 450 stays normal.
        return try {
            val font = ResourcesCompat.getFont(context, R.font.google_sans_flex)
            if (font != null) {
                Typeface.create(font, weight, false)
            } else {
                // A null font resource takes the same fallback as a thrown error.
                Typeface.create(Typeface.DEFAULT, if (weight >= 600) Typeface.BOLD else Typeface.NORMAL)
            }
        } catch (e: Throwable) {
            Typeface.create(Typeface.DEFAULT, if (weight >= 600) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    // --- Text wrapping helpers ---

    fun wrapTextToWidth(text: CharSequence, paint: TextPaint, maxWidth: Int): CharSequence {
        // A non-positive width disables wrapping and returns the input untouched, spans included.
        // Every other path returns a newly joined String.
        if (maxWidth <= 0) return text
        // Existing line breaks are kept as hard breaks. Each line is measured and wrapped on its
        // own.
        val originalLines = text.split("\n")
        val newLines = mutableListOf<String>()

        for (line in originalLines) {
            val lineWidth = paint.measureText(line)
            if (lineWidth <= maxWidth) {
                newLines.add(line)
                continue
            }

            // Words are split on single spaces only, so runs of spaces produce empty words that
            // still take part in the width tests.
            val words = line.split(" ")
            // A single word wider than maxWidth is left whole here, and the StaticLayout built
            // from the result breaks it instead.
            if (words.size <= 1) {
                newLines.add(line)
                continue
            }

            var builder = StringBuilder()
            for (word in words) {
                // Greedy fill: each word is tried on the current line and moves to a new line only
                // when the joined width exceeds maxWidth.
                val testLine = if (builder.isEmpty()) word else "${builder}\u0020$word"
                if (paint.measureText(testLine) <= maxWidth) {
                    builder.append(if (builder.isEmpty()) word else "\u0020$word")
                } else {
                    // The flushed line is emitted, and the overflowing word starts the next one,
                    // even if that word alone is wider than maxWidth.
                    if (builder.isNotEmpty()) {
                        newLines.add(builder.toString())
                        builder = StringBuilder(word)
                    } else {
                        // With an empty builder the too-wide word becomes its own line, and the
                        // builder stays empty for the next word.
                        newLines.add(word)
                    }
                }
            }
            if (builder.isNotEmpty()) {
                newLines.add(builder.toString())
            }
        }

        // For example, "aa bb cc" with room for two words comes back as "aa bb\ncc".
        return newLines.joinToString("\n")
    }

    fun createStaticLayout(
        text: CharSequence,
        paint: TextPaint,
        width: Int,
        isRtl: Boolean,
        spacingMult: Float = LYRIC_LINE_SPACING_MULTIPLIER
    ): StaticLayout {
        // ALIGN_NORMAL follows the detected paragraph direction, so right-to-left lines sit against the right edge.
        val alignment = Layout.Alignment.ALIGN_NORMAL
        // Widths below 10 are raised to 10, so a negative content width from a very small card
        // still builds a layout.
        val safeWidth = width.coerceAtLeast(10)
        // Text is pre-wrapped on word boundaries before StaticLayout sees it, so line breaks are
        // chosen by the measured width of this paint.
        val wrappedText = wrapTextToWidth(text, paint, safeWidth)

        return try {
            StaticLayout.Builder.obtain(wrappedText, 0, wrappedText.length, paint, safeWidth)
                .setAlignment(alignment)
                .setLineSpacing(0f, spacingMult)
                .setIncludePad(true)
                .build()
        } catch (e: Throwable) {
            // If the builder throws, this fallback builds the same layout with the deprecated
            // constructor: same alignment, multiplier, zero extra spacing and included padding.
            @Suppress("DEPRECATION")
            StaticLayout(
                wrappedText,
                0,
                wrappedText.length,
                paint,
                safeWidth,
                alignment,
                spacingMult,
                0f,
                true
            )
        }
    }

    // --- Layout planning ---

    private data class LayoutPlan(
        val fontSize: Float,
        val lyricLayouts: List<StaticLayout>,
        val lyricsBlockHeight: Int,
        val requiredHeight: Int,
        val headerHeight: Int = 0,
        val titleLayout: StaticLayout? = null,
        val artistLayout: StaticLayout? = null
    )

    /**
     * Returns the largest lyric font, stepping down by 2px times scale, whose total card height
     * fits maxAllowedHeight. The title and artist layouts are measured once, since their sizes
     * never change.
     */
    private fun measureLayoutPlan(
        context: Context,
        spec: ShareCardSpec,
        contentWidth: Int,
        scale: Float,
        maxAllowedHeight: Int
    ): LayoutPlan {
        /**
         * Both typefaces are built once per plan and shared by every candidate size in the loop.
         */
        val boldTypeface = getTypeface(context, 700)
        val regularTypeface = getTypeface(context, 450)

        val topPadding = (60f * scale).roundToInt()
        val bottomPadding = (60f * scale).roundToInt()
        val brandFooterHeight = (64f * scale).roundToInt()

        /**
         * Each branch adds up the same vertical pieces its renderer later draws, in the same
         * order.
         */
        if (spec.mode == CardMode.Lyrics) {
            // Side-by-side header (wide)
            val coverSize = (180f * scale).roundToInt()
            val headerGap = (24f * scale).roundToInt()
            // The title column gets what is left beside the 180px cover and 24px gap, at least
            // 100px. For example, 960 - 180 - 24 = 756 at scale 1.
            val textBlockWidth = (contentWidth - coverSize - headerGap).coerceAtLeast(100)

            val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = boldTypeface
                textSize = BASE_TITLE_FONT_SIZE * scale
                color = spec.derivedColors.lyricsTextColor
            }
            val titleLayout = createStaticLayout(spec.title, titlePaint, textBlockWidth, spec.isRtl, 1.15f)

            val artistPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = regularTypeface
                textSize = BASE_ARTIST_FONT_SIZE * scale
                color = spec.derivedColors.secondaryTextColor
            }
            val artistLayout = createStaticLayout(spec.artist, artistPaint, textBlockWidth, spec.isRtl, 1.15f)

            val titleArtistHeight = titleLayout.height + (8f * scale).roundToInt() + artistLayout.height
            // The header is as tall as the cover or the text column, whichever is taller.
            // renderLyricsCard adds this same value before drawing the divider.
            val headerHeight = maxOf(coverSize, titleArtistHeight)
            // This is 26px above the divider plus 32px below it, matching the two steps in
            // renderLyricsCard.
            val headerBottomGap = (26f * scale).roundToInt() + (32f * scale).roundToInt()
            val lyricsTopToFooterGap = (84f * scale).roundToInt()

            // Keeps the last (smallest font) candidate tried, for when no size fits.
            var best: LayoutPlan? = null

            var currentFont = BASE_LYRIC_FONT_SIZE * scale
            val minFont = MIN_LYRIC_FONT_SIZE * scale

            // At scale 1 this tries sizes 84, 82 … 52, which is 17 sizes. The first one that fits
            // wins. With a positive scale the body runs at least once, so best is set before the
            // loop ends.
            while (currentFont >= minFont) {
                val lyricPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                    typeface = boldTypeface
                    textSize = currentFont
                    color = spec.derivedColors.lyricsTextColor
                }
                val layouts = spec.lines.map { line ->
                    createStaticLayout(line.text, lyricPaint, contentWidth, line.isRtl)
                }
                // The gap between lyric blocks grows with the font. For example, 84px gives
                // 37.8px.
                val gap = currentFont * LYRIC_BLOCK_GAP_FACTOR
                // The block height is the sum of the layout heights plus one gap between each
                // pair. For example, three 100px blocks at 84px give 300 + 2 × 37.8 = 375.6,
                // rounded to 376. An empty line list gives 0.
                val height = (layouts.sumOf { it.height.toDouble() } +
                    (layouts.size - 1).coerceAtLeast(0) * gap).roundToInt()
                // Fixed parts at scale 1 total 60 + header + 58 + 84 + 64 + 60. With a 180px
                // header that is 506, leaving 1414px for lyrics under a 1920 cap.
                val testHeight = topPadding + headerHeight + headerBottomGap + height +
                    lyricsTopToFooterGap + brandFooterHeight + bottomPadding

                val candidate = LayoutPlan(
                    fontSize = currentFont,
                    lyricLayouts = layouts,
                    lyricsBlockHeight = height,
                    requiredHeight = testHeight,
                    headerHeight = headerHeight,
                    titleLayout = titleLayout,
                    artistLayout = artistLayout
                )
                // If no size ever fits, best ends as the smallest font, and the card is clamped to
                // maxHeight.
                best = candidate

                // An early return keeps the first, largest size that fits, so later, smaller sizes
                // are never measured.
                if (testHeight <= maxAllowedHeight) return candidate
                currentFont -= 2f * scale
            }

            // Reached only when no size fits. best then holds the minimum-size candidate, whose
            // height exceeds the cap.
            return best!!
        } else {
            // Song mode: large square cover on top, title/artist stacked, then lyrics.
            val rawCover = (680f * scale).roundToInt()
            val headerMargin = (28f * scale).roundToInt()

            val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = boldTypeface
                textSize = BASE_TITLE_FONT_SIZE * scale
                color = spec.derivedColors.lyricsTextColor
            }
            val titleLayout = createStaticLayout(spec.title, titlePaint, contentWidth, spec.isRtl, 1.15f)

            val artistPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = regularTypeface
                textSize = BASE_ARTIST_FONT_SIZE * scale
                color = spec.derivedColors.secondaryTextColor
            }
            val artistLayout = createStaticLayout(spec.artist, artistPaint, contentWidth, spec.isRtl, 1.15f)

            val headerHeight = titleLayout.height + (8f * scale).roundToInt() + artistLayout.height
            val afterHeaderGap = (24f * scale).roundToInt() + (28f * scale).roundToInt()
            val lyricsTopToFooterGap = (72f * scale).roundToInt()

            // Keeps the last (smallest font) candidate tried, for when no size fits.
            var best: LayoutPlan? = null

            var currentFont = BASE_SONG_LYRIC_FONT_SIZE * scale
            val minFont = MIN_SONG_LYRIC_FONT_SIZE * scale

            while (currentFont >= minFont) {
                val lyricPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                    typeface = boldTypeface
                    textSize = currentFont
                    color = spec.derivedColors.lyricsTextColor
                }
                val layouts = spec.lines.map { line ->
                    createStaticLayout(line.text, lyricPaint, contentWidth, line.isRtl)
                }
                val gap = currentFont * LYRIC_BLOCK_GAP_FACTOR
                val height = (layouts.sumOf { it.height.toDouble() } +
                    (layouts.size - 1).coerceAtLeast(0) * gap).roundToInt()
                // Fixed parts at scale 1 are 60 + 680 + 28 + 52 + 72 + 64 + 60 = 1016, plus the
                // title/artist column and the lyrics. Sizes run 64 down to 44, which is 11 sizes.
                val testHeight = topPadding + rawCover + headerMargin + headerHeight + afterHeaderGap +
                    height + lyricsTopToFooterGap + brandFooterHeight + bottomPadding

                val candidate = LayoutPlan(
                    fontSize = currentFont,
                    lyricLayouts = layouts,
                    lyricsBlockHeight = height,
                    requiredHeight = testHeight,
                    headerHeight = rawCover,
                    titleLayout = titleLayout,
                    artistLayout = artistLayout
                )
                best = candidate

                if (testHeight <= maxAllowedHeight) return candidate
                currentFont -= 2f * scale
            }

            return best!!
        }
    }

    // --- Lyrics mode rendering (side-by-side header + lyrics block + footer) ---

    private fun renderLyricsCard(
        canvas: Canvas,
        context: Context,
        spec: ShareCardSpec,
        width: Int,
        height: Int,
        hPadding: Int,
        contentWidth: Int,
        scale: Float,
        plan: LayoutPlan
    ) {
        // 1. Background (cover image if requested, otherwise gradient)
        if (spec.isCoverBackground && spec.coverBitmap != null && !spec.coverBitmap.isRecycled) {
            drawCenterCropCover(canvas, spec.coverBitmap, width, height)
            // Dark overlay
            canvas.drawColor(0x80000000.toInt())
            // Vertical gradient overlay top->bottom
            val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                shader = LinearGradient(
                    0f, 0f, 0f, height.toFloat(),
                    intArrayOf(0x66000000.toInt(), 0x10000000.toInt(), 0x88000000.toInt()),
                    floatArrayOf(0f, 0.4f, 1f),
                    Shader.TileMode.CLAMP
                )
            }
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), overlayPaint)
        } else {
            // ORing in a full alpha byte forces the background opaque, whatever alpha the derived
            // color carries.
            val baseColor = 0xFF000000.toInt() or spec.derivedColors.backgroundColor
            val hsv = FloatArray(3)
            Color.colorToHSV(baseColor, hsv)
            // The gradient's lower color is the base color with brightness cut to 82%, but never
            // below 0.08. For example, V 0.5 becomes 0.41, while V 0.05 is raised to 0.08 and ends
            // lighter than the base.
            hsv[2] = (hsv[2] * 0.82f).coerceAtLeast(0.08f)
            val darkBase = 0xFF000000.toInt() or Color.HSVToColor(255, hsv)

            // The solid fill runs first so the gradient rectangle always has an opaque color
            // beneath it.
            canvas.drawColor(baseColor)
            val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                shader = LinearGradient(
                    0f, 0f, 0f, height.toFloat(),
                    intArrayOf(baseColor, darkBase),
                    null,
                    Shader.TileMode.CLAMP
                )
            }
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bgPaint)
        }

        // Starts at the same 60px top padding that the planner counted.
        var currentY = 60f * scale

        // 2. Side-by-side header: cover square + title/artist column.
        val coverSize = (180f * scale).roundToInt()
        val coverRadius = 22f * scale
        val headerGap = (24f * scale).roundToInt()
        val textX = (hPadding + coverSize + headerGap).toFloat()

        // A recycled cover is treated like a missing one and gets the translucent placeholder with
        // a tinted logo.
        if (spec.coverBitmap != null && !spec.coverBitmap.isRecycled) {
            val roundCover = getRoundedBitmap(spec.coverBitmap, coverRadius, coverSize, coverSize)
            canvas.drawBitmap(roundCover, hPadding.toFloat(), currentY, null)
        } else {
            val rect = RectF(hPadding.toFloat(), currentY, (hPadding + coverSize).toFloat(), currentY + coverSize)
            val placeholderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x28FFFFFF }
            canvas.drawRoundRect(rect, coverRadius, coverRadius, placeholderPaint)
            drawLogoMark(
                canvas, context,
                rect.centerX(), rect.centerY(),
                (48f * scale).roundToInt(),
                spec.derivedColors.lyricsTextColor
            )
        }

        // Title + artist column, vertically centered next to the cover.
        val titleLayout = plan.titleLayout
        val artistLayout = plan.artistLayout
        if (titleLayout != null && artistLayout != null) {
            val textColumnHeight = titleLayout.height + (8f * scale).roundToInt() + artistLayout.height
            // The text column is centered against the cover only when the cover is taller.
            // Otherwise both top-align and the taller text sets the header height.
            val textColumnY = if (coverSize > textColumnHeight) {
                currentY + (coverSize - textColumnHeight) / 2f
            } else {
                currentY
            }

            canvas.save()
            canvas.translate(textX, textColumnY)
            titleLayout.draw(canvas)
            canvas.restore()

            canvas.save()
            canvas.translate(textX, textColumnY + titleLayout.height + 8f * scale)
            artistLayout.draw(canvas)
            canvas.restore()
        }

        // The plan's header height already holds the larger of cover and text, so this matches the
        // planner's step.
        currentY += plan.headerHeight + (26f * scale)

        // 3. Hairline divider between header and lyrics.
        val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = spec.derivedColors.dividerColor
            strokeWidth = 2f * scale
        }
        canvas.drawLine(
            hPadding.toFloat(),
            currentY,
            (width - hPadding).toFloat(),
            currentY,
            dividerPaint
        )
        currentY += 32f * scale

        // 4. Lyrics: shifted down by part of the spare body height, if any.
        val lineGap = plan.fontSize * LYRIC_BLOCK_GAP_FACTOR
        // Space left after the lyrics, minus the 64px footer and 60px bottom padding. For example,
        // a 1080 card with y at 298 and a 376 block leaves 1080 - 298 - 376 - 124 = 282.
        val availableBodyHeight = height - currentY - plan.lyricsBlockHeight - (64f * scale + 60f * scale)
        // When spare space exceeds 40px, 35% of it is added above the lyrics, so the block sits
        // somewhat below the divider on cards padded up to minHeight. With 282 spare that shift is
        // 98.7px.
        if (availableBodyHeight > 40f * scale) {
            currentY += availableBodyHeight * 0.35f
        }

        // Each block is drawn at the left padding and then moves y down by its height plus the
        // font-based gap. The gap after the last block is added but not used.
        for (layout in plan.lyricLayouts) {
            canvas.save()
            canvas.translate(hPadding.toFloat(), currentY)
            layout.draw(canvas)
            canvas.restore()
            currentY += layout.height + lineGap
        }

        // 5. Left-aligned brand footer (logo + LastWave wordmark).
        drawBrandFooterLeft(canvas, context, hPadding, height, scale, spec.derivedColors.brandTextColor)
    }

    // --- Song mode rendering (large square cover + title/artist + lyrics) ---

    private fun renderSongCard(
        canvas: Canvas,
        context: Context,
        spec: ShareCardSpec,
        width: Int,
        height: Int,
        hPadding: Int,
        contentWidth: Int,
        scale: Float,
        plan: LayoutPlan
    ) {
        // Song cards always use the color gradient background, even when a cover background is
        // requested, with the same darkening rule as the lyrics card.
        val baseColor = 0xFF000000.toInt() or spec.derivedColors.backgroundColor
        val hsv = FloatArray(3)
        Color.colorToHSV(baseColor, hsv)
        hsv[2] = (hsv[2] * 0.82f).coerceAtLeast(0.08f)
        val darkBase = 0xFF000000.toInt() or Color.HSVToColor(255, hsv)
        canvas.drawColor(baseColor)
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = LinearGradient(
                0f, 0f, 0f, height.toFloat(),
                intArrayOf(baseColor, darkBase),
                null,
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bgPaint)

        // The running y here must follow the same steps as the song branch of the planner, or
        // lyrics drift from the planned height.
        var currentY = 60f * scale

        // The cover side comes from the plan rather than being recomputed, so the drawing and the
        // measurement use the same scaled size.
        val coverSize = plan.headerHeight
        val coverRadius = 32f * scale
        val coverRect = RectF(
            hPadding.toFloat(),
            currentY,
            (hPadding + coverSize).toFloat(),
            currentY + coverSize
        )

        if (spec.coverBitmap != null && !spec.coverBitmap.isRecycled) {
            val roundCover = getRoundedBitmap(spec.coverBitmap, coverRadius, coverSize, coverSize)
            canvas.drawBitmap(roundCover, coverRect.left, coverRect.top, null)
        } else {
            val placeholderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x28FFFFFF }
            canvas.drawRoundRect(coverRect, coverRadius, coverRadius, placeholderPaint)
            drawLogoMark(
                canvas, context,
                coverRect.centerX(), coverRect.centerY(),
                (80f * scale).roundToInt(),
                spec.derivedColors.lyricsTextColor
            )
        }
        // 28px below the cover, matching the planner's header margin.
        currentY = coverRect.bottom + (28f * scale)

        plan.titleLayout?.let { titleLayout ->
            canvas.save()
            canvas.translate(hPadding.toFloat(), currentY)
            titleLayout.draw(canvas)
            canvas.restore()
            currentY += titleLayout.height + (8f * scale)
        }

        plan.artistLayout?.let { artistLayout ->
            canvas.save()
            canvas.translate(hPadding.toFloat(), currentY)
            artistLayout.draw(canvas)
            canvas.restore()
            // 8px after the title and 24px after the artist, plus 28px after the divider,
            // reproduce the 8px and 52px the planner added.
            currentY += artistLayout.height + (24f * scale)
        }

        val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = spec.derivedColors.dividerColor
            strokeWidth = 2f * scale
        }
        canvas.drawLine(
            hPadding.toFloat(),
            currentY,
            (width - hPadding).toFloat(),
            currentY,
            dividerPaint
        )
        currentY += 28f * scale

        // No spare-space shift here: lyrics start right after the divider, and extra height from
        // the minHeight clamp collects below them.
        val lineGap = plan.fontSize * LYRIC_BLOCK_GAP_FACTOR
        for (layout in plan.lyricLayouts) {
            canvas.save()
            canvas.translate(hPadding.toFloat(), currentY)
            layout.draw(canvas)
            canvas.restore()
            currentY += layout.height + lineGap
        }

        drawBrandFooterLeft(canvas, context, hPadding, height, scale, spec.derivedColors.brandTextColor)
    }

    // --- Footer + logo helpers ---

    private fun drawBrandFooterLeft(
        canvas: Canvas,
        context: Context,
        x: Int,
        height: Int,
        scale: Float,
        brandColor: Int
    ) {
        // The footer is anchored to the bottom edge, 60px up, and its place depends only on card
        // height, not on where the lyrics ended.
        val brandY = height - 60f * scale
        val logoSize = (64f * scale).roundToInt()

        val brandPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = getTypeface(context, 750)
            textSize = 64f * scale
            color = brandColor
        }

        // The logo square's bottom edge sits on brandY. For example, with height 1080 and scale 1
        // it spans y 956 to 1020, centered at x 92.
        val logoCx = x + logoSize / 2f
        val logoCy = brandY - logoSize / 2f
        drawLogoMark(canvas, context, logoCx, logoCy, logoSize, brandColor)

        val text = "LastWave"
        val textX = x + logoSize + (14f * scale)
        // The wordmark baseline sits 18% of the logo size above the logo's bottom. For example,
        // 1020 - 11.52 = 1008.48, starting at x 60 + 64 + 14 = 138.
        val baseline = brandY - logoSize * 0.18f
        canvas.drawText(text, textX, baseline, brandPaint)
    }

    /**
     * If the drawable cannot be loaded, or loading throws, nothing is drawn and the card renders
     * without the mark.
     */
    private fun drawLogoMark(canvas: Canvas, context: Context, cx: Float, cy: Float, size: Int, tintColor: Int) {
        val drawable = try {
            ContextCompat.getDrawable(context, R.drawable.ic_lastwave_logo_mono)
        } catch (e: Throwable) {
            null
        } ?: return

        // Integer halving means an odd size draws one pixel smaller. Bounds are truncated to whole
        // pixels around the center.
        val half = (size / 2).toFloat()
        drawable.setBounds(
            (cx - half).toInt(),
            (cy - half).toInt(),
            (cx + half).toInt(),
            (cy + half).toInt()
        )
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with the single tint
        // color.
        drawable.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        drawable.draw(canvas)
    }

    // --- Cover helpers ---

    private fun drawCenterCropCover(canvas: Canvas, source: Bitmap, targetW: Int, targetH: Int) {
        val srcW = source.width
        val srcH = source.height
        val targetAspect = targetW.toFloat() / targetH.toFloat()
        val srcAspect = srcW.toFloat() / srcH.toFloat()

        val cropW: Int
        val cropH: Int
        // Crops the source to the target's aspect ratio, cutting whichever dimension is in excess.
        // For example, a 1000×1000 cover on a 1080×1920 card keeps the full height and a width of
        // 562.5, rounded to 563.
        if (srcAspect > targetAspect) {
            cropH = srcH
            cropW = (srcH * targetAspect).roundToInt()
        } else {
            cropW = srcW
            cropH = (srcW / targetAspect).roundToInt()
        }
        // The crop is centered. In the example above, (1000 - 563) / 2 = 218 by integer division,
        // so any odd leftover pixel goes to the right side.
        val cropX = (srcW - cropW) / 2
        val cropY = (srcH - cropH) / 2

        val srcRect = Rect(cropX, cropY, cropX + cropW, cropY + cropH)
        val dstRect = Rect(0, 0, targetW, targetH)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
        canvas.drawBitmap(source, srcRect, dstRect, paint)
    }

    /**
     * Returns a new target-sized bitmap with rounded corners. The whole source is stretched into
     * it, so non-square covers are distorted, not cropped.
     */
    private fun getRoundedBitmap(source: Bitmap, cornerRadius: Float, targetW: Int, targetH: Int): Bitmap {
        val output = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val rect = RectF(0f, 0f, targetW.toFloat(), targetH.toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        // The round rectangle drawn first acts as a mask. SRC_IN then keeps source pixels only
        // where that mask has alpha, which trims the corners.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        val srcRect = Rect(0, 0, source.width, source.height)
        val dstRect = Rect(0, 0, targetW, targetH)
        // The source bitmap is only read, and the caller gets the new output bitmap.
        canvas.drawBitmap(source, srcRect, dstRect, paint)
        return output
    }
}
