package unnamed

import android.util.Base64
import java.io.File
import java.io.FileFilter
import java.io.FilterOutputStream
import java.io.OutputStream
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/** What openDocument hands back: the PDF to show, and whether it was converted (false: the input PDF itself). */
class OpenedDocument(@JvmField val file: File, @JvmField val converted: Boolean)

/** The kinds openDocument tells apart by content; label names the kind in "not really a <label>". */
enum class DocumentType(@JvmField val label: String) {
    Pdf("PDF"), Zip("zip/comic book"), EPub("e-book"), Rar("RAR comic book"), SevenZip("7z comic book"),
    Tar("tar comic book"), Flipbook("flipbook"), Unknown("document")
}

/** A failure whose message the user reads as it is. */
class DocumentException(message: String?, cause: Throwable?) : RuntimeException(message, cause)


/** The else branch of openDocument's exhaustive kind switch. */
class IllegalTypeException : NoWhenBranchMatchedException()

/** Where a page's bytes come from; load() is called once, when the page is written. */
interface PageSource : () -> Any? {
    fun load(): Any?
    override fun invoke(): Any? = load()
}

/** One picture page: its entry name (for sorting) and its bytes. */
class PageRenderJob(@JvmField val name: String, @JvmField val source: PageSource)

/** id 3: a page extracted to a file. */
class FileSource(@Suppress("UNUSED_PARAMETER") id: Int, private val file: File) : PageSource {
    override fun load(): Any? = file.readBytes()
}

/**
 * Merged lambda. 5: the bytes of a zip entry (zip, entry); 6: an e-book page's picture (epub, page), empty when
 * the entry is missing; 18: the first picture-link match in a page's text (regex, text), the seed of findAll.
 */
class ZipEntrySource(private val id: Int, private val first: Any?, private val second: Any?) : PageSource {
    override fun load(): Any? = when (id) {
        5 -> (first as ZipFile).getInputStream(second as ZipEntry).use { it.readBytes() }
        6 -> (second as PageInfo).imagePath?.let { (first as EpubArchive).readEntry(it) } ?: ByteArray(0)
        else -> (first as TextOptions).find(second as CharSequence, 0)
    }
}

/** A flipbook page: the base64 payload after the comma of its data: URI. */
class PageDataSource(private val commaIndex: Int, @Suppress("UNUSED_PARAMETER") id: Int, private val src: String) : PageSource {
    override fun load(): Any? = Base64.decode(src.substring(commaIndex + 1), Base64.DEFAULT)
}

/** id 1: a page's sort key, its entry name. */
class PageIndexer(@Suppress("UNUSED_PARAMETER") id: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = (p as PageRenderJob).name
}

/** Natural order of the keys, case-insensitive: "page2" before "page10". */
class PageComparator(@Suppress("UNUSED_PARAMETER") id: Int, private val key: (Any?) -> Any?) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = naturalCompare(key(a).toString(), key(b).toString())

    private fun naturalCompare(x: String, y: String): Int {
        var i = 0
        var j = 0
        while (i < x.length && j < y.length) {
            val cx = x[i]
            val cy = y[j]
            if (cx.isDigit() && cy.isDigit()) {
                val si = i
                val sj = j
                while (i < x.length && x[i].isDigit()) i++
                while (j < y.length && y[j].isDigit()) j++
                val nx = x.substring(si, i).trimStart('0')
                val ny = y.substring(sj, j).trimStart('0')
                if (nx.length != ny.length) return nx.length - ny.length
                val c = nx.compareTo(ny)
                if (c != 0) return c
            } else {
                val c = cx.lowercaseChar().compareTo(cy.lowercaseChar())
                if (c != 0) return c
                i++
                j++
            }
        }
        val rest = (x.length - i).compareTo(y.length - j)
        return if (rest != 0) rest else x.compareTo(y)
    }
}

/** A JPEG's frame size and component count. */
class ImageSize(@JvmField val width: Int?, @JvmField val height: Int?, @JvmField val components: Any?)

/** Counts the bytes written, for the PDF's xref offsets. */
class CountingStream(target: OutputStream) : FilterOutputStream(target) {
    @JvmField var bytesWritten: Long = 0

    override fun write(b: Int) {
        out.write(b)
        bytesWritten++
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        out.write(b, off, len)
        bytesWritten += len
    }
}

/** One e-book spine page: its entry path (also the base for its links), its HTML, and its only picture if it is a picture page. */
class PageInfo(@JvmField val path: String, @JvmField val html: String, @JvmField val imagePath: String?) {
    @JvmField val basePath: String = path
}

/** The <img src> / <image href> links of a page; the link is group 2. */
class TextOptions(@Suppress("UNUSED_PARAMETER") id: Int) {
    @JvmField val pattern: Pattern =
        Pattern.compile("<(img|image)\\b[^>]*?\\s(?:src|xlink:href|href)\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE)

    fun find(input: CharSequence, from: Int): RegexMatch? = RegexHelper.findMatch(pattern.matcher(input), from, input)
}

/** A saved PDF in filesDir/scans. */
class SavedPdf(@JvmField val file: File) {
    override fun equals(other: Any?) = other is SavedPdf && other.file == file
    override fun hashCode() = file.hashCode()
    override fun toString() = "SavedPdf(file=$file)"
}

/** The PDFs of the scans folder. */
class ScanFileFilter : FileFilter {
    override fun accept(f: File): Boolean = f.isFile && f.name.endsWith(".pdf", ignoreCase = true)
}

/** id 10: newest first, then by name. */
class FileOrderComparator(@Suppress("UNUSED_PARAMETER") id: Int) : Comparator<File> {
    override fun compare(a: File, b: File): Int {
        val c = b.lastModified().compareTo(a.lastModified())
        return if (c != 0) c else a.name.compareTo(b.name, ignoreCase = true)
    }
}

object ScanErrors {
    @JvmStatic fun fail(message: String): Nothing = throw DocumentException(message, null)
}
