// Stand-in for the Play services Task API the document scanner returns (Task, its implementation,
// TaskExecutors.MAIN_THREAD) and its listeners.
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** OnSuccessListener. */
fun interface OnSuccessListener { fun onSuccess(result: Any?) }

/** OnFailureListener. */
fun interface OnFailureListener { fun onFailure(e: Exception) }

/** Task. */
abstract class Task {
    abstract fun isComplete(): Boolean
    abstract fun isSuccessful(): Boolean
    abstract fun getException(): Exception?
    abstract fun getResult(): Any?
}

/** The Task implementation: completes once; listeners run on their executor. */
class TaskImpl : Task() {
    private var done = false
    private var value: Any? = null
    private var error: Exception? = null
    private val waiting = ArrayList<Runnable>()

    override fun isComplete() = synchronized(this) { done }
    /**
     * This stub has no cancellation, so success means complete with no error; in Play services a
     * canceled task is complete but not successful.
     */
    override fun isSuccessful() = synchronized(this) { done && error == null }
    override fun getException() = synchronized(this) { error }
    override fun getResult(): Any? = synchronized(this) {
        check(done) { "Task is not yet complete" }
        // A failed task's error is wrapped in a plain RuntimeException here, whereas Play services
        // throws RuntimeExecutionException, a RuntimeException subclass.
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

    private fun whenDone(executor: Executor, block: () -> Unit): TaskImpl {
        val r = Runnable { executor.execute(block) }
        val now = synchronized(this) { if (done) true else { waiting.add(r); false } }
        if (now) r.run()
        return this
    }

    fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener): TaskImpl =
        whenDone(executor) { val e = error; if (e == null) listener.onSuccess(value) }

    fun addOnFailureListener(executor: Executor, listener: OnFailureListener): TaskImpl =
        whenDone(executor) { val e = error; if (e != null) listener.onFailure(e) }

    companion object {
        @JvmStatic fun succeeded(result: Any?) = TaskImpl().also { it.setResult(result) }
        @JvmStatic fun failed(e: Exception) = TaskImpl().also { it.setException(e) }
    }
}

/** TaskExecutors. */
object TaskExecutors {
    /** MAIN_THREAD: posts to the main looper. */
    @JvmField val MAIN_THREAD: Executor = object : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) { handler.post(command) }
    }
}
