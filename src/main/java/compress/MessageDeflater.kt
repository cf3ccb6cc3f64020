/*
 * Compresses a message buffer in place with raw deflate. The input goes through a DeflaterSink
 * into a private staging buffer and is flushed. The result then loses the trailer bytes, or gets
 * one extra zero byte if it does not end with them, and is moved back into the caller's buffer.
 * The Deflater keeps its dictionary across calls unless noContextTakeover resets it first.
 */
package compress

import java.io.Closeable
import java.io.IOException
import java.util.zip.Deflater
import okio.Buffer
import okio.ByteString
import okio.DeflaterSink
import okio.Sink

internal class MessageDeflater(
    private val noContextTakeover: Boolean
) : Closeable {
    private val sinkBuffer = Buffer()

    private val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)

    private val deflaterSink = DeflaterSink(sinkBuffer, deflater)

    @Throws(IOException::class)
    fun compress(buffer: Buffer) {
        // The staging buffer must be empty on entry; each call drains it fully into the caller's
        // buffer at the end.
        require(sinkBuffer.size == 0L)

        if (noContextTakeover) deflater.reset()

        deflaterSink.write(buffer, buffer.size)
        deflaterSink.flush()

//        Strip the trailing bytes (0x00 0x00 0xFF 0xFF) of the flushed block.
        if (sinkBuffer.endsWith(trailer)) {
            // The cursor truncates the staging buffer in place by four bytes, without copying.
            sinkBuffer.readAndWriteUnsafe().use { cursor ->
                val size = sinkBuffer.size - 4
                cursor.resizeBuffer(size)
            }
        } else {
//            Compression method
            sinkBuffer.writeByte(0)
        }

        buffer.write(sinkBuffer, sinkBuffer.size)
    }

    override fun close() {
        deflaterSink.close()
    }

    /**
     * Compares the last suffix.size bytes; rangeEquals gives false when the buffer is shorter than
     * the suffix.
     */
    fun Buffer.endsWith(suffix: ByteString): Boolean = rangeEquals(size - suffix.size, suffix)
}
