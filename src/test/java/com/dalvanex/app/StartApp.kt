/*
 * Brings up the stub backend in a rule ordered ahead of the compose rule, so it serves before
 * MainActivity starts and stops after it closes. start waits past the splash, walks each root
 * semantics tree with printTexts, then writes drawWindows' bitmap to a PNG file. drawWindows
 * composites every attached window, not only the activity's own.
 */
package com.dalvanex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.test.core.app.ApplicationProvider
import com.dalvanex.stub.StubBackend
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (`mvn -q test -Dtest=StartApp`), not a test: the stub backend up on
 * the base-URL setting's port, the app launched as the host launches it; prints the texts of the
 * screen it lands on and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private lateinit var backend: StubBackend

    @get:Rule(order = 0)
    val backendRule = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<DalvanexApp>()
            // The resource URL needs an explicit port, because Uri.port gives -1 when it has none.
            backend = StubBackend(port = Uri.parse(context.getString(R.string.backend_base_url)).port).start()
        }

        override fun after() = backend.stop()
    }

    @get:Rule(order = 1)
    val rule = appComposeRule()

    @Test
    fun start() {
        // Past the splash: onboarding on a first run, Main after it.
        rule.waitUntil(20_000) {
            // This waits up to 20 seconds, and either text means the first real screen has
            // composed.
            listOf("Skip", "Home").any { rule.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
        }
        Thread.sleep(1_500) // let the screen's first backend answers land
        rule.waitForIdle()
        println("Screen texts:")
        // There is one root per Compose window, such as a dialog. The unmerged tree makes each
        // child's text print on its own line instead of merged into its parent.
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { printTexts(it) }
        val out = File("target/screenshots/start.png").absoluteFile
        out.parentFile.mkdirs()
        // The quality of 100 is ignored for lossless PNG.
        out.outputStream().use { drawWindows().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $out")
    }

    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  ${it.text}") }
        // Brackets set content descriptions apart from visible texts.
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("  [$it]") }
        node.children.forEach { printTexts(it) }
    }

    private fun drawWindows(): Bitmap {
        val decor = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // This reads WindowManagerGlobal's private list of attached root views by reflection,
        // which takes in popups and dialogs beside the activity's window.
        @Suppress("UNCHECKED_CAST")
        val roots = WindowManagerGlobal::class.java.getDeclaredField("mViews")
            .apply { isAccessible = true }.get(WindowManagerGlobal.getInstance()) as List<View>
        rule.runOnUiThread {
            roots.forEach { root ->
                val xy = IntArray(2).also { root.getLocationOnScreen(it) }
                // Each root is shifted to its on-screen position, and save and restore stop one
                // root's translation adding to the next. Anything beyond the decor view's size is
                // clipped.
                canvas.save()
                canvas.translate(xy[0].toFloat(), xy[1].toFloat())
                root.draw(canvas)
                canvas.restore()
            }
        }
        return bitmap
    }
}
