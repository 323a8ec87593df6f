/*
 * Acts as a frame clock context element. Its awaitNext suspends the caller until a frame source
 * resumes it, passing the callback b to whatever is registered for that frame, and kind, fixed by
 * the constructor used, picks the source. Kind 0 posts to an Android Choreographer, kind 1
 * registers a FrameWaiter with a FrameWaiterRegistry for a FrameSource, and kind 2 waits for a
 * Latch to open before delegating to a wrapped FrameAwaiter. Kind 0 and 1 waits, and a kind 2 wait
 * on a closed gate, register a cancellation handler that receives what they queued.
 */
package unnamed

import android.view.Choreographer
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine context element: lookups, removal and combining go through PageTurns, and fold applies the
 * operation to this element alone.
 */
class FrameAwaiter : ContextElement {
    override operator fun get(key: ContextKey): ContextElement? = PageTurns.elementGet(this, key)
    override val key: ContextKey
        get() = MonotonicFrameClock.Key
    override fun fold(operation: (Any?, Any?) -> Any?, initial: Any?): Any? {
        return operation.invoke(initial, this)
    }

    override fun minusKey(key: ContextKey): CoroutineContext {
        return PageTurns.elementMinusKey(this, key)
    }

    override operator fun plus(context: CoroutineContext): CoroutineContext = PageTurns.elementPlus(this, context)

    /**
     * kind picks the awaitNext branch. source and state hold the clock and its companion, whose
     * types depend on kind: Choreographer and AndroidUiDispatcher for 0, FrameSource and
     * FrameWaiterRegistry for 1, and FrameAwaiter and Latch for 2.
     */
    val kind: Int
    val source: Any
    val state: Any

    constructor(choreographer: Choreographer, dispatcher: AndroidUiDispatcher) {
        kind = 0
        source = choreographer
        state = dispatcher
    }
    constructor(drawer: FrameSource) {
        kind = 1
        source = drawer
        state = FrameWaiterRegistry()
    }
    constructor(delegate: FrameAwaiter) {
        kind = 2
        source = delegate
        state = Latch()
    }
    fun awaitNext(b: (Any?) -> Any?, completion: Continuation<Any?>): Any? {
        when (kind) {
            0 -> {
                val dispatcher = state as AndroidUiDispatcher
                // Kind 0 queues a FrameResumeCallback holding the continuation, this awaiter and
                // b; the caller gets either the value or COROUTINE_SUSPENDED from
                // resultOrSuspended.
                return CancellableWaiter(1, CoroutineIntrinsics.intercepted(completion)).also { continuation ->
                    continuation.initCancellation()
                    val runnable = FrameResumeCallback(continuation, this, b)
                    // Frames on the dispatcher's own choreographer are batched through its callback list.
                    if (dispatcher.choreographer == source as Choreographer) {
                        // The list add and the posted flag are updated under one lock, so
                        // dispatcher.dispatchCallback is posted once per batch however many waiters
                        // arrive.
                        synchronized(dispatcher.lock) {
                            dispatcher.toRunOnFrame.add(runnable)

                            if (!dispatcher.scheduledFrameDispatch) {
                                dispatcher.scheduledFrameDispatch = true
                                dispatcher.choreographer.postFrameCallback(dispatcher.dispatchCallback)
                            }
                        }
                        // Cancellation hands the same runnable to FrameCallbackRemover: with the
                        // dispatcher when it was queued in toRunOnFrame, and with this awaiter
                        // when it was posted directly.
                        continuation.onCancellation(FrameCallbackRemover(5, dispatcher, runnable))
                    } else {
                        (source as Choreographer).postFrameCallback(runnable)
                        continuation.onCancellation(FrameCallbackRemover(6, this, runnable))
                    }
                }.resultOrSuspended()
            }
            1 -> {
                return CancellableWaiter(1, CoroutineIntrinsics.intercepted(completion)).also { it.initCancellation()
                    val dispatcher = state as FrameWaiterRegistry

                    // Kind 1 stores the continuation and the callback in a FrameWaiter; the handle
                    // returned by register is what the cancellation handler receives.
                    val waiter = FrameWaiter()
                    waiter.continuation = it
                    waiter.onFrame = b

                    it.onCancellation(FrameWaiterCanceller(0, dispatcher.register(waiter, source as FrameSource)))
                }.resultOrSuspended()
            }
            else -> {
                val continuation: AwaitNextContinuation
                // A set sign bit in label marks an AwaitNextContinuation being resumed by this
                // method, so the bit is cleared and the object reused; any other completion is
                // wrapped in a new AwaitNextContinuation.
                if (completion is AwaitNextContinuation && (completion.label and Int.MIN_VALUE) != 0) {
                    completion.label -= Int.MIN_VALUE
                    continuation = completion
                } else {
                    continuation = AwaitNextContinuation(this, completion)
                }
                var result = continuation.result
                val suspended = COROUTINE_SUSPENDED
                var block = b
                when (continuation.label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val gate = state as Latch
                        continuation.block = b
                        // Label 1 is set before the gate wait, so a resume after the latch opens
                        // restores block and goes on to the delegate.
                        continuation.label = 1
                        // Waits until the gate is open before asking the wrapped clock for a frame.
                        var isOpen: Boolean
                        synchronized(gate.lock) { isOpen = gate.isOpen }
                        var awaited: Any?
                        if (isOpen) {
                            awaited = Unit
                        } else {
                            val cont1 = CancellableWaiter(1, CoroutineIntrinsics.intercepted(continuation))
                            cont1.initCancellation()

                            synchronized(gate.lock) {
                                (gate.awaiters as ArrayList<Any?>).add(cont1)
                            }
                            cont1.onCancellation(LatchAwaiterRemover(2, gate, cont1))
                            awaited = cont1.resultOrSuspended()
                            // A waiter that completed without suspending counts as Unit, the same
                            // as an open gate.
                            if (awaited != suspended) {
                                awaited = Unit
                            }
                        }
                        if (awaited == suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        block = continuation.block as (Any?) -> Any?
                        ResultKt.throwOnFailure(result)
                    }
                    // Label 2 is the resume after the delegate suspended; its result becomes this
                    // call's result.
                    2 -> {
                        ResultKt.throwOnFailure(result)
                        return result
                    }
                    else -> {
                        ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val frameAwaiter = source as FrameAwaiter
                // block is not needed past this point, so it is cleared before label 2. Whatever
                // the delegate returns, including COROUTINE_SUSPENDED, is passed straight back.
                continuation.block = null
                continuation.label = 2
                result = frameAwaiter.awaitNext(block, continuation)
                return result
            }
        }
    }
}
