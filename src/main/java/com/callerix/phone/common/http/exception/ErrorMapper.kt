/*
 * Stateless: a 404 with message "Not Found" becomes BaseHttpException(404, "Not Found"), and the
 * response body is dropped.
 */
package com.callerix.phone.common.http.exception

import retrofit2.HttpException

/**
 * 标准http异常转为 BaseHttpException，保留状态码与描述
 */
object ErrorMapper {

    fun map(e: HttpException): BaseHttpException {
        return BaseHttpException(e.code(), e.message())
    }
}
