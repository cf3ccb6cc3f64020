/*
 * Keeps one boolean in SharedPrefsHelper; reading gives true while the key has never been written.
 */
package essential

import prefs.SharedPrefsHelper

/**
 * 装机必备引导是否还需展示：首次启动为 true，展示后由启动页清除
 */
object EssentialGuideStore {

    private const val KEY_SP_NEED_GUIDE = "sp_essential_need_guide_key"

    var needGuide: Boolean
        get() = SharedPrefsHelper.getBoolean(KEY_SP_NEED_GUIDE, true)
        set(value) = SharedPrefsHelper.putBoolean(KEY_SP_NEED_GUIDE, value)
}
