/*
 * Plain carrier of two optional strings, exposed to Java as fields by JvmField.
 */
package reader

/**
 * 进出阅读器时带的信息
 */
class ReaderEvent {
    @JvmField
    var enterInfo: String? = null

    @JvmField
    var quitInfo: String? = null
}
