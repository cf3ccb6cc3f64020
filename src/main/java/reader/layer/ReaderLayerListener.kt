/*
 * Callbacks that ReaderLayerView makes when a reader layer is shown or hidden.
 */
package reader.layer

interface ReaderLayerListener {
    fun onReaderShow()
    fun onReaderHide()
}
