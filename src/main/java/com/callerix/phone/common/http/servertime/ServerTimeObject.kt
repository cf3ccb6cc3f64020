/*
 * Holds the server_time value Gson reads from a response and converts it to milliseconds.
 */
package com.callerix.phone.common.http.servertime

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ServerTimeObject : Serializable {

    @SerializedName("server_time")
    var serverTime: Long = 0

    fun getServerTimeMillis(): Long {
        // Treats serverTime as seconds, so 5 gives 5000, and an absent field stays 0.
        return serverTime * 1000
    }
}
