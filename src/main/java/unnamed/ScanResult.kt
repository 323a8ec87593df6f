package unnamed

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * The screen state ScanScreenKt.ScanContent picks its screen from. The names mislead: ScanIdle is
 * Home, ScanInProgress the phone-approvals screen, ScanDone the signature pad, ScanFailed the
 * saved-PDF list (entered with a start mode) and ScanPreview the viewer for one file.
 */
sealed class ScanResult {
    companion object {
        private val ids = AtomicInteger()

        /** A fresh id, so a new list or viewer state gets its own movable group (fresh slots). */
        @JvmStatic
        fun nextId(): Int = ids.incrementAndGet()
    }
}

/** Home. */
data object ScanIdle : ScanResult()

/** Phone approvals and linking. */
data object ScanInProgress : ScanResult()

/** The signature pad. */
data object ScanDone : ScanResult()

/** The saved-PDF list; mode "scan" or "photos" starts that job at once, "files" just lists. */
class ScanFailed @JvmOverloads constructor(@JvmField val mode: String, @JvmField val id: Int = nextId()) : ScanResult()

/**
 * The viewer for [file]. [saved] is true for a file of the saved list, [external] for a document
 * another app handed over (back then closes the activity). The viewer's book mode starts at
 * [initialState] and is rebuilt only when [key] (the file) changes.
 */
open class ScanPreview @JvmOverloads constructor(
    @JvmField val file: File,
    @JvmField val saved: Boolean,
    @JvmField val initialState: Boolean,
    @JvmField val external: Boolean = false,
    @JvmField val id: Int = nextId(),
) : ScanResult() {
    @JvmField
    val key: Any = file
}

/** A ScanPreview built the way compiled Kotlin calls a default-argument constructor: mask bit 3 = external, bit 4 = id defaulted. */
class BookItem(file: File, saved: Boolean, bookMode: Boolean, external: Boolean, mask: Int) :
    ScanPreview(file, saved, bookMode, if (mask and 8 != 0) false else external, nextId())
