package com.callerix.phone.common.http.exception

/**
 * 没有网络异常。
 */
class NoNetworkException(
    message: String?
) : BaseHttpException(code = 1001, msg = message)
