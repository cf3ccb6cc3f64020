package bridge.params

/**
 * x.dial 的参数：要填入拨号盘的号码
 */
class DialParams(val phone: String)
