/*
 * Runs one download task on the shared pool. run picks a path from the stored range mode: either
 * one GET streamed into the file, or parallel ranged downloads of 16 MiB chunks, each written at
 * its own offset of the same file. Task and chunk progress are saved to DownloadRepository as they
 * change, so a later run can resume from the stored chunk records. startTask must come first to
 * set the callback and queue the runnable. The task thread hands chunks to ChunkWorker runnables,
 * limited by a semaphore, and waits on a latch; both threads poll the task's stop and pause flags.
 */
package app.download2

import app.statistic.StatisticManager
import debug.DebugLog
import device.FileUtils
import device.IoUtils
import download.DownloadCallback
import download.DownloadManager2
import download.db.DownloadRepository
import download.model.DownloadRecord
import download.model.DownloadTask
import logging.Logger
import okhttp3.Call
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore

/**
 * 单任务下载执行器，持有 [DownloadTask] 并负责持久化 [DownloadRepository]
 */
class DownloadTaskRunnable(val task: DownloadTask) : Runnable {

    /**
     * Chunks not yet given to a worker; filled by enqueueAll and drained only on the task thread.
     */
    private val pendingChunks: LinkedList<DownloadRecord> = LinkedList()
    /**
     * Caps how many chunk workers of this task run at once; a finished worker releases its permit.
     */
    private val chunkSemaphore = Semaphore(DownloadManager2.getMaxChunkConcurrent())

    /**
     * Latch of the current chunk pass, sized to the chunks queued at its start.
     */
    private var chunkLatch: CountDownLatch? = null

    /**
     * Set by startTask; while null, no event is sent.
     */
    private var callback: CallbackDispatcher? = null

    val url: String get() = task.url

    /**
     * 发起任务初始化
     */
    fun startTask(downloadCallback: DownloadCallback?) {
        callback = DownloadManager2.createCallbackWrapper(downloadCallback)
        // 有回调的才显示start
        callback?.notifyStart()
        // notifyStart has already been issued when run is queued, so it comes before any progress.
        TaskExecutorHolder.execute(this)
    }

    override fun run() {
        if (DebugLog.isDebug()) {
            Logger.debug(
                "DM-VioletDmTaskExecutor",
                "task executor -> run ${task.url}"
            )
        }
        // Clears the restart flag and saves the downloading status before any network work.
        task.needsRestart = false
        task.status = STATUS_DOWNLOADING
        DownloadRepository.updateTask(task)
        // Only a run with no saved bytes reports a download start, so a resumed run is not counted
        // again.
        if (task.downloadedBytes <= 0L) {
            StatisticManager.onDownloadStart(task.url)
        }

        callback?.notifyProgress(task.downloadedBytes, task.totalSize)
        // fileDir and fileName must be set; a null in either throws here, outside any try.
        val targetDir = File(task.fileDir!!)
        val targetFile = File(targetDir, task.fileName!!)
        // 如果是需要覆盖的，直接删除
        if (task.isNewTask()) {
            FileUtils.delete(targetFile)
        }
        ensureParentDirectory(targetFile)
        // Unsupported mode with a known size restarts one stream from zero, resume mode reuses
        // stored chunks, and none or an unknown size probes the server first.
        when (task.rangeSupport) {
            RESUME_MODE_UNSUPPORTED -> {
                // A non-positive size means no length was known, so the server is probed again.
                if (task.totalSize <= 0L) {
                    resumeDownload(targetFile)
                } else {
                    // A single stream cannot resume, so saved progress is reset and writing starts
                    // at byte 0.
                    task.downloadedBytes = 0L
                    DownloadRepository.updateTask(task)
                    downloadSingleStream(targetFile)
                }
            }

            RESUME_MODE_RESUME -> {
                val chunks = DownloadRepository.getChunks(task.url)
                // Missing chunk records fall back to a fresh probe and a new chunk plan.
                if (chunks.isNullOrEmpty()) {
                    resumeDownload(targetFile)
                } else {
                    // The chunk records decide the stored total; e.g. one finished 16 MiB chunk
                    // plus 3 MiB saved on the next gives 19 MiB.
                    val combinedDownloaded = sumChunkProgress(chunks)
                    if (combinedDownloaded != task.downloadedBytes) {
                        task.downloadedBytes = combinedDownloaded
                        callback?.notifyProgress(
                            task.downloadedBytes,
                            task.totalSize
                        )
                    }
                    downloadChunks(targetFile, chunks)
                }
            }

            RESUME_MODE_NONE -> {
                resumeDownload(targetFile)
            }
        }
    }

