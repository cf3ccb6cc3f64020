/*
 * Holds the capture options range, data type and image format, which default to "screen",
 * "gallery" and "jpg". `fromParams` starts from those defaults and replaces each one with the
 * value read from the params under the same key. Each current default is passed in as the
 * fallback.
 */
package app.capture

import app.task.TaskHolder
import bridge.BridgeParams
import bridge.BridgeParamsReader

class CaptureSettings : TaskHolder() {
    var range = "screen"
    var dataType = "gallery"
    var imageFormat = "jpg"

    companion object CaptureSettingsFactory {
        @JvmStatic
        fun fromParams(params: BridgeParams): CaptureSettings {
            val settings = CaptureSettings()
            settings.range = BridgeParamsReader.read(params, "range", settings.range)
            settings.dataType = BridgeParamsReader.read(params, "dataType", settings.dataType)
            settings.imageFormat = BridgeParamsReader.read(params, "imageFormat", settings.imageFormat)
            return settings
        }
    }
}
