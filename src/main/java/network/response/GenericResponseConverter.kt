package network.response

import com.callerix.phone.common.http.exception.BaseHttpException as ApiException
import com.callerix.phone.common.http.exception.ConvertEntityException as ConvertException
import com.callerix.phone.common.http.exception.TimeNotMatchException
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException

/**
 * 经 GenericResponse<T> 将 ResponseBody 转化成 T
 */
class GenericResponseConverter<T>(
    private val delegate: Converter<ResponseBody, GenericResponse<T>>?
) : Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        val entity = delegate?.convert(value)
        // Code 0 means success, and data is returned even when it is null.
        if (entity != null && entity.code == 0) {
            return entity.data
        }
        // Covers both a missing delegate and a delegate that produced nothing.
        if (entity == null) {
            throw ConvertException("convert entity error")
        }
        // Code 1000 is reported as TimeNotMatchException; every other non-zero code becomes
        // ApiException carrying the code and message.
        if (entity.code == 1000) {
            throw TimeNotMatchException()
        }
        throw ApiException(entity.code, entity.msg)
    }
}
