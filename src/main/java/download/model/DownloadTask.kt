/*
 * Describes one app download as a Room row. It records what to fetch (fileUrl), where the file
 * goes (fileDir and fileName), progress (currentSize of totalSize), range support and a numeric
 * status: 0 ready, 1 downloading, 2 stopped, 3 done, 4 failed. The @Ignore flags hold in-memory
 * control state that a task reloaded from the database starts without. Many members are aliases
 * over the same few fields, so state checks and file lookup all end in isReadyOrDownloading,
 * isDownloadDoneState, couldContinueDownload and getDestApkFile.
 */
package download.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import debug.DebugLog
import device.FileUtils
import storage.StorageDirs

import java.io.File
import java.io.Serializable

/**
 * Stored in Room keyed on packageName alone, so one row per package. Equality below uses a
 * different identity.
 */
@Entity(tableName = DownloadTask.TABLE_NAME)
data class DownloadTask(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = COLUMN_NAME_PACKAGE)
    val packageName: String,
    @ColumnInfo(name = COLUMN_NAME_TITLE)
    var appName: String?,
    @ColumnInfo(name = COLUMN_NAME_ICON)
    var iconUrl: String?,
    @ColumnInfo(name = COLUMN_NAME_TYPE)
    var type: Int = DM_TYPE_NORMAL,
    @ColumnInfo(name = COLUMN_NAME_FILE_NAME)
    var fileName: String?,
    @ColumnInfo(name = COLUMN_NAME_FILE_DIR)
    var fileDir: String?,
    @ColumnInfo(name = COLUMN_NAME_TOTAL_SIZE)
    var totalSize: Long = 0L,
    @ColumnInfo(name = COLUMN_NAME_CUR_SIZE)
    var currentSize: Long = 0L,
    @ColumnInfo(name = COLUMN_NAME_FILE_MD5)
    var fileMd5: String? = null,
    @ColumnInfo(name = COLUMN_NAME_FILE_URL)
    var fileUrl: String? = null,
    @ColumnInfo(name = COLUMN_NAME_VN)
    var versionName: String? = null,
    @ColumnInfo(name = COLUMN_NAME_VC)
    var versionCode: Int = 1,
    @ColumnInfo(name = COLUMN_NAME_STATUS)
    var status: Int = 0,
    @ColumnInfo(name = COLUMN_NAME_RANGE_SUPPORT)
    var rangeSupport: Int = DM_RANGE_SUPPORT_NONE,
    @ColumnInfo(name = COLUMN_NAME_TIMESTAMP)
    var timestamp: Long = System.currentTimeMillis()
) : Serializable {

    /**
     * 表示任务是否为失败状态
     */
    @Ignore
    var needsRestart = false

    /**
     * 表示任务是否为撤销状态
     */
    @Ignore
    var isStopRequested = false

    /**
     * Set by a pause; a task stored as stopped (2) or failed (4), e.g. after a restart, reads as
     * paused too, so it can be continued.
     */
    @Ignore
    var isPaused = false
        get() = field || isStopOrErrorState()

    @Ignore
    var chunkCompleted = false

    /** Package name: the key of the task map, the listeners and the chunk rows. */
    val key: String get() = packageName
    /**
     * url and getTaskId() also return the package name, not the download address; fetchUrl gives
     * that.
     */
    val url: String get() = packageName
    fun getTaskId(): String = packageName

    val fetchUrl: String? get() = fileUrl

    /**
     * Writing this property writes currentSize, the stored progress column.
     */
    var downloadedBytes: Long
        get() = currentSize
        set(value) { currentSize = value }

    fun downloadedBytes(): Long = currentSize

    fun totalBytes(): Long = totalSize

    val state: Int get() = status

    fun state(): Int = status

    /**
     * True for ready (0) as well as downloading (1), not only while bytes are arriving.
     */
    val isDownloading: Boolean get() = isReadyOrDownloading()

    val isFinished: Boolean get() = isDownloadDoneState()

    fun canResume(): Boolean = couldContinueDownload()

    fun reset() = resetTaskStatus()

    val file: File? get() = getDestApkFile()

    fun file(): File? = getDestApkFile()

    val downloadFile: File? get() = getDestApkFile()

    /**
     * Stops a running download and deletes what it has written.
     */
    fun cancel() {
        isStopRequested = true
        // Only the file is removed; status and the stored row are left as they were.
        deleteDownloadFile()
    }

    fun getDestApkFile(): File? {
        // Gives null unless both the directory and the file name are non-empty.
        if (!fileDir.isNullOrEmpty() && !fileName.isNullOrEmpty()) {
            val dir = File(fileDir!!)
            return File(dir, fileName!!)
        }
        return null
    }

    /**
     * 重置任务状态
     */
    fun resetTaskStatus() {
        // Clearing rangeSupport with the size makes isNewTask() true, so the next run starts fresh
        // instead of resuming.
        rangeSupport = DM_RANGE_SUPPORT_NONE
        currentSize = 0L
    }

    /**
     * 任务是否有效
     */
    fun isValid(): Boolean {
        // A task failing this has no address to fetch from or no place to write to.
        return packageName.isNotEmpty() && !fileName.isNullOrEmpty()
                && !fileDir.isNullOrEmpty() && !fileUrl.isNullOrEmpty()
    }

    /**
     * 任务是否处于准备或者下载
     */
    fun isReadyOrDownloading(): Boolean {
        // 0: 准备, 1: 下载中
        return status == 0 || status == 1
    }

    /**
     * 任务是否处于停止或者失败状态
     */
    fun isStopOrErrorState(): Boolean {
        // 2: 停止, 4: 失败
        return status == 2 || status == 4
    }

    /**
     * 任务是否为下载完成状态
     */
    fun isDownloadDoneState(): Boolean {
        return status == 3
    }

    /**
     * 该下载任务是否可以继续执行
     */
    fun couldContinueDownload(): Boolean {
        // Ready (0), stopped (2) and failed (4) can continue. Downloading (1) never does, and done
        // (3) only when the file is gone.
        if (status == 0 || status == 2 || status == 4) {
            return true
        } else if (status == 3) {
            // Checking the file lets a finished task whose APK is gone be downloaded again.
            val destApkFile = getDestApkFile()
            if (null == destApkFile || !destApkFile.exists()) {
                // 已完成但文件不存在，重置为新任务
                rangeSupport = DM_RANGE_SUPPORT_NONE
                currentSize = 0L
                return true
            }
        }
        // Downloading (1), done with the file present, and any other status value give false.
        return false
    }

    /**
     * 是否为新生成的任务
     */
    fun isNewTask(): Boolean {
        // NONE means range support has not been probed yet, which is how a task that never started
        // is told apart.
        return rangeSupport == DM_RANGE_SUPPORT_NONE
    }

    /**
     * 删除下载任务文件
     */
    fun deleteDownloadFile() {
        if (!fileDir.isNullOrEmpty() && !fileName.isNullOrEmpty()) {
            val fileDir = File(fileDir!!)
            val destFile = File(fileDir, fileName!!)
            // FileUtils.delete removes a directory with its contents and returns false without
            // error when nothing is there.
            FileUtils.delete(destFile)
        }
    }

    /**
     * Identity is package, URL and type only. Status, sizes and timestamps are ignored, so a task
     * still matches itself after progress updates. A null or non-task argument gives false.
     */
    override fun equals(other: Any?): Boolean {
        // Kotlin's String?.equals treats two null URLs as equal and a null and a non-null URL as
        // unequal.
        return packageName.equals((other as? DownloadTask)?.packageName) &&
                fileUrl.equals((other as? DownloadTask)?.fileUrl) &&
                type == (other as? DownloadTask)?.type
    }

    /**
     * Hashes the same three fields equals compares, so the two stay consistent in hash-based
     * collections.
     */
    override fun hashCode(): Int {
        // Combines with the usual 31 multiplier; taking type before fileUrl does not matter as
        // long as the same fields as in equals are used.
        var result = packageName.hashCode()
        result = 31 * result + type
        result = 31 * result + (fileUrl?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val TABLE_NAME = "dmtask"

        /**
         * pkg_name is also the parent column of DownloadRecord's foreign key, so renaming it
         * breaks that reference too.
         */
        const val COLUMN_NAME_PACKAGE = "pkg_name"

        const val COLUMN_NAME_TITLE = "title"

        const val COLUMN_NAME_ICON = "icon"

        const val COLUMN_NAME_TYPE = "type"

        const val COLUMN_NAME_FILE_NAME = "file_name"

        const val COLUMN_NAME_FILE_DIR = "file_dir"

        const val COLUMN_NAME_TOTAL_SIZE = "total_size"

        const val COLUMN_NAME_CUR_SIZE = "cur_size"

        const val COLUMN_NAME_FILE_MD5 = "file_md5"

        const val COLUMN_NAME_FILE_URL = "file_url"

        const val COLUMN_NAME_VN = "vn"

        const val COLUMN_NAME_VC = "vc"

        const val COLUMN_NAME_STATUS = "status"

        /**
         * This is the stored column name; changing it needs a schema migration.
         */
        const val COLUMN_NAME_RANGE_SUPPORT = "rang_support"

        const val COLUMN_NAME_TIMESTAMP = "timestamp"

        /**
         * 获取缓存的目录
         */
        fun getCachePath(): String? {
            // Goes through DebugLog.context, so it throws IllegalStateException if called before
            // the Application has been stored.
            return StorageDirs.cacheDir(DebugLog.context).absolutePath
        }

        /**
         * 根据url来生成下载任务文件名
         */
        fun toApkFileName(url: String?): String {
            // The same URL always maps to the same file name, giving "<md5 of url>.apk".
            val md5 = FileUtils.md5Of(url)
            // A null URL is hashed as empty text, so all tasks without a URL share one file name.
            return "$md5.apk"
        }

        // 任务是普通下载任务，区别于版本更新下载
        const val DM_TYPE_NORMAL = 0
        // 任务是版本更新下载任务，区别于普通下载任务
        const val DM_TYPE_UPDATE = 1

        // 下载任务支持分段
        const val DM_RANGE_SUPPORT_TRUE = 1
        // 下载任务不支持分段
        const val DM_RANGE_SUPPORT_FALSE = -1
        // 下载任务的分段未知
        const val DM_RANGE_SUPPORT_NONE = 0
    }
}
