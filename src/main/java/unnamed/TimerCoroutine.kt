/*
 * Wraps three scroll actions on a ScrollableNode as suspend lambdas picked by variant, with
 * timerState carrying the Long amount each uses. Variant 0 scrolls through ScrollByBlock under
 * MutatePriority.UserInput, and variant 1 reports a stop to onScrollStopped. Variant 2 takes an
 * Offset as its first invoke argument and scrolls by it through ScrollSupport.scrollByOffset. Each
 * variant makes one suspending call at label 0 and finishes at label 1.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class TimerCoroutine private constructor(
    @JvmField val variant: Int,
    @JvmField val owner: ScrollableNode,
    @JvmField var timerState: Long,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    @JvmField
    var label = 0

    /**
     * This constructor serves variants 0 and 1, which receive their amount at construction; the
     * variant comes last here.
     */
    constructor(owner: ScrollableNode, timerState: Long, completion: Continuation<Any?>?, variant: Int) :
        this(variant, owner, timerState, completion)

    /**
     * Variant 2 starts with timerState 0; invoke and create then fill it with the Offset's packed
     * value, which is why timerState is a var.
     */
    constructor(owner: ScrollableNode, completion: Continuation<Any?>?) : this(2, owner, 0L, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val done = Unit
        return when (variant) {
            0 -> {
                val scope = p1 as CoroutineScope
                (create(p2 as Continuation<Any?>, scope) as TimerCoroutine).invokeSuspend(done)
            }
            1 -> {
                val scope = p1 as CoroutineScope
                (create(p2 as Continuation<Any?>, scope) as TimerCoroutine).invokeSuspend(done)
            }
            else -> {
                // Variant 2 builds its copy directly instead of through create, so the Offset
                // argument becomes the scroll amount. Variants 0 and 1 ignore their scope
                // argument.
                val offset = (p1 as Offset).packedValue
                val completion = p2 as Continuation<Any?>
                val fresh = TimerCoroutine(owner, completion)
                fresh.timerState = offset
                fresh.invokeSuspend(done)
            }
        }
    }

    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        return when (variant) {
            0 -> TimerCoroutine(owner, timerState, completion, 0)
            1 -> TimerCoroutine(owner, timerState, completion, 1)
            else -> {
                val fresh = TimerCoroutine(owner, completion)
                fresh.timerState = (value as Offset).packedValue
                fresh
            }
        }
    }

    override fun invokeSuspend(value: Any?): Any? {
        var done: Any? = Unit
        val node = owner
        val suspended = COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val step = label
                if (step != 0) {
                    if (step == 1) {
                        ResultKt.throwOnFailure(value)
                    } else {
                        ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                        done = null
                    }
                } else {
                    ResultKt.throwOnFailure(value)
                    val logic = node.scrollingLogic
                    val block = ScrollByBlock(timerState, null)
                    label = 1
                    // Variants 0 and 1 return Unit once their call completes, whatever that call
                    // produced; only a suspension is passed up.
                    if (logic.scroll(MutatePriority.UserInput, block, this) === suspended) {
                        done = suspended
                    }
                }
                return done
            }
            1 -> {
                val step = label
                if (step != 0) {
                    if (step == 1) {
                        ResultKt.throwOnFailure(value)
                    } else {
                        ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                        done = null
                    }
                } else {
                    ResultKt.throwOnFailure(value)
                    val logic = node.scrollingLogic
                    val amount = timerState
                    label = 1
                    if (logic.onScrollStopped(amount, true, this) === suspended) {
                        done = suspended
                    }
                }
                return done
            }
            else -> {
                var outcome = value
                val step = label
                if (step != 0) {
                    if (step == 1) {
                        ResultKt.throwOnFailure(outcome)
                    } else {
                        // An unexpected label is reported, and the call yields null instead of a
                        // result.
                        ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultKt.throwOnFailure(outcome)
                    val offset = timerState
                    val logic = node.scrollingLogic
                    label = 1
                    outcome = ScrollSupport.scrollByOffset(logic, offset, this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                // Unlike the other variants, variant 2 returns what scrollByOffset produced, or
                // the value it resumed with.
                return outcome
            }
        }
    }
}
