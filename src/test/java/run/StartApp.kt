/*
 * Runs the whole app in Robolectric against the stub server, standing in for the system's task
 * handling. It creates the manifest's content providers and launches the launcher intent, then
 * loops: it advances the main looper, launches every activity the app asked to start, destroys
 * finished ones, and taps through the privacy agreement and the essential-apps guide. It stops
 * once the main screen's count of visible texts has stayed the same for 1.5 seconds, or fails
 * after 60 seconds. The task list is the only shared state: launch pushes onto it, closeFinished
 * pops from it, and its last element is always the activity in front.
 */
package run

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.callerix.phone.assistant.module.essential.InstallEssentialGuideActivity
import com.callerix.phone.assistant.splash.protocol.ProtocolKindlyDialog
import com.callerix.phone.assistant.uipages.TabPageActivity
import com.changliu8.appstore.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.StoreServer
import java.io.File
import java.time.Duration

/**
 * The start command (`mvn -q test -Dtest=StartApp`): the app in Robolectric against the stub server, launched
 * the way a device launches it and run until its main screen is up; prints the screens it passed and the main
 * screen's visible texts, and saves the main screen as main-screen.png in the build folder (target/).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    /**
     * A getter, so every use reads the application Robolectric created for this run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The activities up, as the system's task holds them: the last one is in front. */
    private val task = mutableListOf<ActivityController<out Activity>>()

    @Test
    fun start() {
        // Calling use() starts the server lazily and points the app at it before any provider or
        // activity runs.
        println("store server: " + StoreServer.use().baseUrl())
        // At process start a device creates the manifest's content providers; Robolectric doesn't
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        // providers is null when the manifest declares none, hence orEmpty.
        for (info in providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // A 60-second wall-clock budget; if it runs out, the check after the loop fails.
        val deadline = System.currentTimeMillis() + 60_000
        var texts = emptyList<String>()
        var stableSince = 0L
        while (System.currentTimeMillis() < deadline) {
            // Moves the looper's clock 50 ms ahead so posted and delayed work runs; the short
            // sleep after it lets the worker threads' network replies arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
            // nextStartedActivity returns null once the queue is empty, which ends the sequence;
            // each queued intent is launched in the order it was started.
            generateSequence { shadowOf(app).nextStartedActivity }.toList().forEach(::launch)
            closeFinished()
            // If no activity is left, the app has closed, and the check after the loop reports
            // that.
            val front = task.lastOrNull()?.get() ?: break
            userStep(front)
            if (front is TabPageActivity) {
                // The main screen is up once its lists, from the server, have come: its count of texts holds
                // (the banner's title changes as it turns)
                val now = visibleTexts(front.window.decorView)
                // Any change in the number of texts restarts the 1.5-second window; for example,
                // counts of 4, then 18, then 18 for 1.6 s end the loop on the last count.
                if (now.size != texts.size) stableSince = System.currentTimeMillis()
                texts = now
                if (System.currentTimeMillis() - stableSince > 1500) break
            }
        }
        val main = task.lastOrNull()?.get()
        // The main screen must be the activity in front when the loop ends.
        check(main is TabPageActivity) { "the main screen did not come up" }
        println("main screen texts:")
        texts.forEach { println("  $it") }
        val decor = main.window.decorView
        // In the build folder: the one above test-classes/run/StartApp.class
        val png = File(File(StartApp::class.java.getResource("StartApp.class")!!.toURI()).parentFile.parentFile.parentFile, "main-screen.png")
        // The bitmap has the decor view's laid-out size; under the qualifiers above, 360x640 dp at
        // xhdpi is about 720x1280 px, and NATIVE graphics mode is what makes draw produce real
        // pixels.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("main screen saved: $png (${decor.width}x${decor.height})")
    }

    /** The system starts an activity of the app in front of the others; what it can't resolve is only told. */
    private fun launch(intent: Intent) {
        val info = intent.resolveActivityInfo(app.packageManager, 0)
        // Intents that resolve to no activity, or to another package's activity, are only printed;
        // for a runtime permission request, the requested permission names are printed in place of
        // the action.
        if (info == null || info.packageName != app.packageName) {
            val asked = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")
            println("(system) " + (asked?.joinToString(prefix = "permission request: ") ?: intent.action) + ", left unanswered")
            return
        }
        // Follows the system's order: the old front pauses, the new activity is created and
        // resumed, and only then is the old one stopped.
        task.lastOrNull()?.pause()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        task += Robolectric.buildActivity(cls, intent).setup()
        task.dropLast(1).lastOrNull()?.stop()
        println("screen: ${cls.simpleName}")
    }

    /** Finished activities are destroyed; the one in front of the rest is resumed. */
    private fun closeFinished() {
        val finished = task.filter { it.get().isFinishing }
        if (finished.isEmpty()) return
        val wasFront = task.last()
        for (c in finished) {
            // Only the activity that was in front is still resumed; those behind it were already
            // stopped when something was launched over them.
            if (c === wasFront) c.pause().stop()
            c.destroy()
            task -= c
        }
        // The activity now in front is restarted and resumed only when the finished set included
        // the former front.
        if (wasFront in finished) task.lastOrNull()?.restart()?.resume()
    }

    /** What the user does: agrees to the privacy agreement and skips the essential-apps guide, and says so. */
    private fun userStep(front: Activity) {
        val fragments = (front as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
        // Only a dialog that is resumed is tapped, so a dialog still being created or one already
        // tapped is left alone.
        fragments.filterIsInstance<ProtocolKindlyDialog>().firstOrNull { it.isResumed }?.let {
            val agree = it.requireView().findViewById<TextView>(R.id.protocol_dialog_confirm_view)!!
            println("privacy agreement shown: the user agrees (taps ${agree.text})")
            agree.performClick()
        }
        // The guide is skipped only once its select view is visible, that is, after its list has
        // loaded.
        if (front is InstallEssentialGuideActivity && front.findViewById<View>(R.id.act_install_essential_tv_select)!!.visibility == View.VISIBLE) {
            val skip = front.findViewById<TextView>(R.id.act_install_essential_tv_skip)!!
            println("essential apps shown: ${visibleTexts(front.window.decorView)}; the user skips (taps ${skip.text})")
            skip.performClick()
        }
    }

    private fun visibleTexts(view: View): List<String> = when {
        // A view that is hidden, in a hidden parent, or wholly off screen adds nothing, and
        // neither does anything below it.
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        // Texts are trimmed, and empty ones are dropped, so placeholder views don't count toward
        // the main screen's stability.
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
