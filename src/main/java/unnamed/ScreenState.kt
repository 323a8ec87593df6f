package unnamed

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * The screen state ScanScreenKt.ScanContent picks its screen from: Home, the phone-approvals screen,
 * the signature pad, the saved-PDF list (entered with a start mode) and the viewer for one file.
 */
sealed class ScreenState {
    companion object {
        private val ids = AtomicInteger()

        /** A fresh id, so a new list or viewer state gets its own movable group (fresh slots). */
        @JvmStatic
        fun nextId(): Int = ids.incrementAndGet()
    }
}

/** Home. */
data object HomeState : ScreenState()

/** Phone approvals and linking. */
data object ApprovalsState : ScreenState()

/** The signature pad. */
data object SignatureState : ScreenState()

/** The saved-PDF list; mode "scan" or "photos" starts that job at once, "files" just lists. */
class PdfListState @JvmOverloads constructor(@JvmField val startMode: String, @JvmField val id: Int = nextId()) : ScreenState()

/**
 * The viewer for [file]. [saved] is true for a file of the saved list, [external] for a document
 * another app handed over (back then closes the activity). The viewer's book mode starts at
 * [initialBookMode] and is rebuilt only when [key] (the file) changes.
 */
class ViewerState @JvmOverloads constructor(
    @JvmField val file: File,
    @JvmField val saved: Boolean,
    @JvmField val initialBookMode: Boolean,
    @JvmField val external: Boolean = false,
    @JvmField val id: Int = nextId(),
) : ScreenState() {
    @JvmField
    val key: Any = file
}
