/*
 * An IOException carrying a code, a message and an optional sub-code and sub-message. msg also
 * becomes the exception message, and errorCode and errorMessage simply return code and msg.
 */
package com.callerix.phone.common.http.exception

import java.io.IOException

open class BaseHttpException(
    val code: Int = 0,
    val msg: String? = null,
    val subCode: Int = 0,
    val subMsg: String? = null
) : IOException(msg) {

    val errorCode: Int
        get() = code

    val errorMessage: String?
        get() = msg

    override fun toString(): String {
        return "BaseHttpException: [code:${code}, msg:${msg}, subCode:$subCode, subMsg:$subMsg]"
    }
}
