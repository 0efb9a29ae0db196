package com.welvotec.unicorn

import android.app.Activity
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvotec.unicorn.server.UnicornServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app outside `mvn test`: the backend stand-in runs on a free localhost port and the app
 * is pointed at it; JUnitCore runs [AppHost] under Robolectric, which boots UnicornApplication,
 * launches the launcher activity of the manifest, follows the screens it opens, prints the one that
 * shows with its view tree and texts, and writes a screenshot (-Dapp.screenshot).
 */
fun main() {
    val server = UnicornServer.start()
    // Set before JUnitCore runs, so the value is in place when Robolectric boots the application.
    System.setProperty("unicorn.api", server.baseUrl)
    println("backend stand-in: ${server.baseUrl}")
    val result = JUnitCore.runClasses(AppHost::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    // Stopped here because exitProcess does not return.
    server.stop()
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // The system creates the manifest's content providers at process start; Robolectric doesn't.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "${app.packageName}.lifecycle-trojan")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // Follows screens that start another one as soon as they open, and stops at the first
        // screen that starts nothing. With no launch intent, activity stays null and the !! below
        // fails.
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().visible().get()
            // Lets work posted from the activity's start run before its next started activity is
            // read.
            ShadowLooper.idleMainLooper()
            intent = shadowOf(activity).nextStartedActivity
        }
        val shown = activity!!
        println("activity: ${shown.javaClass.name}")
        val root = shown.window.decorView
        // Uses the same 480×800 size as the bitmap, so the draw fills it exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        dump(root, "")
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("app.screenshot", "target/screenshots/launch.png"))
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
    }

    private fun dump(v: View, indent: String) {
        // Views that are not visible are skipped together with their whole subtree.
        if (v.visibility != View.VISIBLE) return
        // A view without an id has no entry name, and ids missing from the resources make
        // getResourceEntryName throw, so both print no name.
        val id = if (v.id > 0) try { " #" + v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" } else ""
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("$indent${v.javaClass.simpleName}$id$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }
}
