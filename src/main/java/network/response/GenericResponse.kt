/*
 * Holds the server's response envelope: Gson fills code, msg and data from the JSON keys "code",
 * "desc" and "data", and equals and hashCode cover all three fields.
 */
package network.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 后台返回数据的一般格式。
 */
class GenericResponse<T> : Serializable {
    /**
     * GenericResponseConverter treats 0 here as success and any other value as an error.
     */
    @SerializedName("code")
    val code = 0
    @SerializedName("desc")
    val msg: String? = null
    @SerializedName("data")
    val data: T? = null

    override fun toString(): String {
        return "GenericResponseEntity(code=$code, msg=$msg, data=$data)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenericResponse<*>) return false

        if (code != other.code) return false
        if (msg != other.msg) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: code 2 with null msg and data gives 31*2+0 = 62, then 31*62+0 = 1922.
        var result = code
        result = 31 * result + (msg?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

}
