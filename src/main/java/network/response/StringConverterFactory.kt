/*
 * Lets Retrofit methods declared to return String receive the raw body text. Any other type gets
 * null, so later factories handle it.
 */
package network.response

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type

class StringConverterFactory : Converter.Factory() {

    companion object {
        @Throws(IOException::class)
        fun readString(value: ResponseBody): String {
            // Reads the entire body into memory and consumes it.
            return value.string()
        }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // The match is exact, so only a plain String return type is served here.
        if (type == String::class.java) {
            return Converter<ResponseBody, String> { value -> readString(value) }
        }
        return null
    }
}
