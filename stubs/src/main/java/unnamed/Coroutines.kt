// Stands in for kotlinx.coroutines pieces (launch/withContext as CoroutineBuilders, LaunchedJob,
// FlowCollector, the reusable-continuation markers tryClaimWaiter reads), Compose's frame-clock pieces
// FrameAwaiter uses (Latch, AndroidUiDispatcher, FrameResumeCallback, FrameCallbackRemover,
// LatchAwaiterRemover, FrameWaiterRegistry, FrameWaiter, FrameWaiterCanceller, FrameSource), and the
// library types of ContinuationLambda's library cases. The work is done by kotlinx-coroutines-core-jvm.
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation

/** BuildersKt: launch$default (bit 1: context defaulted, bit 2: start defaulted, else UNDISPATCHED) and withContext. */
object CoroutineBuilders {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: (Any?, Any?) -> Any?, mask: Int): LaunchedJob {
        val ctx = if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context
        val start = if (mask and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.UNDISPATCHED
        return LaunchedJob(scope.launch(ctx, start) { run(block, this) })
    }

    @JvmStatic
    suspend fun withContext(context: CoroutineContext, block: (Any?, Any?) -> Any?): Any? =
        kotlinx.coroutines.withContext(context) { run(block, this) }

    /** Calls a CPS block (receiver, continuation) from a suspend function. */
    suspend fun run(block: (Any?, Any?) -> Any?, receiver: Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { c -> block.invoke(receiver, c) }
}

/** A Job as launch returns it: cancel, and join (CPS). */
class LaunchedJob(@JvmField val job: Job) {
    fun cancel(cause: java.util.concurrent.CancellationException?) = job.cancel(cause)
    fun join(completion: Continuation<Any?>): Any? = (suspend { job.join() }).startCoroutineUninterceptedOrReturn(completion)
}

/** ChildCancelledException: no stack trace. */
class ChildCancelledException(message: String, @Suppress("UNUSED_PARAMETER") unused: Int) : java.util.concurrent.CancellationException(message) {
    override fun fillInStackTrace(): Throwable = this
}

/** The child block collectLatest launches per item: transform(collector, item). */
class TransformLatestChild(private val transform: ((Any?, Any?, Any?) -> Any?)?, private val collector: FlowCollector?, private val item: Any?, completion: Continuation<Any?>?) : SuspendLambda(2, completion) {
    private var step = 0
    override fun create(completion: Continuation<Any?>?, param: Any?): Continuation<Any?> = TransformLatestChild(transform, collector, item, completion)
    override fun invokeSuspend(result: Any?): Any? {
        when (step) {
            0 -> {
                ResultKt.throwOnFailure(result)
                step = 1
                val r = transform!!.invoke(collector, item, this)
                if (r === COROUTINE_SUSPENDED) return r
            }
            1 -> ResultKt.throwOnFailure(result)
            else -> ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}

/** FlowCollector (CPS). */
interface FlowCollector { fun emit(value: Any?, cont: Continuation<Any?>?): Any? }

open class DistinctFlow

object Sentinels { @JvmField val UNSET: Any = Any() }

// Markers and states tryClaimWaiter (FileNameUtils) reads.
class Marker(private val name: String) { override fun toString() = name }
object Markers { @JvmField val claimed = Marker("REUSABLE_CLAIMED") }
/** kotlinx's own Active state (internal to it), so a reset CancellableWaiter is an unfinished continuation again. */
object StateMarkers {
    @JvmField val active: Any =
        Class.forName("kotlinx.coroutines.Active").getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null)!!
}
open class CompletedState(@JvmField val result: Any?) { @JvmField var resumeToken: Any? = null }
open class FailedResult(@JvmField val cause: Throwable, @JvmField val handled: Boolean)

/** DispatchedContinuation: its reusable-continuation slot. */
abstract class DispatchedRef : Continuation<Any?> {
    @Volatile @JvmField var reusable: Any? = null
    companion object {
        @JvmField val reusableOffset: Long =
            UnsafeAccess.UNSAFE.objectFieldOffset(DispatchedRef::class.java.getDeclaredField("reusable"))
    }
}

/** MonotonicFrameClock's context key. */
object MonotonicFrameClock {
    @JvmField val Key: ContextKey = object : ContextKey { override fun toString() = "MonotonicFrameClock" }
}

// Frame clock pieces (FrameAwaiter).
class Latch {
    @JvmField var isOpen = false
    @JvmField val lock = Any()
    @JvmField var awaiters: Any = ArrayList<Any?>()
}

/** AndroidUiDispatcher's frame batching: callbacks in toRunOnFrame run on the next frame through dispatchCallback. */
class AndroidUiDispatcher(@JvmField val choreographer: Choreographer) {
    @JvmField val lock = Any()
    @JvmField val toRunOnFrame = ArrayList<Choreographer.FrameCallback>()
    @JvmField var scheduledFrameDispatch = false
    @JvmField val dispatchCallback = Choreographer.FrameCallback { t ->
        val list = synchronized(lock) { scheduledFrameDispatch = false; ArrayList(toRunOnFrame).also { toRunOnFrame.clear() } }
        for (cb in list) cb.doFrame(t)
    }
}

/** Resumes the waiter with block(frameTimeNanos). */
class FrameResumeCallback(private val cont: CancellableWaiter, private val owner: FrameAwaiter, private val block: (Any?) -> Any?) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        cont.resumeWith(runCatching { block.invoke(frameTimeNanos) })
    }
}

