/*
 * Sorts HTTP errors into internal, standard HTTP and unknown categories.
 */
package com.callerix.phone.common.http.exception

enum class HttpExceptionType {

    /**
     * 内部异常。
     */
    EX_INTERNAL_TYPE,

    /**
     * 标准的http异常。
     */
    EX_STD_HTTP_TYPE,

    /**
     * 未知异常。
     */
    EX_UNKNOWN_TYPE
}