    /**
     * Finished chunks count at full length and the others at their saved bytes.
     */
    private fun sumChunkProgress(chunks: List<DownloadRecord>): Long {
        var total = 0L
        for (chunk in chunks) {
            total += if (chunk.status == CHUNK_STATUS_COMPLETED) {
                chunk.length
            } else {
                chunk.downloaded
            }
        }
        return total
    }

    private fun ensureParentDirectory(file: File) {
        file.parentFile?.takeIf { !it.exists() }?.mkdirs()
    }

    /**
     * 初始化数据，并且发起chunk下载
     */
    private fun resumeDownload(targetFile: File) {
        val rangeInfo = DownloadNetwork.fetchRangeInfo(task.fetchUrl)
        // Ranges need a known length: without Content-Length the file is fetched in one stream.
        val supportsRange = rangeInfo.first && rangeInfo.second > 0
        val contentLength = rangeInfo.second
        task.rangeSupport =
            if (supportsRange) RESUME_MODE_RESUME else RESUME_MODE_UNSUPPORTED
        task.totalSize = contentLength
        // Progress starts at zero because every chunk is planned anew.
        task.downloadedBytes = 0L
        if (!supportsRange) {
            DownloadRepository.updateTask(task)
            downloadSingleStream(targetFile)
            return
        }
        // Old chunk records go before the new plan is saved, so stale offsets cannot mix with it.
        DownloadRepository.deleteChunks(task.url)
        val plannedChunks = splitIntoChunks(contentLength)
        DownloadRepository.updateTask(task)
        DownloadRepository.saveChunks(plannedChunks)
        // Chunks are read back after saving, so workers get the records as stored rather than the
        // in-memory plan.
        val chunks = DownloadRepository.getChunks(task.url)
        if (chunks.isNullOrEmpty()) {
            task.status = STATUS_ERROR
            task.downloadedBytes = 0L
            DownloadRepository.updateTask(task)
            callback?.notifyError("chunks read error")
            return
        }
        downloadChunks(targetFile, chunks)
    }

    /**
     * A 40 MiB file gives 16 MiB chunks at 0 and 16 MiB plus an 8 MiB chunk at 32 MiB; exactly 32
     * MiB gives two chunks and no remainder; 16 MiB or less gives one chunk.
     */
    private fun splitIntoChunks(contentLength: Long): List<DownloadRecord> {
        val chunks = mutableListOf<DownloadRecord>()
        if (contentLength <= CHUNK_SIZE) {
            chunks.add(createChunk(0, 0L, contentLength))
        } else {
            val chunkCount = (contentLength / CHUNK_SIZE).toInt()
            var offset = 0L
            for (i in 0 until chunkCount) {
                chunks.add(createChunk(i, offset, CHUNK_SIZE))
                offset += CHUNK_SIZE
            }
            if (offset < contentLength) {
                chunks.add(createChunk(chunkCount, offset, contentLength - offset))
            }
        }
        return chunks
    }

    /**
     * end is inclusive, as in the Range header; e.g. start 0 and length 16777216 give end
     * 16777215.
     */
    private fun createChunk(index: Int, startOffset: Long, length: Long): DownloadRecord {
        return DownloadRecord(
            packageName = task.packageName,
            chunkIndex = index,
            length = length,
            start = startOffset,
            end = startOffset + length - 1
        )
    }

