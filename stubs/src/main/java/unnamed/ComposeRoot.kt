// Stands in for Compose's Recomposer/Composition: the recomposition root. compose() runs one pass;
// any MutableState/MutableIntState write (any thread) posts one coalesced compose() of every live root
// on the main looper.
package unnamed

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

class ComposeRoot(private val beforePass: () -> Unit, private val content: (Composer) -> Unit) {
    @JvmField val composer = Composer().also { it.owner = this }
    private var composing = false
    private var disposed = false

    init {
        synchronized(roots) { roots.add(WeakReference(this)) }
    }

    /** One pass now: beforePass(), then content(composer) in the root group, then remember/forget callbacks. */
    fun compose() {
        if (disposed) return
        if (!RuntimeMain.onMain()) { invalidate(this); return }
        if (composing) { invalidate(this); return }
        composing = true
        try {
            composer.runPass {
                beforePass()
                content(composer)
            }
        } finally {
            composing = false
        }
    }

    /** Forgets every remembered value (effects cancel) and stops recomposing. */
    fun dispose() {
        if (disposed) return
        disposed = true
        synchronized(roots) {
            roots.removeAll { it.get() == null || it.get() === this }
            dirty.remove(this)
        }
        composer.disposeAll()
    }

    companion object {
        private val roots = ArrayList<WeakReference<ComposeRoot>>()
        private val dirty = LinkedHashSet<ComposeRoot>()
        private var allDirty = false
        private val pass = Runnable {
            val todo = synchronized(roots) {
                roots.removeAll { it.get() == null }
                val l = if (allDirty) roots.mapNotNull { it.get() } else dirty.toList()
                allDirty = false
                dirty.clear()
                l
            }
            for (r in todo) r.compose()
        }

        /** The root composing now (states made during its pass belong to it). */
        @JvmStatic
        fun homeOf(): WeakReference<ComposeRoot>? = Composer.current?.owner?.let { WeakReference(it) }

        /** Posts one recomposition of every live root on the main looper (coalesced). */
        @JvmStatic
        fun invalidate() = invalidate(null)

        /** Posts one recomposition of root (null: every live root) on the main looper (coalesced). */
        @JvmStatic
        fun invalidate(root: ComposeRoot?) {
            synchronized(roots) { if (root == null) allDirty = true else dirty.add(root) }
            // Posted each time (a pass with nothing dirty does nothing): an earlier post may sit
            // behind a clock the host has set back, as Robolectric does between tests.
            Handler(Looper.getMainLooper()).post(pass)
        }
    }
}
