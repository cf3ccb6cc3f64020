/*
 * Room database for download tasks and their records, opened lazily through getInstance as one
 * shared instance per process. The volatile field plus the second null check inside synchronized
 * means build runs once even when threads race on first access. The callback only logs creation
 * and each open.
 */
package com.callerix.phone.assistant.module.download.dmbase

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import debug.DebugLog
import logging.Logger
import download.db.TaskDao
import download.model.DownloadRecord
import download.model.DownloadTask

/**
 * 下载任务 Room 数据库。
 */
@Database(
    entities = [DownloadTask::class, DownloadRecord::class],
    version = 1
)
abstract class VioletDownloadDBase : RoomDatabase() {

    abstract val dao: TaskDao

    companion object {
        @Volatile
        private var INSTANCE: VioletDownloadDBase? = null

        private fun build(): VioletDownloadDBase {
            return Room.databaseBuilder(
                DebugLog.context,
                VioletDownloadDBase::class.java,
                "violet_download.db"
            )
                .addCallback(object : Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        Logger.log("Download database onCreate")
                    }

                    override fun onOpen(db: SupportSQLiteDatabase) {
                        Logger.log("Download database onOpen")
                    }
                })
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }

        fun getInstance(): VioletDownloadDBase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: build().also { INSTANCE = it }
            }
        }
    }
}
