package com.garvinor.app

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.DocumentsContract
import android.view.Gravity
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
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
 * the screen and saves a screenshot to target/start/. `-Dstart.taps="A|B"` then takes the steps in turn
 * (README: a text or icon description to tap, `Label=text`, a link, `45s`, `scroll`, `@x,y`, `back`,
 * `enter`, `pick:PATH`), printing and saving the screen after each, with the intents the app started
 * for other apps and its notifications. Surefire runs it only when it is named (`-Dtest=StartCommand`):
 * it is the host's part, not a test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LastWaveApplication::class, qualifiers = "w411dp-h891dp", shadows = [RealTimeAudioTrack::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCommand {
    // A standard dispatcher, run on the main thread as the clock advances: the composition's coroutines
    // resume there, as on a phone (the default, unconfined, resumes them on whatever thread woke them).
    @OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
    @get:Rule val compose = createEmptyComposeRule(StandardTestDispatcher())

    @Test
    fun start() {
        HostFiles.register()
        // The phone is on Wi-Fi: Robolectric's network has no capabilities of its own, so the app would think it offline.
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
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
                    // A finger swipes up half the window, and stops before it lifts.
                    step == "scroll" -> topWindow().let { w -> finger(w, (0..10).map { PointF(w.width / 2f, w.height * (0.75f - it * 0.05f)) }) }
                    // "@x,y" taps that point of the screen (in dp, as on the screenshot).
                    POINT.matches(step) -> topWindow().let { w ->
                        val (x, y) = POINT.find(step)!!.destructured
                        val dp = w.resources.displayMetrics.density
                        val at = origin(w)
                        finger(w, listOf(PointF(x.toFloat() * dp - at[0], y.toFloat() * dp - at[1])))
                    }
                    // The phone's Back key, to the window on top.
                    step == "back" -> topWindow().let { w ->
                        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { w.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                    }
                    // The keyboard's action key (search, done, go…) on the focused field.
                    step == "enter" -> compose.onAllNodes(isFocused() and hasSetTextAction())[0].performImeAction()
                    // "pick:PATH" answers the file picker the app opened, as the system's picker would.
                    step.startsWith("pick:") -> answerPicker(scenario, File(step.removePrefix("pick:")).absoluteFile)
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
        // A bare link: an '=' only in its query (a step "https://…=text" types into a field labelled with a link).
        private val LINK = Regex("[a-zA-Z][a-zA-Z0-9+.-]*://[^=?]*(\\?.*)?")
        private val WAIT = Regex("[0-9]+s")
        private val POINT = Regex("@([0-9.]+),([0-9.]+)")
        private val PICKERS = setOf(Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_CREATE_DOCUMENT, Intent.ACTION_OPEN_DOCUMENT_TREE, Intent.ACTION_GET_CONTENT)
        private var picker: Intent? = null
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

        fun shows(text: String) = (hasText(text) or hasContentDescription(text)) and !hasSetTextAction()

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

        /** Destroys the services the app left running (their media session ids would clash with a later test's). */
        fun destroyServices() {
            services.values.forEach { it.destroy() }
            services.clear()
        }

        /**
         * Answers the last file picker with [file] as the system's picker hands it back: a document (a folder's
         * tree for OpenDocumentTree) of [HostFiles]; a create-document picker makes the file (in [file], when a
         * folder, under the name the app proposed).
         */
        private fun answerPicker(scenario: ActivityScenario<MainActivity>, file: File) {
            val request = checkNotNull(picker) { "no file picker is open" }
            picker = null
            val uri = when (request.action) {
                Intent.ACTION_OPEN_DOCUMENT_TREE -> DocumentsContract.buildTreeDocumentUri(HostFiles.AUTHORITY, file.path)
                Intent.ACTION_CREATE_DOCUMENT -> {
                    val made = if (file.isDirectory) File(file, request.getStringExtra(Intent.EXTRA_TITLE)!!) else file
                    made.parentFile?.mkdirs()
                    made.writeText("")
                    DocumentsContract.buildDocumentUri(HostFiles.AUTHORITY, made.path)
                }
                else -> DocumentsContract.buildDocumentUri(HostFiles.AUTHORITY, file.path)
            }
            val result = Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            scenario.onActivity { shadowOf(it).receiveResult(request, Activity.RESULT_OK, result) }
        }

        private fun topWindow() = windowViews().last { it.isShown && it.width > 0 }

        /** A finger on [window] at [path] (its pixels), 16 ms a point; it stays still 100 ms before it lifts (no fling). */
        private fun finger(window: View, path: List<PointF>) {
            val down = SystemClock.uptimeMillis()
            (path + path.last()).forEachIndexed { i, p ->
                val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; path.size -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                val event = MotionEvent.obtain(down, down + 16L * i + if (i == path.size) 100 else 0, action, p.x, p.y, 0)
                event.source = InputDevice.SOURCE_TOUCHSCREEN
                window.dispatchTouchEvent(event)
                event.recycle()
            }
        }

        /** Where [window] lies on the screen: a centred window (a dialog) has no place here, so it is centred by hand. */
        private fun origin(window: View): IntArray {
            val screen = window.rootView.resources.displayMetrics
            return if ((window.layoutParams as? WindowManager.LayoutParams)?.gravity == Gravity.CENTER) {
                intArrayOf((screen.widthPixels - window.width) / 2, (screen.heightPixels - window.height) / 2)
            } else IntArray(2).also(window::getLocationOnScreen)
        }

        /** What the app handed to other apps since the last screen (a chooser's intent inside it), its last toast and its notifications. */
        private fun printOutside() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            generateSequence { shadowOf(app).nextStartedActivity }.filter { it.component?.packageName != app.packageName }.forEach { started ->
                if (started.action in PICKERS) picker = started
                val intent = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: started
                val stream = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
                println("intent: ${intent.action} data=${intent.data} type=${intent.type} text=${intent.getStringExtra(Intent.EXTRA_TEXT)}" + (stream?.let { " stream=$it" } ?: ""))
            }
            if (ShadowToast.shownToastCount() > 0) println("toast: ${ShadowToast.getTextOfLatestToast()}").also { ShadowToast.reset() }
            app.getSystemService(NotificationManager::class.java)!!.activeNotifications.forEach {
                println("notification: ${it.notification.extras.getCharSequence(Notification.EXTRA_TITLE)} | ${it.notification.extras.getCharSequence(Notification.EXTRA_TEXT)}")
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
            printOutside()
            val file = File("target/start/$name.png").apply { parentFile?.mkdirs() }
            // The windows as drawn on a software canvas (Robolectric's native graphics), each at its place.
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                windowViews().filter { it.isShown && it.width > 0 }.forEach { window ->
                    val at = origin(window)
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
