/*
 * Treats the user as logged in exactly when privacy consent is granted; there is no account state.
 */
package account

import privacy.PrivacyConsent

/**
 * 登录状态：商店没有账号，用户同意隐私政策后即视为已登录
 */
object LoginManager {

    fun isLoggedIn(): Boolean = PrivacyConsent.isGranted()
}
