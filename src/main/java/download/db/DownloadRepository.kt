/*
 * Wraps the Room DAO for download tasks and their chunk records in a singleton. Every call gets
 * the DAO from VioletDownloadDBase inside runCatching, so database errors never reach callers:
 * reads return null and writes quietly do nothing.
 */
package download.db

import com.callerix.phone.assistant.module.download.dmbase.VioletDownloadDBase
import download.model.DownloadRecord
import download.model.DownloadTask

object DownloadRepository {

    fun saveTask(task: DownloadTask): DownloadTask? {
        return runCatching {
            val dao = VioletDownloadDBase.getInstance().dao
            // When a row already exists for this package, only currentSize is copied onto the
            // stored row before updating, so the row's other columns keep their stored values.
            val old = dao.getTaskByPackage(task.packageName)
            if (old != null) {
                old.currentSize = task.currentSize
                dao.updateTask(old)
            } else {
                dao.insertTask(task)
            }
            // On both the update and insert paths the caller's own task object is returned; null
            // means the block threw.
            task
        }.getOrNull()
    }

    fun deleteTask(packageName: String?) {
        // A null or empty package name returns before the database is touched.
        if (packageName.isNullOrEmpty()) return
        runCatching {
            VioletDownloadDBase.getInstance().dao.deleteTaskByPackage(packageName)
        }
    }

    /**
     * A null list is ignored; any failure is swallowed and nothing is reported.
     */
    fun saveChunks(records: List<DownloadRecord>?) {
        runCatching {
            VioletDownloadDBase.getInstance().dao.insertChunks(records ?: return)
        }
    }

    fun deleteChunks(packageName: String) {
        runCatching { VioletDownloadDBase.getInstance().dao.deleteChunksByPackage(packageName) }
    }

    /**
     * 加载所有任务.
     * type为空,则加载所有任务.
     */
    fun getTasks(type: Int? = null): List<DownloadTask>? {
        return runCatching {
            val dao = VioletDownloadDBase.getInstance().dao
            if (type != null) dao.getTasksByType(type) else dao.getAllTasks()
        }.getOrNull()
    }

    fun getChunks(packageName: String): List<DownloadRecord>? {
        return runCatching { VioletDownloadDBase.getInstance().dao.getChunksByPackage(packageName) }.getOrNull()
    }

    fun updateChunk(record: DownloadRecord) {
        runCatching { VioletDownloadDBase.getInstance().dao.updateChunk(record) }
    }

    fun updateTask(task: DownloadTask) {
        runCatching { VioletDownloadDBase.getInstance().dao.updateTask(task) }
    }
}
