package com.garvinor.app

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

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
@Config(application = LastWaveApplication::class)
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
                    // "Label=text" types the text into the field showing Label.
                    '=' in step -> compose.onAllNodes(hasSetTextAction() and hasText(step.substringBefore('=')))[0]
                        .performTextInput(step.substringAfter('='))
                    // A text, or an icon's description.
                    else -> compose.onAllNodes(hasText(step) or hasContentDescription(step))[compose.firstOnScreen(step)].performClick()
                }
                compose.show(scenario, "tap${i + 1}")
            }
        } finally {
            scenario.close()
        }
    }

    companion object {
        private val LINK = Regex("[a-zA-Z][a-zA-Z0-9+.-]*://.*")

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

        /** The first node showing [text] that lies inside the window (the pager keeps the next tab composed off screen). */
        fun ComposeTestRule.firstOnScreen(text: String): Int {
            val window = onAllNodes(isRoot())[0].fetchSemanticsNode().boundsInWindow
            return onAllNodes(hasText(text) or hasContentDescription(text)).fetchSemanticsNodes().indexOfFirst { node ->
                val b = node.boundsInWindow
                b.width > 0f && b.left >= window.left && b.right <= window.right && b.top >= window.top && b.bottom <= window.bottom
            }.coerceAtLeast(0)
        }

        /** Lets background work (DataStore, network) land, then recomposes until the screen settles. */
        fun ComposeTestRule.settle() {
            // The clock is driven by hand: the full player's animations run forever and would keep
            // Compose from ever being idle.
            mainClock.autoAdvance = false
            repeat(15) {
                mainClock.advanceTimeBy(100)
                Thread.sleep(100)
            }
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
            // The window as drawn on a software canvas (Robolectric's native graphics).
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("screenshot: ${file.absolutePath}")
        }
    }
}
