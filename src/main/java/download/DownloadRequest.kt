/*
 * Plain mutable holder for one startDownload call's URL, file name, callback and target directory
 * type.
 */
package download

import com.callerix.phone.common.storage.StorageDirType

class DownloadRequest(
    var url: String?,
    var fileName: String?,
    var callback: DownloadCallback?,
    var storageDirType: StorageDirType
)