    /**
     * 单连接串行下载
     */
    private fun downloadSingleStream(targetFile: File) {
        // A stop asked for before the request ends the run as paused without touching the network.
        if (task.isStopRequested) {
            task.status = STATUS_PAUSED
            DownloadRepository.updateTask(task)
            callback?.notifyStop()
            return
        }
        var randomAccessFile: RandomAccessFile? = null
        var responseCall: Call? = null
        try {
            val callPair = DownloadNetwork.openCall(task.fetchUrl)
            responseCall = callPair.first
            val response = callPair.second
            // A null response comes only from an empty fetchUrl; it and any non-2xx code end the
            // run as an error with progress reset.
            if (response == null || !response.isSuccessful) {
                task.status = STATUS_ERROR
                task.downloadedBytes = 0L
                DownloadRepository.updateTask(task)
                callback?.notifyError(response?.message ?: "HTTP access error")
                return
            }
            val buffer = ByteArray(8 * 1024)
            // 'rwd' writes each block's content to storage synchronously; writing starts at offset
            // 0.
            randomAccessFile = RandomAccessFile(targetFile, "rwd")
            val body = response.body
            if (body != null) {
                val inputStream = body.byteStream()
                var readCount = 0
                // The stop flag is checked before each read, so a stop ends the copy after the
                // current 8 KiB block.
                while (!task.isStopRequested && inputStream.read(buffer).also { readCount = it } != -1) {
                    randomAccessFile.write(buffer, 0, readCount)
                    task.downloadedBytes += readCount.toLong()
                    callback?.notifyProgress(task.downloadedBytes, task.totalSize)
                }
                // The file is closed before the status is saved; a stop leaves a partial file and
                // marks the task paused.
                IoUtils.closeQuietly(randomAccessFile)
                if (!task.isStopRequested) {
                    task.status = STATUS_COMPLETED
                    DownloadRepository.updateTask(task)
                    callback?.notifyComplete(targetFile)
                } else {
                    task.status = STATUS_PAUSED
                    DownloadRepository.updateTask(task)
                    callback?.notifyStop()
                }
                if ((task.isStopRequested || task.isPaused) && responseCall != null) {
                    responseCall.cancel()
                }
                return
            }
            // A successful response with no body is treated as an error.
            task.status = STATUS_ERROR
            task.downloadedBytes = 0L
            DownloadRepository.updateTask(task)
            callback?.notifyError(response.message)
        } catch (throwable: Throwable) {
            IoUtils.closeQuietly(randomAccessFile)
            task.status = STATUS_ERROR
            task.downloadedBytes = 0L
            DownloadRepository.updateTask(task)
            callback?.notifyError(throwable.message)
        }
    }

    /**
     * 按 chunk 并发下载，并等待全部 chunk 结束
     */
    private fun downloadChunks(
        targetFile: File,
        chunkList: List<DownloadRecord>
    ) {
        // A stop asked for before the pass starts ends the run as paused.
        if (task.isStopRequested) {
            task.status = STATUS_PAUSED
            DownloadRepository.updateTask(task)
            callback?.notifyStop()
            return
        }
        // Only unfinished chunks are queued; if all are already complete, the task finishes at
        // once.
        pendingChunks.clear()
        enqueueAll(chunkList)
        if (pendingChunks.isEmpty()) {
            task.status = STATUS_COMPLETED
            DownloadRepository.updateTask(task)
            callback?.notifyComplete(targetFile)
            return
        }
        // Each worker counts this latch down once, whether it finishes, fails or sees a stop.
        val latch = CountDownLatch(pendingChunks.size)
        chunkLatch = latch
        try {
            while (!task.isStopRequested && !task.isPaused && pendingChunks.isNotEmpty()) {
                // Blocks while the permitted number of workers are running, so chunks start as
                // permits free up.
                chunkSemaphore.acquire()
                // The flags are checked again after the wait, so a stop or pause that came during
                // it starts no further chunk.
                if (task.isStopRequested || task.isPaused) {
                    break
                }
                val nextChunk = pendingChunks.remove()
                nextChunk.status = CHUNK_STATUS_DOWNLOADING
                DownloadRepository.updateChunk(nextChunk)
                TaskExecutorHolder.execute(
                    ChunkWorker(
                        chunkSemaphore, latch,
                        targetFile, nextChunk, task, callback
                    )
                )
            }
            // On stop or pause the pass returns without awaiting the latch; running workers see
            // the flags and end on their own.
            if (task.isStopRequested) {
                task.status = STATUS_PAUSED
                DownloadRepository.updateTask(task)
                callback?.notifyStop()
                return
            }
            if (task.isPaused) {
                task.status = STATUS_PAUSED
                DownloadRepository.updateTask(task)
                callback?.notifyStop()
                return
            }
            latch.await()
            // chunkList holds the same record objects the workers update, so each status here is
            // that worker's result.
            if (allChunksDone(chunkList)) {
                task.status = STATUS_COMPLETED
                DownloadRepository.updateTask(task)
                callback?.notifyComplete(targetFile)
            } else {
                // An unfinished chunk ends the pass as paused; a worker that failed has already
                // set needsRestart.
                task.chunkCompleted = true
                task.status = STATUS_PAUSED
                DownloadRepository.updateTask(task)
                callback?.notifyStop()
            }
        } catch (throwable: Throwable) {
            task.chunkCompleted = true
            task.needsRestart = true
            task.status = STATUS_ERROR
            DownloadRepository.updateTask(task)
            callback?.notifyError(throwable.message)
        }
    }

