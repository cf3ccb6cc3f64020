package com.callerix.phone.common.http.exception

/**
 * 未知错误异常。
 */
class UnknownException(message: String?) : BaseHttpException(code = 9999, msg = message)