/** Cancel handlers: 5 drops the callback from the dispatcher's list, 6 from the awaiter's Choreographer. */
class FrameCallbackRemover(private val kind: Int, private val a: Any?, private val b: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        if (kind == 5) { val d = a as AndroidUiDispatcher; synchronized(d.lock) { d.toRunOnFrame.remove(b) } }
        else ((a as FrameAwaiter).source as Choreographer).removeFrameCallback(b as Choreographer.FrameCallback)
        return Unit
    }
}

/** Kind 2's cancel handler: removes the waiter from the latch. */
class LatchAwaiterRemover(@Suppress("UNUSED_PARAMETER") kind: Int, private val gate: Latch, private val cont: CancellableWaiter) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        synchronized(gate.lock) { (gate.awaiters as ArrayList<*>).remove(cont) }
        return Unit
    }
}

// Kind 1 of FrameAwaiter (not identified): a frame source; the waiter runs on the next main-looper turn.
open class FrameSource
class FrameWaiter { @JvmField var continuation: CancellableWaiter? = null; @JvmField var onFrame: ((Any?) -> Any?)? = null }
class FrameWaiterRegistry {
    fun register(waiter: FrameWaiter, source: FrameSource): Any {
        val r = Runnable { waiter.continuation?.resumeWith(runCatching { waiter.onFrame!!.invoke(System.nanoTime()) }) }
        val h = Handler(Looper.getMainLooper())
        h.post(r)
        return Runnable { h.removeCallbacks(r) }
    }
}
class FrameWaiterCanceller(@Suppress("UNUSED_PARAMETER") kind: Int, private val handle: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        (handle as? Runnable)?.run()
        return Unit
    }
}

// Library types of ContinuationLambda's library cases (never built by the app; they only compile).
class HandleSet { private val items = ArrayList<Any?>(); fun add(x: Any?) = items.add(x); fun remove(x: Any?) = items.remove(x) }
open class PendingRequest
open class PendingTask
interface CancelHandle { fun cancel() }
interface ResumeTarget { fun resume(value: Any?) }
class JobOwner { @JvmField var timeoutHandle: CancelHandle? = null }
class PendingCall { @JvmField var waiter: ResumeTarget? = null }
open class ResultEvent
open class ChildHandle
interface ParentJob { fun removeChild(child: ChildHandle) }
class TaskNode { @JvmField var parent: Any? = null }
class MainLoopDispatcher(@JvmField val handler: Handler)
open class ResumeRunnable : Runnable { override fun run() {} }
enum class SchedulerState { ShutDown, ShuttingDown, Inactive, Idle, PendingWork }
class MutableStateStream(@Volatile private var v: Any?) {
    @Synchronized fun compareAndSet(expect: Any?, update: Any?): Boolean = if (v == expect) { v = update; true } else false
    fun setValue(update: Any?) { v = update }
}
class FrameScheduler {
    @JvmField val stateLock = Any()
    @JvmField var closeCause: Throwable? = null
    @JvmField val state = MutableStateStream(null)
}
class Registry {
    @JvmField val entries = ArrayList<Any?>()
    companion object { @JvmStatic fun add(registry: Registry?, entry: Any?) { registry?.entries?.add(entry) } }
}
class RegistrationSource { @JvmField var registry: Registry? = null; @JvmField var provider: RegistryProvider? = null }
interface RegistryProvider { fun current(): RegistrationSource }
class EntryOwner { @JvmField val entries = ArrayList<Any?>() }
class EntryAction(@JvmField val owner: EntryOwner, @JvmField val extra: Any?)
class OwnedEntry(@JvmField val owner: EntryOwner, @JvmField val action: EntryAction)
class Registration(@JvmField val entry: Any?, @JvmField val owner: EntryOwner)
interface ValueCollector { fun accept(value: Any?) }
interface ValueListener { fun onValue(value: Any?) }
interface ClosableHandle { fun close() }
