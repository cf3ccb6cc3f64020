/*
 * Unwraps server envelopes for any declared return type. It asks the delegate factory for a
 * converter of GenericResponse<type> and wraps it in GenericResponseConverter, which hands back
 * only the data field.
 */
package network.response

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ResultConverterFactory(private val delegate: Converter.Factory?) : Converter.Factory() {

    /**
     * This never returns null, so it claims every type and factories registered after it are never
     * consulted.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // Example: a declared type User becomes GenericResponse<User>, so the delegate builds a
        // converter for the whole envelope.
        val entityType: Type = GenericResponseType(type)
        val converter = delegate?.responseBodyConverter(entityType, annotations, retrofit)
        // If the delegate is null or has no converter, GenericResponseConverter receives null and
        // throws ConvertException on each response.
        return GenericResponseConverter<Any?>(converter as Converter<ResponseBody, GenericResponse<Any?>>?)
    }

    /**
     * GenericResponse<{type}>类型
     */
    internal class GenericResponseType(private val type: Type) : ParameterizedType {

        override fun getActualTypeArguments(): Array<Type> {
            return arrayOf(type)
        }

        override fun getOwnerType(): Type? {
            return null
        }

        override fun getRawType(): Type {
            return GenericResponse::class.java
        }
    }
}
