/*
 * Keeps a list of subscriptions, each an owner, an event class and a callback, and delivers each
 * posted event to every subscription whose class matches it, subclasses included. The list is
 * copy-on-write, so subscribing or unregistering during delivery does not disturb the loop in
 * progress.
 */
package event

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 应用内事件总线
 * Subscriptions belong to their owner and end with its lifecycle (a fragment's view lifecycle),
 * or with unregister(owner). Events are delivered on the main thread.
 */
object EventBus {

    private class Subscription(val owner: Any, val type: Class<*>, val callback: (Any) -> Unit)

    private val subscriptions = CopyOnWriteArrayList<Subscription>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T : Any> subscribe(owner: Any, type: Class<T>, callback: (T) -> Unit) {
        /**
         * deliver calls this wrapper only for matching events, so casting back to T always
         * succeeds.
         */
        subscriptions.add(Subscription(owner, type) { callback(type.cast(it)!!) })
        /**
         * viewLifecycleOwner throws when the fragment has no view; runCatching then falls back to
         * the fragment's own lifecycle.
         */
        val lifecycleOwner = (owner as? Fragment)?.let { runCatching { it.viewLifecycleOwner }.getOrNull() }
            ?: owner as? LifecycleOwner
        lifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unregister(owner)
        })
    }

    fun post(event: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event)
        } else {
            // Off the main thread the event is queued to the main looper and arrives after post
            // has returned.
            mainHandler.post { deliver(event) }
        }
    }

    fun unregister(owner: Any) {
        // Owners are compared by identity, and all of one owner's subscriptions are removed at
        // once.
        subscriptions.removeAll { it.owner === owner }
    }

    private fun deliver(event: Any) {
        for (subscription in subscriptions) {
            if (subscription.type.isInstance(event)) subscription.callback(event)
        }
    }
}
