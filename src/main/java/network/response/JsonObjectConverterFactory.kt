/*
 * Lets Retrofit methods return a JSONObject by parsing by hand. The factory only claims the exact
 * JSONObject type and returns null otherwise, so Retrofit asks the next factory. parseJsonObject
 * reads the body, requires code 0 and a "data" object, and returns that inner object.
 */
package network.response

import device.JsonFields
import com.callerix.phone.common.http.exception.ConvertEntityException as ConvertException
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type

/**
 * 手动解析方式，得到JSONObject
 */
internal class JsonObjectConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (JSONObject::class.java == type) {
            return Converter { parseJsonObject(it) }
        }
        return null
    }

    companion object {
        @Throws(IOException::class)
        fun parseJsonObject(value: ResponseBody): JSONObject {
            // string() reads the whole body and consumes it, so it can only be read once.
            val obj = JsonFields.parseObject(value.string())
                ?: throw ConvertException("convert to JSONObject error")
            val code = JsonFields.getInt(obj, "code")
            val data = JsonFields.getJsonObject(obj, "data")
            // A non-zero code and a missing data object throw the same ConvertException, so
            // callers cannot tell them apart.
            if (code != 0 || data == null) {
                throw ConvertException("convert to JSONObject error")
            }
            return data
        }
    }
}
