/*
 * Asks LicenceClient to answer an approval request, reports the outcome through reporter, then
 * reloads the ask list into targetState. It runs as a two-argument suspend lambda whose state is 0
 * before the answer, 1 on the answer's resume and 2 on the list's resume. Only UserFacingException
 * is caught: in the answer step it becomes a reported message, and in the reload step it becomes
 * an empty list. pendingState and resultState keep the target state across the suspension of
 * fetchAsks.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SigningApprovalTask(val appContext: Context, val request: ApprovalAsk, val autoApprove: Boolean, val mode: Int, val reporter: (Any?) -> Any?, val targetState: MutableState, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion),
    (Any?, Any?) -> Any? {
    lateinit var pendingState: MutableState
    lateinit var resultState: MutableState
    var state = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<Any?>
        return (create(continuation, scope) as SigningApprovalTask).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>?, param: Any?): Continuation<Any?> {
        return SigningApprovalTask(appContext, request, autoApprove, mode, reporter, targetState, completion)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val api = LicenceClient
        val suspended = COROUTINE_SUSPENDED
        var outcome = result
        var target: MutableState
        var loaded = true

        // State 2 is the resume after fetchAsks suspended; a UserFacingException there shows an
        // empty list instead of a loaded one.
        if (state == 2) {
            target = resultState
            val pending = pendingState
            try {
                ResultKt.throwOnFailure(outcome)
            } catch (e: UserFacingException) {
                loaded = false
                target = pending
            }
        } else {
            var failure: UserFacingException? = null
            when (state) {
                0 -> {
                    ResultKt.throwOnFailure(outcome)
                    try {
                        state = 1
                        // If answerAsk returns without suspending, its answer stays in outcome and
                        // is handled below in this same call.
                        outcome = api.answerAsk(appContext, request, autoApprove, mode, this)
                        if (outcome == suspended) {
                            return suspended
                        }
                    } catch (e: UserFacingException) {
                        failure = e
                    }
                }

                1 -> {
                    try {
                        ResultKt.throwOnFailure(outcome)
                    } catch (e: UserFacingException) {
                        failure = e
                    }
                }

                else -> {
                    ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            if (failure == null) {
                try {
                    // Only the exact string "approved" is reported as approval, and any other
                    // answer as refused. A UserFacingException thrown by reporter is caught and
                    // reported again through the failure branch.
                    reporter(if (outcome as String == "approved") "Approved. Signing is open on your PC."
                        else "Refused.")
                } catch (e: UserFacingException) {
                    failure = e
                }
            }
            if (failure != null) {
                val message = failure.message
                reporter(message ?: "That didn't go through.")
            }

            // The list is reloaded whatever the answer was; a failed load shows an empty list.
            target = targetState
            try {
                // Both fields point at targetState so the state 2 resume can find it.
                pendingState = target
                resultState = target
                state = 2
                outcome = api.fetchAsks(appContext, this)
            } catch (e: UserFacingException) {
                loaded = false
            }
            if (loaded && outcome == suspended) {
                return suspended
            }
        }

        target.value = if (loaded) outcome as List<*> else emptyList<Any?>()
        return Unit
    }
}
