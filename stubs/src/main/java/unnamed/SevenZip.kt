// Stands in for commons-compress's SevenZFile as the app reads it (its entry table and current entry);
// the real SevenZFile does the work.
package unnamed

import org.apache.commons.compress.archivers.sevenz.SevenZFile
import org.apache.commons.io.build.AbstractOrigin
import java.io.InputStream
import java.io.OutputStream
import java.nio.channels.SeekableByteChannel
import java.nio.file.OpenOption

/** SevenZFile.Builder's state. */
class ArchiveOptions {
    @JvmField var maxMemoryLimitKb: Int = Int.MAX_VALUE
    @JvmField var origin: AbstractOrigin.FileOrigin? = null
    @JvmField var openOptions: Array<OpenOption> = arrayOf()
}

/** SevenZArchiveEntry as the app reads it. */
class SevenZipEntry(@JvmField val name: String, @JvmField val directory: Boolean,
                    @JvmField val regularFile: Boolean, @JvmField val size: Long)

/** The archive's entry table as SevenZFile keeps it (entries: SevenZipEntry[]). */
class SevenZipArchive {
    @JvmField var entries: Any? = arrayOf<SevenZipEntry>()
}

/** SevenZFile opened through its builder (channel, default name, memory limit). */
class SevenZipReader(channel: SeekableByteChannel, name: String, memoryLimitKb: Int) : java.io.Closeable {
    private val file: SevenZFile = SevenZFile.builder().setSeekableByteChannel(channel).setDefaultName(name)
        .setMaxMemoryLimitKb(memoryLimitKb).get()
    @JvmField val archive = SevenZipArchive()
    @JvmField var currentEntryIndex: Int = -1
    @JvmField var deferredStreams: ArrayList<InputStream> = ArrayList()

    /** The next entry, or null at the end; its data is then read through deferredStreams[0]. */
    fun nextEntry(): SevenZipEntry? {
        val e = file.nextEntry ?: return null
        val entry = SevenZipEntry(e.name ?: "", e.isDirectory, !e.isDirectory && e.hasStream(), if (e.hasStream()) e.size else 0L)
        archive.entries = arrayOf(entry)
        currentEntryIndex = 0
        deferredStreams = arrayListOf(object : InputStream() {
            override fun read(): Int = file.read()
            override fun read(b: ByteArray, off: Int, len: Int): Int = file.read(b, off, len)
        })
        return entry
    }

    override fun close() = file.close()
}

/** The 7z entry copier; the same lambda as ContinuationLambda case 3. */
class SevenZipEntryExtractor(private val id: Int, private val reader: SevenZipReader, private val buffer: ByteArray) {
    fun writeTo(out: OutputStream) {
        ContinuationLambda(id, reader, buffer).invoke(out)
    }
}
