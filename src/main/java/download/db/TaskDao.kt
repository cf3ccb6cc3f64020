/*
 * Room DAO over two tables, dmtask for download tasks (matched by pkg_name) and dmchunk for their
 * chunk records (matched by package); DownloadRepository is its caller and guards each call.
 */
package download.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import download.model.DownloadRecord
import download.model.DownloadTask

@Dao
interface TaskDao {

    /**
     * REPLACE makes an insert whose primary key already exists overwrite that row; the returned
     * Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTask(task: DownloadTask): Long

    @Update
    fun updateTask(task: DownloadTask)

    @Update
    fun updateChunk(chunkRecord: DownloadRecord)

    @Query("DELETE FROM dmtask WHERE pkg_name=:packageName")
    fun deleteTaskByPackage(packageName: String)

    @Query("DELETE FROM dmchunk WHERE package=:packageName")
    fun deleteChunksByPackage(packageName: String)

    /**
     * With REPLACE, chunks that collide on their primary key overwrite the stored ones instead of
     * failing the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChunks(chunks: List<DownloadRecord>)

    @Query("SELECT * FROM dmtask WHERE pkg_name=:packageName")
    fun getTaskByPackage(packageName: String): DownloadTask?

    @Query("SELECT * FROM dmtask")
    fun getAllTasks(): List<DownloadTask>?

    @Query("SELECT * FROM dmtask WHERE type=:type")
    fun getTasksByType(type: Int): List<DownloadTask>?

    @Query("SELECT * FROM dmchunk WHERE package=:packageName ORDER BY sequence")
    fun getChunksByPackage(packageName: String): List<DownloadRecord>?
}
