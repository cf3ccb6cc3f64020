package bridge.response

/**
 * x.dial 成功的结果（不带数据）
 */
class DialResult
