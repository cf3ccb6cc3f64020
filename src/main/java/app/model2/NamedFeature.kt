/*
 * A name and feature string pair read from JSON, used for categories and tabs.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NamedFeature : Serializable {

    @SerializedName("feature")
    var feature: String? = null
        private set

    @SerializedName("name")
    var name: String? = null
        private set
}
