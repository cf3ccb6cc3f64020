package com.callerix.phone.common.http.exception

/**
 * 时间差异异常。
 */
class TimeNotMatchException : BaseHttpException(
    code = 1000,
    msg = "time not match"
)
