package bridge

/**
 * 调用来源（目前只有网页）
 */
enum class BridgeType { WEB }
