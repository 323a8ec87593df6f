// Stands in for the archive-reader library code R8 copied into the app: junrar (RAR 4), commons-compress
// SevenZFile/TarArchiveInputStream and commons-io helpers. Each class hands on to the real library.
package unnamed

import com.github.junrar.Archive
import com.github.junrar.exception.RarException
import com.github.junrar.exception.UnsupportedRarV5Exception
import com.github.junrar.rarfile.BaseBlock
import com.github.junrar.rarfile.FileHeader
import org.apache.commons.compress.archivers.sevenz.SevenZFile
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.io.IOUtils
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.nio.channels.SeekableByteChannel
import java.nio.file.OpenOption
import java.nio.file.Path
import java.util.function.Supplier

/** junrar's RarException. */
open class ExtractionException : Exception {
    constructor() : super()
    constructor(cause: Throwable?) : super(cause)
}

/** junrar's HeaderNotInArchiveException. */
class EntryNotFoundException : ExtractionException()

/** junrar's UnsupportedRarV5Exception. */
class UnsupportedRarException(cause: Throwable?) : ExtractionException(cause)

/** A junrar block header; getType() is the unboxed enum (ordinal + 1, FileHeader = 3). */
open class RarEntryHeader(@JvmField val block: BaseBlock) {
    fun getType(): Int = (block.headerType?.ordinal ?: -1) + 1
}

class RarFileEntry(@JvmField val header: FileHeader) : RarEntryHeader(header) {
    @JvmField val flags: Int = header.flags.toInt()
    fun name(): String = header.fileName
}

/** junrar's Archive over a file. */
class RarReader(file: File) : AutoCloseable, java.io.Closeable {
    private val archive: Archive = try {
        Archive(file)
    } catch (e: UnsupportedRarV5Exception) {
        throw UnsupportedRarException(e)
    } catch (e: RarException) {
        throw ExtractionException(e)
    }

    @JvmField val entries: ArrayList<RarEntryHeader> =
        archive.headers.mapTo(ArrayList()) { if (it is FileHeader) RarFileEntry(it) else RarEntryHeader(it) }

    fun extract(entry: RarFileEntry, out: OutputStream) {
        try {
            archive.extractFile(entry.header, out)
        } catch (e: RarException) {
            throw ExtractionException(e)
        }
    }

    override fun close() = archive.close()
}

/** SevenZFile.Builder's state. */
class ArchiveOptions {
    @JvmField var maxEntries: Int = Int.MAX_VALUE
    @JvmField var origin: PathOrigin? = null
    @JvmField var openOptions: Array<OpenOption> = arrayOf()
}

/** commons-io FileOrigin. */
class PathOrigin(@Suppress("UNUSED_PARAMETER") kind: Int, private val file: File) {
    fun toPath(): Path = file.toPath()
}

/** SevenZArchiveEntry as the app reads it. */
class SevenZipEntry(@JvmField val name: String, @JvmField val directory: Boolean,
                    @JvmField val regularFile: Boolean, @JvmField val size: Long)

/** The archive's entry table as SevenZFile keeps it (entries: SevenZipEntry[]). */
class SevenZipArchive {
    @JvmField var entries: Any? = arrayOf<SevenZipEntry>()
}

/** SevenZFile opened through its builder (channel, default name, memory limit). */
open class SevenZipArchiveReader(channel: SeekableByteChannel, name: String, memoryLimitKb: Int) : java.io.Closeable {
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

open class SevenZipReader(channel: SeekableByteChannel, name: String, memoryLimitKb: Int) :
    SevenZipArchiveReader(channel, name, memoryLimitKb)

/** The 7z entry copier; the same lambda as ContinuationLambda case 3. */
class SevenZipEntryExtractor(private val id: Int, private val reader: SevenZipReader, private val buffer: ByteArray) {
    fun writeTo(out: OutputStream) {
        ContinuationLambda(id, reader, buffer).invoke(out)
    }
}

class TarEntry(@JvmField val name: String, @JvmField val type: Byte)

/** TarArchiveInputStream; itself the current entry's stream. */
class TarReader(input: InputStream) : TarArchiveInputStream(input) {
    fun nextEntry(): TarEntry? {
        val e = getNextEntry() ?: return null
        return TarEntry(e.name, e.linkFlag)
    }
}

object ByteArrays {
    @JvmField val EMPTY: ByteArray = ByteArray(0)
}

object StreamSkipper {
    @JvmStatic fun skip(input: InputStream, n: Long, buffers: Supplier<ByteArray>): Long = IOUtils.skip(input, n, buffers)
}

/** IOUtils::byteArray. */
class StreamLambda(@Suppress("UNUSED_PARAMETER") kind: Int) : Supplier<ByteArray> {
    override fun get(): ByteArray = IOUtils.byteArray()
}
