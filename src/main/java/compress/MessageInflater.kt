/*
 * Undoes MessageDeflater. It appends the tail the sender stripped and inflates the bytes back into
 * the same buffer, through an InflaterSource over a raw-deflate Inflater. The Inflater's
 * dictionary persists across calls unless noContextTakeover resets it.
 */
package compress

import java.io.Closeable
import java.io.IOException
import java.util.zip.Inflater
import okio.Buffer
import okio.InflaterSource
import okio.Source

internal class MessageInflater(
    private val noContextTakeover: Boolean
) : Closeable {
    private val sourceBuffer = Buffer()

    private val inflater = Inflater(true) // Raw deflate data, no zlib header.

    private val inflaterSource = InflaterSource(sourceBuffer, inflater)

    @Throws(IOException::class)
    fun decompress(buffer: Buffer) {
        require(sourceBuffer.size == 0L)

        if (noContextTakeover) inflater.reset()

        sourceBuffer.writeAll(buffer)

//        Append the 0x00 0x00 0xFF 0xFF tail stripped by the sender.
        sourceBuffer.writeInt(0x0000ffff)

        // Target count of compressed bytes consumed. For example, 100 bytes read earlier plus 12
        // now queued gives 112.
        val totalBytesRead = inflater.bytesRead + sourceBuffer.size

        // Repeats until the Inflater has consumed every queued byte, writing output into the
        // caller's buffer, which writeAll emptied.
        do {
            inflaterSource.readOrInflate(buffer, Long.MAX_VALUE)
        } while (inflater.bytesRead < totalBytesRead)
    }

    override fun close() {
        inflaterSource.close()
    }
}
