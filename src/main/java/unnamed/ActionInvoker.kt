/*
 * Wraps a SuspendAction as a two-argument suspend lambda. invoke makes a fresh copy through create
 * and starts it with Unit, and that copy calls action.run once with itself as the continuation.
 * When run suspends, the later resume lands in state 1, which only rethrows a failed result.
 * Either way the lambda completes with Unit.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ActionInvoker(val action: SuspendAction, completion: Continuation<Any?>?, val kind: Int) : SuspendLambda(2, completion),
    (Any?, Any?) -> Any? {
    var state = 0

    override fun create(completion: Continuation<Any?>?, param: Any?): Continuation<Any?> {
        // Both branches build the same lambda and only kind differs: 0 stays 0 and any other value
        // becomes 1, though invokeSuspend never reads kind. The scope passed as param is dropped.
        when (kind) {
            0 ->
                return ActionInvoker(action, completion, 0)
            else ->
                return ActionInvoker(action, completion, 1)
        }
    }


    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<Any?>

        return (create(continuation, scope) as ActionInvoker).invokeSuspend(Unit)
    }

    override fun invokeSuspend(a: Any?): Any? {
        var outcome: Any? = Unit
        val intrinsicCoroutineSuspended = COROUTINE_SUSPENDED
        when (state) {
            0 -> {
                ResultKt.throwOnFailure(a)
                state = 1
                // Whatever action.run returns is discarded unless it suspends. The state is set to 1
                // first, so the resumption lands there.
                if (action.run(this) == intrinsicCoroutineSuspended) {
                    outcome = intrinsicCoroutineSuspended
                }
            }

            1 -> {
                ResultKt.throwOnFailure(a)
            }

            else -> {
                ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                outcome = null
            }
        }

        return outcome
    }


}
