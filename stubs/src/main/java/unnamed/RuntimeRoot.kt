// Stands in for Compose's Recomposer/Composition: the recomposition root. compose() runs one pass;
// any d31/da1 write (any thread) posts one coalesced compose() of every live root on the main looper.
package unnamed

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

class ComposeRoot(private val beforePass: () -> Unit, private val content: (zt) -> Unit) {
    @JvmField val composer = zt()
    private var composing = false
    private var disposed = false

    init {
        synchronized(roots) { roots.add(WeakReference(this)) }
    }

    /** One pass now: beforePass(), then content(composer) in the root group, then remember/forget callbacks. */
    fun compose() {
        if (disposed) return
        if (!RuntimeMain.onMain()) { invalidate(); return }
        if (composing) { invalidate(); return }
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
        synchronized(roots) { roots.removeAll { it.get() == null || it.get() === this } }
        composer.disposeAll()
    }

    companion object {
        private val roots = ArrayList<WeakReference<ComposeRoot>>()
        private val pass = Runnable {
            val live = synchronized(roots) {
                roots.removeAll { it.get() == null }
                roots.mapNotNull { it.get() }
            }
            for (r in live) r.compose()
        }

        /** Posts one recomposition of every live root on the main looper (coalesced). */
        @JvmStatic
        fun invalidate() {
            val h = Handler(Looper.getMainLooper())
            if (!h.hasCallbacks(pass)) h.post(pass)
        }
    }
}
