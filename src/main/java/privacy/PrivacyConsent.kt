package privacy

/**
 * 用户是否已同意隐私政策；同意前不读取设备标识
 */
object PrivacyConsent {

    @Volatile
    private var granted = false

    fun isGranted(): Boolean = granted

    fun grant() {
        granted = true
    }
}
