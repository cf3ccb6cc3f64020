/*
 * Keeps activities in push order, so the top is the one pushed last. Finishing an activity removes
 * it from the stack before calling finish, so later lookups skip it. Errors are swallowed, and
 * their stack traces are printed only in debug builds.
 */
package app.stack

import com.callerix.phone.common.app.KiiBaseActivity
import debug.DebugLog
import java.util.Stack

object ActivityStack {
    private val activities: Stack<KiiBaseActivity<*>> = Stack()

    @JvmStatic
    fun getTopActivity(): KiiBaseActivity<*>? {
        return if (activities.isEmpty()) null else activities.lastElement()
    }

    @JvmStatic
    fun finishTopActivity() {
        if (activities.isEmpty()) return
        finishActivity(activities.lastElement())
    }

    @JvmStatic
    fun finishActivity(activity: KiiBaseActivity<*>?) {
        if (activity == null) return
        runCatching {
            activities.remove(activity)
            activity.finish()
        }.onFailure {
            if (DebugLog.isDebug()) it.printStackTrace()
        }
    }

    @JvmStatic
    fun finishActivityOfClass(clazz: Class<out KiiBaseActivity<*>>?) {
        if (clazz == null) return
        runCatching {
            if (activities.isEmpty()) return@runCatching
            // The search starts from the oldest activity, and only the first match of that exact
            // class is finished. Subclasses do not match.
            for (activity in activities) {
                if (activity.javaClass == clazz) {
                    finishActivity(activity)
                    break
                }
            }
        }.onFailure {
            if (DebugLog.isDebug()) it.printStackTrace()
        }
    }

    @JvmStatic
    fun finishAllActivities() {
        // Each pass removes the current top through `finishActivity`, so the loop finishes
        // activities from newest to oldest until the stack is empty.
        while (!activities.empty()) {
            finishActivity(getTopActivity())
        }
    }

    @JvmStatic
    fun removeActivity(activity: KiiBaseActivity<*>?) {
        if (activity == null) return
        runCatching { activities.remove(activity) }
            .onFailure { if (DebugLog.isDebug()) it.printStackTrace() }
    }

    @JvmStatic
    fun pushActivity(activity: KiiBaseActivity<*>?) {
        if (activity == null) return
        runCatching { activities.add(activity) }
            .onFailure { if (DebugLog.isDebug()) it.printStackTrace() }
    }
}
