/*
 * Gson-mapped holder for the server timestamp, held in seconds and converted to milliseconds.
 */
package time.sync

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 服务器时间响应 JavaBean 类
 */
class ServerTimeResponse : Serializable {
    /**
     * 服务器时间戳
     */
    @SerializedName("server_time")
    var serverTime = 0L

    /**
     * 返回毫秒
     */
    fun getServerTimeMillis(): Long {
        // For example, 1200 becomes 1200000.
        return serverTime * 1000
    }
}
