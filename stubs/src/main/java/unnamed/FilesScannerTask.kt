// Stand-in for the Play services Task API the document scanner returns (minified: mz1 Task,
// u03 its implementation, pz1.a TaskExecutors.MAIN_THREAD, qh0 Executor) and its listeners.
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** OnSuccessListener. */
fun interface TaskSuccessListener { fun onSuccess(result: Any?) }

/** OnFailureListener. */
fun interface TaskFailureListener { fun onFailure(e: Exception) }

/** Executor. */
interface qh0 : Executor

/** Task. */
abstract class mz1 {
    abstract fun isComplete(): Boolean
    abstract fun isSuccessful(): Boolean
    abstract fun getException(): Exception?
    abstract fun getResult(): Any?
}

/** The Task implementation: completes once; listeners run on their executor. */
class u03 : mz1() {
    private var done = false
    private var value: Any? = null
    private var error: Exception? = null
    private val waiting = ArrayList<Runnable>()

    override fun isComplete() = synchronized(this) { done }
    override fun isSuccessful() = synchronized(this) { done && error == null }
    override fun getException() = synchronized(this) { error }
    override fun getResult(): Any? = synchronized(this) {
        check(done) { "Task is not yet complete" }
        error?.let { throw RuntimeException(it) }
        value
    }

    fun setResult(result: Any?) = complete(result, null)
    fun setException(e: Exception) = complete(null, e)

    private fun complete(result: Any?, e: Exception?) {
        val run: List<Runnable>
        synchronized(this) {
            check(!done) { "Task is already complete" }
            done = true; value = result; error = e
            run = ArrayList(waiting); waiting.clear()
        }
        run.forEach { it.run() }
    }

    private fun whenDone(executor: Executor, block: () -> Unit): u03 {
        val r = Runnable { executor.execute(block) }
        val now = synchronized(this) { if (done) true else { waiting.add(r); false } }
        if (now) r.run()
        return this
    }

    /** addOnSuccessListener(executor, listener). */
    fun b(executor: qh0, listener: TaskSuccessListener): u03 =
        whenDone(executor) { val e = error; if (e == null) listener.onSuccess(value) }

    /** addOnFailureListener(executor, listener). */
    fun a(executor: qh0, listener: TaskFailureListener): u03 =
        whenDone(executor) { val e = error; if (e != null) listener.onFailure(e) }

    companion object {
        @JvmStatic fun succeeded(result: Any?) = u03().also { it.setResult(result) }
        @JvmStatic fun failed(e: Exception) = u03().also { it.setException(e) }
    }
}

/** TaskExecutors. */
object pz1 {
    /** MAIN_THREAD: posts to the main looper. */
    @JvmField val a: qh0 = object : qh0 {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) { handler.post(command) }
    }
}
