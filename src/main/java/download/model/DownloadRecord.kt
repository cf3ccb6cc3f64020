/*
 * Room entity for one chunk of a multi-part download: its byte range from start to end, its
 * length, the bytes fetched so far and a paused, downloading or done status. Rows belong to a
 * DownloadTask through the package column, and chunkIndex orders them within that package.
 */
package download.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/***
 * 一个分块表示下载文件的一段。
 */
@Entity(
    tableName = DownloadRecord.TABLE_NAME,
    foreignKeys = [ForeignKey(
        entity = DownloadTask::class,
        onDelete = ForeignKey.CASCADE,
        parentColumns = ["pkg_name"],
        childColumns = [DownloadRecord.COLUMN_NAME_PACKAGE]
    )],
    indices = [Index(value = [DownloadRecord.COLUMN_NAME_PACKAGE])]
)
/**
 * Deleting a DownloadTask row deletes its chunks (CASCADE); inserting a chunk whose package
 * matches no task pkg_name fails the foreign-key check.
 */
class DownloadRecord(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_NAME_ID)
    val id: Int? = null,// id 自增，主键。

    @ColumnInfo(name = COLUMN_NAME_PACKAGE)
    val packageName: String,// 下载的是哪个包

    @ColumnInfo(name = COLUMN_NAME_SEQ)
    val chunkIndex: Int,// 第一块，第二块...

    @ColumnInfo(name = COLUMN_NAME_BLOCK)
    val length: Long,

    @ColumnInfo(name = COLUMN_NAME_START)
    val start: Long,

    @ColumnInfo(name = COLUMN_NAME_END)
    val end: Long,

    @ColumnInfo(name = COLUMN_NAME_PROGRESS)
    var downloaded: Long = 0,// 当前chunk下载进度大小

    @ColumnInfo(name = COLUMN_NAME_STATUS)
    var status: Int = CHUNK_STATUS_PAUSE
) : Serializable {
    /**
     * Column names are const because Room annotation arguments accept only compile-time constants.
     */
    companion object {

        /**
         * These names form the stored schema; renaming one needs a Room migration.
         */
        const val TABLE_NAME = "dmchunk"

        // id 列的列名
        const val COLUMN_NAME_ID = "id"

        /**
         * The package column is indexed so cascade deletes and per-package lookups avoid scanning
         * the whole table.
         */
        const val COLUMN_NAME_PACKAGE = "package"
        /**
         * The sequence column stores chunkIndex, the chunk's position within its package.
         */
        const val COLUMN_NAME_SEQ = "sequence"
        /**
         * The "block" column holds the chunk's length in bytes, not an index.
         */
        const val COLUMN_NAME_BLOCK = "block"
        const val COLUMN_NAME_START = "start"
        /**
         * Together with start, this gives the byte range the chunk covers in the final file.
         */
        const val COLUMN_NAME_END = "end"
        /**
         * The "progress" column stores downloaded, the byte count fetched so far for this chunk
         * alone.
         */
        const val COLUMN_NAME_PROGRESS = "progress"
        const val COLUMN_NAME_STATUS = "status"
        /**
         * New chunks start paused with progress 0.
         */
        const val CHUNK_STATUS_PAUSE = 0
        /**
         * Stored chunk status values: 1 while the chunk is being fetched, 2 once it is complete.
         */
        const val CHUNK_STATUS_DLING = 1
        const val CHUNK_STATUS_DONE = 2
    }
}
