/*
 * Declares the callbacks that report a package download's lifecycle: ready, start, progress, stop,
 * completion and error.
 */
package app.download

import java.io.File

interface DeliveryListener {
    fun onComplete(packageName:String,file:File)
    fun onError(packageName:String,error:String?)
    fun onProgress(packageName:String,progress:Long,entity:Long)
    fun onReady(packageName: String)
    fun onStart(packageName: String)
    fun onStop(packageName: String)
}
