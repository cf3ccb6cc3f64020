/*
 * Holds the integer "status" field that Gson reads from a response.
 */
package app.report

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StatusResponse : Serializable {
    @SerializedName("status")
    val status = 0
}