    private fun allChunksDone(chunkList: List<DownloadRecord>): Boolean {
        for (chunk in chunkList) {
            if (chunk.status != CHUNK_STATUS_COMPLETED) {
                return false
            }
        }
        return true
    }

    /**
     * A null or empty list queues nothing.
     */
    private fun enqueueAll(chunkList: List<DownloadRecord>?) {
        if (chunkList.isNullOrEmpty()) {
            return
        }
        for (chunk in chunkList) {
            if (chunk.status != CHUNK_STATUS_COMPLETED) {
                pendingChunks.add(chunk)
            }
        }
    }

    /**
     * chunk的下载逻辑，是子线程，会一直卡到数据传输结束才返回
     */
    class ChunkWorker(
        private val semaphore: Semaphore,
        private val latch: CountDownLatch?,
        private val storageFile: File,  // 保存文件
        private val chunk: DownloadRecord,  // 指向文件某个区域的数据
        private val task: DownloadTask,  // 任务，方便更新全局进度
        private val callback: CallbackDispatcher?
    ) : Runnable {
        /**
         * Request attempts left for this chunk; reset to 2 on each run.
         */
        private var retriesLeft = 2

        override fun run() {
            if (DebugLog.isDebug()) {
                Logger.debug(
                    "DM-VioletDmTaskExecutor",
                    "chunk -> run start ${task.url}=>${chunk.chunkIndex}"
                )
            }
            // A stop or pause before starting only counts the latch down and leaves the chunk as
            // it is.
            if (task.isStopRequested || task.isPaused) {
                latch?.countDown()
                return
            }
            if (task.fetchUrl.isNullOrEmpty()) {
                // 缺 link 就直接结束
                latch?.countDown()
                return
            }
            retriesLeft = 2
            var randomAccessFile: RandomAccessFile? = null
            try {
                randomAccessFile = RandomAccessFile(storageFile, "rwd")
                fetchWithRetry(randomAccessFile)
                IoUtils.closeQuietly(randomAccessFile)

                // Complete once saved bytes reach the length; e.g. a 16777216-byte chunk needs
                // 16777216 downloaded.
                if (chunk.downloaded >= chunk.length) {
                    chunk.status = CHUNK_STATUS_COMPLETED
                } else {
                    chunk.status = CHUNK_STATUS_IDLE
                    // 未完成且不是主动停止时，标记任务需重启并清零该 chunk 进度
                    if (!task.isStopRequested && !task.isPaused) {
                        task.needsRestart = true
                        chunk.downloaded = 0L
                    }
                }
                // Chunk and task are saved after each worker, so a later run resumes from these
                // records.
                DownloadRepository.updateChunk(chunk)
                DownloadRepository.updateTask(task)

                if (DebugLog.isDebug()) {
                    Logger.debug(
                        "DM-VioletDmTaskExecutor",
                        "chunk->run end: ${task.url}=>${chunk.chunkIndex} | ${chunk.downloaded} / ${chunk.length}"
                    )
                }
            } catch (throwable: Throwable) {
                // The file could not be opened: the chunk stays unfinished and the task is
                // restarted later.
                IoUtils.closeQuietly(randomAccessFile)
                task.needsRestart = true
            } finally {
                // Release and countDown run in finally, so the task thread's acquire and await go
                // on even when a worker throws.
                semaphore.release()
                latch?.countDown()
            }
        }

        /**
         * 请求失败或响应无效时重试，最多请求 2 次
         */
        private fun fetchWithRetry(randomAccessFile: RandomAccessFile) {
            if (task.isStopRequested || task.isPaused) {
                return
            }
            // Each call uses one attempt and recurses on failure, so at most two requests go out
            // per run.
            if (retriesLeft <= 0) {
                return
            }
            retriesLeft--
            var call: Call? = null
            try {
                // run has already checked that fetchUrl is not empty.
                val callPair = DownloadNetwork.openRangeCall(task.fetchUrl!!, chunk)
                call = callPair.first
                val response = callPair.second
                val body = response.body
                // A throw during the copy leads to a retry, which resumes at chunk.start +
                // downloaded because the range uses the saved progress. Past the first byte only
                // a 206 holds the asked range; a whole file would land at the wrong offset.
                if (DownloadNetwork.isValidDownloadResponse(response) && body != null
                    && (response.code == 206 || chunk.start + chunk.downloaded == 0L)) {
                    val inputStream = body.byteStream()
                    copyStream(inputStream, randomAccessFile)
                    if (task.isStopRequested || task.isPaused) {
                        call?.cancel()
                    }
                    return
                }
                // An invalid response is cancelled and the request is tried again.
                call?.cancel()
            } catch (throwable: Throwable) {
                call?.cancel()
            }
            fetchWithRetry(randomAccessFile)
        }

        /**
         * 先把数据攒到 1M 缓冲区，满了再写入文件并更新进度
         */
        private fun copyStream(
            inputStream: InputStream,
            randomAccessFile: RandomAccessFile
        ) {
            var read = 0
            val smallBuffer = ByteArray(8 * 1024)
            val largeBuffer = ByteArray(1 * 1024 * 1024)
            var outputOffset = 0

            // Writing starts at the saved position; e.g. start 16777216 with 2 MiB saved seeks to
            // 18874368.
            randomAccessFile.seek(chunk.start + chunk.downloaded)
            while (!task.isStopRequested && !task.isPaused
                && (inputStream.read(smallBuffer).also { read = it }) != -1
            ) {
                // The buffer is written when the next read would reach 1 MiB; e.g. with 1040384
                // bytes held, an 8192-byte read makes 1048576, so the held bytes go first.
                if (outputOffset + read >= largeBuffer.size) {
                    randomAccessFile.write(largeBuffer, 0, outputOffset)
                    chunk.downloaded += outputOffset
                    // Chunk workers of one task add to its count at once, so each add holds the task.
                    synchronized(task) { task.downloadedBytes += outputOffset.toLong() }
                    // Progress is saved only after its bytes are written, so the stored count
                    // never runs ahead of the file.
                    DownloadRepository.updateChunk(chunk)
                    callback?.notifyProgress(task.downloadedBytes, task.totalSize)
                    outputOffset = 0
                }
                System.arraycopy(smallBuffer, 0, largeBuffer, outputOffset, read)
                outputOffset += read
            }
            // The rest is written once the loop ends by stop, pause or end of stream; no progress
            // event is sent for it.
            if (outputOffset > 0) {
                randomAccessFile.write(largeBuffer, 0, outputOffset)
                chunk.downloaded += outputOffset
                synchronized(task) { task.downloadedBytes += outputOffset.toLong() }
                DownloadRepository.updateChunk(chunk)
            }
        }
    }

    /**
     * Codes stored on tasks and chunks, which run, allChunksDone and enqueueAll compare against.
     */
    companion object {
        /**
         * 16 MiB, the size of every chunk but the last.
         */
        private const val CHUNK_SIZE = 16L * 1024 * 1024

        // 任务的 resumeMode
        private const val RESUME_MODE_UNSUPPORTED = -1
        private const val RESUME_MODE_NONE = 0
        private const val RESUME_MODE_RESUME = 1

        // 任务状态
        private const val STATUS_DOWNLOADING = 1
        private const val STATUS_PAUSED = 2
        private const val STATUS_COMPLETED = 3
        private const val STATUS_ERROR = 4

        // chunk 状态
        private const val CHUNK_STATUS_IDLE = 0
        private const val CHUNK_STATUS_DOWNLOADING = 1
        private const val CHUNK_STATUS_COMPLETED = 2
    }

}
