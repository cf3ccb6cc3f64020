package com.callerix.phone.common.http.exception

/**
 * 实体转换异常。
 */
class ConvertEntityException(
    message: String?
) : BaseHttpException(code = 1002, msg = message)
