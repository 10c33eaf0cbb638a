package com.garvinor.app

import android.app.Application
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioTrack
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * The start command (README): Robolectric as the Android host starts the application named in the
 * manifest, then MainActivity from its launcher intent (or from `-Dstart.data=URI`, opened as
 * ACTION_VIEW, or `-Dstart.text=TEXT`, shared as ACTION_SEND), lets it compose, prints the texts on
 * the screen and saves a screenshot to target/start/. `-Dstart.taps="A|B"` then taps, in turn, the
 * first node showing each text (or icon description), printing and saving the screen after each; a step `Label=text` types
 * the text into the field showing Label, and a step that is a link (`scheme://…`) opens MainActivity
 * again with it, as a browser hands a link back. Surefire runs it only
 * when it is named (`-Dtest=StartCommand`): it is the host's part, not a test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LastWaveApplication::class, qualifiers = "w411dp-h891dp", shadows = [RealTimeAudioTrack::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCommand {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        var scenario = launch(System.getProperty("start.data"), System.getProperty("start.text"))
        try {
            compose.show(scenario, "start")
            System.getProperty("start.taps").orEmpty().split('|').filter(String::isNotBlank).forEachIndexed { i, step ->
                when {
                    // A link (such as the sign-in callback a browser hands back) opens MainActivity again with it.
                    LINK.matches(step) -> {
                        scenario.close()
                        scenario = launch(step, null)
                    }
                    // "40s" lets the app run for 40 seconds.
                    WAIT.matches(step) -> compose.settle(step.dropLast(1).toLong() * 1000)
                    // "Label=text" types the text into the field showing Label.
                    '=' in step -> compose.onAllNodes(hasSetTextAction() and hasText(step.substringBefore('=')))[0]
                        .performTextInput(step.substringAfter('='))
                    // A text, or an icon's description (not a field that holds it: those take "Label=text").
                    else -> compose.onAllNodes(shows(step))[compose.firstOnScreen(step)].performClick()
                }
                compose.show(scenario, "tap${i + 1}")
            }
        } finally {
            scenario.close()
        }
    }

    companion object {
        private val LINK = Regex("[a-zA-Z][a-zA-Z0-9+.-]*://.*")
        private val WAIT = Regex("[0-9]+s")
        private val services = mutableMapOf<String, ServiceController<out Service>>()

        /** MainActivity as the launcher starts it, or for a deep link / shared text. */
        fun launch(data: String?, text: String?): ActivityScenario<MainActivity> {
            val app = ApplicationProvider.getApplicationContext<Context>()
            val intent = when {
                !data.isNullOrBlank() -> Intent(Intent.ACTION_VIEW, Uri.parse(data))
                !text.isNullOrBlank() -> Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                else -> Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            }.setClass(app, MainActivity::class.java)
            return ActivityScenario.launch(intent)
        }

        private fun shows(text: String) = (hasText(text) or hasContentDescription(text)) and !hasSetTextAction()

        /** The first node showing [text] that lies inside the window (the pager keeps the next tab composed off screen). */
        fun ComposeTestRule.firstOnScreen(text: String): Int {
            val window = onAllNodes(isRoot())[0].fetchSemanticsNode().boundsInWindow
            return onAllNodes(shows(text)).fetchSemanticsNodes().indexOfFirst { node ->
                val b = node.boundsInWindow
                b.width > 0f && b.left >= window.left && b.right <= window.right && b.top >= window.top && b.bottom <= window.bottom
            }.coerceAtLeast(0)
        }

        /** Lets background work (DataStore, network) land, then recomposes until the screen settles. */
        fun ComposeTestRule.settle(ms: Long = 1500) {
            // The clock is driven by hand: the full player's animations run forever and would keep
            // Compose from ever being idle.
            mainClock.autoAdvance = false
            repeat((ms / 100).toInt()) {
                runServices()
                mainClock.advanceTimeBy(100)
                Thread.sleep(100)
                // A dialog's window is never drawn here, and Compose lays it out on a draw: do it in place.
                windowViews().forEach(::measureCompose)
                // What background work posted to the main thread (ViewModels' Main dispatcher), and the layout.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
        }

        /** Starts and stops the app's services as Android would (Robolectric only records the requests). */
        @Suppress("UNCHECKED_CAST")
        private fun runServices() {
            val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
            generateSequence { app.nextStoppedService }.forEach { services.remove(it.component?.className)?.destroy() }
            generateSequence { app.nextStartedService }.forEach { intent ->
                val name = intent.component?.className ?: return@forEach
                services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create() }.startCommand(0, 1)
            }
        }

        private fun measureCompose(view: View) {
            if (view is ViewRootForTest && view.hasPendingMeasureOrLayout) {
                view.forceLayout()
                view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY))
                view.layout(view.left, view.top, view.right, view.bottom)
            } else if (view is ViewGroup) repeat(view.childCount) { measureCompose(view.getChildAt(it)) }
        }

        /** The views of every window on the screen (the activity's, then its dialogs and pop-ups). */
        @Suppress("UNCHECKED_CAST")
        fun windowViews(): List<View> {
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
        }

        /** Every text and icon description on the screen, in tree order. */
        fun ComposeTestRule.screenTexts(): List<String> {
            settle()
            return onAllNodes(SemanticsMatcher("shows text") { true }, useUnmergedTree = true).fetchSemanticsNodes().flatMap { node ->
                node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
                    node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }
            }
        }

        private fun ComposeTestRule.show(scenario: ActivityScenario<MainActivity>, name: String) {
            val texts = screenTexts()
            println("---- screen: $name ----")
            texts.forEach(::println)
            val file = File("target/start/$name.png").apply { parentFile?.mkdirs() }
            // The windows as drawn on a software canvas (Robolectric's native graphics), each at its place.
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                windowViews().filter { it.isShown && it.width > 0 }.forEach { window ->
                    // A centred window (a dialog) has no place on the screen here: centre it by hand.
                    val at = if ((window.layoutParams as? WindowManager.LayoutParams)?.gravity == Gravity.CENTER) {
                        intArrayOf((bitmap.width - window.width) / 2, (bitmap.height - window.height) / 2)
                    } else IntArray(2).also(window::getLocationOnScreen)
                    canvas.save()
                    canvas.translate(at[0].toFloat(), at[1].toFloat())
                    window.draw(canvas)
                    canvas.restore()
                }
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("screenshot: ${file.absolutePath}")
        }
    }
}

/**
 * The host's audio output plays in time with the device clock: Robolectric's own reports every sample
 * as played once written, so a track would end as fast as it decodes. Paused and stopped, the clock stops.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @field:RealObject private lateinit var track: AudioTrack
    private var playedFrames = 0L
    private var playingSince = -1L

    private fun frames(): Long {
        val sincePlay = if (playingSince < 0) 0 else (SystemClock.elapsedRealtime() - playingSince) * track.sampleRate / 1000
        return minOf(super.getPlaybackHeadPosition().toLong(), playedFrames + sincePlay)
    }

    @Implementation override fun getPlaybackHeadPosition(): Int = frames().toInt()

    @Implementation override fun play() {
        super.play()
        if (playingSince < 0) playingSince = SystemClock.elapsedRealtime()
    }

    @Implementation protected fun native_pause() {
        playedFrames = frames()
        playingSince = -1
    }

    @Implementation protected fun native_stop() = native_pause()

    @Implementation override fun flush() {
        super.flush()
        playedFrames = 0
        if (playingSince >= 0) playingSince = SystemClock.elapsedRealtime()
    }
}
