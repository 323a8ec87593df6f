// Stands in for kotlin-stdlib pieces the app's coroutine classes need: the continuation base they sit
// on (ContinuationImpl, SuspendLambda, RestrictedSuspendLambda and the frames), Result's
// throwOnFailure over its raw results, intercepted(), and Compose's Easing.
package unnamed

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.Continuation

/** Compose's Easing. */
interface Easing {
    fun transform(f: Float): Float
}

/** A failed raw result, as the own continuation base hands it to invokeSuspend. */
class FailedValue(@JvmField val exception: Throwable)

/** Result's throwOnFailure over the raw results the own continuation base hands on. */
object ResultKt {
    @JvmStatic fun throwOnFailure(x: Any?) { if (x is FailedValue) throw x.exception }
}


// Continuations.

/**
 * ContinuationImpl's role: the app's coroutine classes sit on it. Raw results (a value or a
 * FailedValue) go into invokeSuspend; the resume loop runs up a chain of own frames and then resumes
 * a foreign completion with a Result. A resumption off the main thread whose context runs on the
 * main looper is posted there first.
 */
abstract class ContinuationBase(private val completion: Continuation<Any?>?) : Continuation<Any?> {
    private var interceptedCache: Continuation<Any?>? = null

    override val context: CoroutineContext
        get() = (completion ?: throw IllegalStateException("no completion")).context

    abstract fun invokeSuspend(result: Any?): Any?

    fun intercepted(): Continuation<Any?> =
        interceptedCache ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this).also { interceptedCache = it }

    private fun releaseIntercepted() {
        val i = interceptedCache
        if (i != null && i !== this) context[ContinuationInterceptor]?.releaseInterceptedContinuation(i)
        interceptedCache = this
    }

    override fun resumeWith(result: Result<Any?>) {
        if (completion != null && context[ContinuationInterceptor] === RuntimeMain && !RuntimeMain.onMain()) {
            RuntimeMain.post { resumeWith(result) }
            return
        }
        var current = this
        var param: Any? = result.fold({ it }, { FailedValue(it) })
        while (true) {
            val next = current.completion ?: throw IllegalStateException("no completion")
            val outcome: Any? = try {
                val o = current.invokeSuspend(param)
                if (o === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return
                o
            } catch (e: Throwable) {
                FailedValue(e)
            }
            current.releaseIntercepted()
            if (next is ContinuationBase) {
                current = next
                param = outcome
            } else {
                next.resumeWith(if (outcome is FailedValue) Result.failure(outcome.exception) else Result.success(outcome))
                return
            }
        }
    }
}

/** RestrictedSuspendLambda. */
abstract class RestrictedSuspendLambda(completion: Continuation<Any?>?) : ContinuationBase(completion), (Any?, Any?) -> Any? {
    abstract fun create(value: Continuation<Any?>, param: Any?): Continuation<Any?>
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p2 as Continuation<Any?>, p1) as ContinuationBase).invokeSuspend(Unit)
}

/** SuspendLambda: create(completion, param), invoke(p1, p2) = create(p2, p1).invokeSuspend(Unit). */
abstract class SuspendLambda(arity: Int, completion: Continuation<Any?>?) : ContinuationBase(completion), (Any?, Any?) -> Any? {
    abstract fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?>
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p2 as Continuation<Any?>, p1) as ContinuationBase).invokeSuspend(Unit)
}

internal object NoopBlock : (Any?) -> Any? { override fun invoke(p1: Any?): Any? = null }

/** Frame of FrameAwaiter.awaitNext (kind 2). */
class AwaitNextContinuation(private val owner: FrameAwaiter, completion: Continuation<Any?>?) : ContinuationBase(completion) {
    var label = 0
    var result: Any? = null
    var block: Any? = null
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.awaitNext(block as? (Any?) -> Any? ?: NoopBlock, this)
    }
}

/** Frame of ScopedCollector.emit (kind 0). */
class ScopedEmitContinuation(private val owner: ScopedCollector, completion: Continuation<Any?>?) : ContinuationBase(completion) {
    var label = 0
    var result: Any? = null
    lateinit var collector: ScopedCollector
    var item: Any? = null
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}

/** Frame of MergingCollector.emit, variant 0. */
class DistinctEmitContinuation(private val owner: MergingCollector, completion: Continuation<Any?>?) : ContinuationBase(completion) {
    @JvmField var label = 0
    @JvmField var result: Any? = null
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}

/** Frame of MergingCollector.emit, variant 1. */
class FirstMatchContinuation(private val owner: MergingCollector, completion: Continuation<Any?>?) : ContinuationBase(completion) {
    @JvmField var label = 0
    @JvmField var result: Any? = null
    @JvmField var value: Any? = null
    lateinit var collector: MergingCollector
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}

/** Owner of the suspend method a ResumableContinuation belongs to. */
interface SuspendTask { fun execute(arg: Any?, continuation: ResumableContinuation): Any? }

/** A suspend action (CPS): the value or COROUTINE_SUSPENDED. */
interface SuspendAction { fun run(completion: Continuation<Any?>): Any? }

/** intercepted(). */
object CoroutineIntrinsics {
    @JvmStatic fun intercepted(c: Continuation<Any?>): Continuation<Any?> = if (c is ContinuationBase) c.intercepted() else c.intercepted()
}

// Coroutine context: Element and Key with the overloads FrameAwaiter implements.
interface ContextKey : CoroutineContext.Key<ContextElement>
interface ContextElement : CoroutineContext.Element {
    override val key: ContextKey
    operator fun get(key: ContextKey): ContextElement?
    fun fold(operation: (Any?, Any?) -> Any?, initial: Any?): Any?
    fun minusKey(key: ContextKey): CoroutineContext

    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        if (key is ContextKey) get(key as ContextKey) as E? else null
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = operation(initial, this)
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = if (key is ContextKey) minusKey(key as ContextKey) else this
}

/** The main-looper dispatcher (kotlinx-coroutines-android is not served). */
object RuntimeMain : kotlinx.coroutines.CoroutineDispatcher() {
    fun onMain(): Boolean = Looper.myLooper() == Looper.getMainLooper()
    fun post(r: Runnable) { Handler(Looper.getMainLooper()).post(r) }
    override fun dispatch(context: CoroutineContext, block: Runnable) = post(block)
    override fun toString() = "RuntimeMain"
}
