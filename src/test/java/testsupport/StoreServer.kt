/*
 * Holds the shared stub server and small helpers for the Robolectric tests: use() retargets the
 * app before a test, waitUntil and idleFor drive the main looper, texts flattens a view tree, and
 * opened captures the activity a click starts.
 */
package testsupport

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import app.network.BaseUrlConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * The replacement store server, started once in-process on a free port; use() points the app at it.
 */
object StoreServer {

    /**
     * Port 0 lets the system pick a free port; the server starts on first access and is reused for
     * the rest of the JVM.
     */
    val server: StubServer by lazy { StubServer.start(0) }

    fun use(): StubServer {
        BaseUrlConfig.baseUrl = server.baseUrl()
        // FileProvider keeps the roots it made from the first test's folders for the whole JVM: drop them
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        return server
    }
}

/**
 * Runs the main looper until [condition] holds: network answers come back on worker threads and are
 * delivered to the main thread.
 */
fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    // Each round runs the main looper and then sleeps 20 ms so worker threads can post; past the
    // deadline it throws an AssertionError.
    while (!condition()) {
        if (System.currentTimeMillis() > deadline) throw AssertionError("condition not met in $timeoutMillis ms")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Runs the main looper's clock [millis] ahead. */
fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The texts of a view and of all views below it, in layout order. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The activity [click] starts. */
fun opened(click: () -> Unit): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    // Empties the queue of started activities first, so the intent returned afterwards can only
    // come from click.
    while (app.nextStartedActivity != null) continue
    click()
    shadowOf(Looper.getMainLooper()).idle()
    return app.nextStartedActivity
}
