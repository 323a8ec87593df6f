/*
 * Runs a setup flow as a suspend lambda, in one of two variants chosen by the constructor used.
 * Variant 0 fetches an id for a SetupRequest, stores it in keyState and connects with it. Variant
 * 1 connects an existing id with the trimmed code from inputState, placed in one of two argument
 * positions by a Boolean read from keyState. Both pass the EnrolOutcome and four UI states to
 * SetupActions.applyResult, show UserFacingException messages through the callback, and clear
 * busyState on finishing or throwing. Across suspensions the states are parked in the saved fields
 * and restored by label.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SetupCoroutine private constructor(
    @JvmField val variant: Int,
    @JvmField val appContext: Context,
    // The setup request for variant 0, the id for variant 1.
    @JvmField val source: Any?,
    @JvmField val callback: MessageCallback,
    @JvmField val keyState: MutableState,
    @JvmField val inputState: MutableState,
    @JvmField val resultState: MutableState,
    @JvmField val detailState: MutableState,
    @JvmField val extraState: MutableState,
    @JvmField val busyState: MutableState,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    // Values kept across suspension points.
    @JvmField
    var savedCallback: MessageCallback? = null

    /**
     * Variant 0 parks input, result, detail and extra in savedFirst to savedFourth, while variant
     * 1 parks result, detail, input and extra. Saving and restoring must keep the same order
     * within each variant.
     */
    @JvmField
    var savedFirst: MutableState? = null

    @JvmField
    var savedSecond: MutableState? = null

    @JvmField
    var savedThird: MutableState? = null

    @JvmField
    var savedFourth: MutableState? = null

    @JvmField
    var label = 0

    constructor(
        request: SetupRequest,
        context: Context,
        callback: MessageCallback,
        keyState: MutableState,
        inputState: MutableState,
        resultState: MutableState,
        detailState: MutableState,
        extraState: MutableState,
        busyState: MutableState,
        completion: Continuation<Any?>?
    ) : this(0, context, request, callback, keyState, inputState, resultState, detailState, extraState, busyState, completion)

    constructor(
        context: Context,
        id: String,
        callback: MessageCallback,
        keyState: MutableState,
        inputState: MutableState,
        resultState: MutableState,
        detailState: MutableState,
        extraState: MutableState,
        busyState: MutableState,
        completion: Continuation<Any?>?
    ) : this(1, context, id, callback, keyState, inputState, resultState, detailState, extraState, busyState, completion)

    /**
     * Both variants start alike: create builds a fresh copy with the given completion, ignoring
     * the scope, and that copy runs its first step with Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val done = Unit
        val scope = p1 as CoroutineScope
        val completion = p2 as Continuation<Any?>
        return when (variant) {
            0 -> (create(completion, scope) as SetupCoroutine).invokeSuspend(done)
            else -> (create(completion, scope) as SetupCoroutine).invokeSuspend(done)
        }
    }

    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        return when (variant) {
            0 -> SetupCoroutine(
                source as SetupRequest, appContext, callback, keyState, inputState,
                resultState, detailState, extraState, busyState, completion
            )
            else -> SetupCoroutine(
                appContext, source as String, callback, keyState, inputState,
                resultState, detailState, extraState, busyState, completion
            )
        }
    }

    override fun invokeSuspend(value: Any?): Any? {
        val done: Any = Unit
        val suspended = COROUTINE_SUSPENDED
        var input: MutableState? = inputState
        var result: MutableState? = resultState
        var detail: MutableState? = detailState
        var extra: MutableState? = extraState
        when (variant) {
            0 -> {
                val step = label
                var handler: MessageCallback? = null
                // Label 2 means connect suspended, so the states and callback come back from the
                // saved fields. Label 1 means fetchId suspended, and the locals are still the
                // constructor's own.
                if (step == 2) {
                    extra = savedFourth
                    detail = savedThird
                    result = savedSecond
                    input = savedFirst
                    handler = savedCallback
                } else if (step == 0) {
                    ResultKt.throwOnFailure(value)
                } else if (step != 1) {
                    ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // The inner try turns a UserFacingException into a message. The outer one clears
                // busyState on any other throwable, cancellation included, before rethrowing.
                // Returning COROUTINE_SUSPENDED leaves both tries without clearing busy, so the
                // flag stays set until the coroutine resumes and ends.
                try {
                    try {
                        val outcome: Any?
                        if (step == 2) {
                            ResultKt.throwOnFailure(value)
                            outcome = value
                        } else {
                            val id: Any?
                            if (step == 0) {
                                val request = source as SetupRequest
                                label = 1
                                // fetchId may suspend; in that case label 1 takes the id from
                                // value on resumption.
                                id = LicenceClient.fetchId(request, this)
                                if (id === suspended) {
                                    return suspended
                                }
                            } else {
                                ResultKt.throwOnFailure(value)
                                id = value
                            }
                            // keyState receives the fetched id, which may be null, before it is
                            // passed on to connect.
                            val idText = id as String?
                            keyState.value = idText
                            // Everything used after connect is saved before label 2 is set,
                            // because a suspended connect resumes with only these fields.
                            savedCallback = callback
                            savedFirst = input
                            savedSecond = result
                            savedThird = detail
                            savedFourth = extra
                            label = 2
                            outcome = SetupRepository.connect(appContext, idText, null, null, this, 12)
                            if (outcome === suspended) {
                                return suspended
                            }
                            handler = callback
                        }
                        // Here applyResult receives input, result, detail and extra in that order;
                        // variant 1 passes them as result, detail, input and extra.
                        SetupActions.applyResult(handler, input, result, detail, extra, outcome as EnrolOutcome?)
                    } catch (e: UserFacingException) {
                        // A cancelled setup ends quietly. Any other UserFacingException shows its
                        // message, or the fallback text if it has none, and the coroutine still
                        // completes normally.
                        if (e.code != "cancelled") {
                            val message = e.message
                            callback.show(message ?: "It couldn't be set up.")
                        }
                    }
                } catch (e: Throwable) {
                    SetupActions.setBusy(busyState, false)
                    throw e
                }
                SetupActions.setBusy(busyState, false)
                return done
            }
            else -> {
                val id = source as String?
                val step = label
                var handler: MessageCallback? = null
                // Labels 1 and 2 restore the same fields and differ only in which connect call
                // suspended.
                when (step) {
                    0 -> ResultKt.throwOnFailure(value)
                    1 -> {
                        extra = savedFourth
                        input = savedThird
                        detail = savedSecond
                        result = savedFirst
                        handler = savedCallback
                    }
                    2 -> {
                        extra = savedFourth
                        input = savedThird
                        detail = savedSecond
                        result = savedFirst
                        handler = savedCallback
                    }
                    else -> {
                        ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    try {
                        val outcome: Any?
                        if (step == 0) {
                            // The flag decides which slot receives the entered code.
                            val useFirstSlot = keyState.value as Boolean
                            // True sends the code as connect's third argument and false as its
                            // fourth. Unlike variant 0, this variant reads keyState as a Boolean
                            // rather than as an id.
                            if (useFirstSlot) {
                                val code = (inputState.value as String).trim()
                                savedCallback = callback
                                savedFirst = result
                                savedSecond = detail
                                savedThird = input
                                savedFourth = extra
                                label = 1
                                outcome = SetupRepository.connect(appContext, id, code, null, this, 8)
                                if (outcome === suspended) {
                                    return suspended
                                }
                            } else {
                                val code = (inputState.value as String).trim()
                                savedCallback = callback
                                savedFirst = result
                                savedSecond = detail
                                savedThird = input
                                savedFourth = extra
                                label = 2
                                outcome = SetupRepository.connect(appContext, id, null, code, this, 4)
                                if (outcome === suspended) {
                                    return suspended
                                }
                            }
                            handler = callback
                        } else {
                            // On resumption, value is the outcome of whichever connect call
                            // suspended.
                            ResultKt.throwOnFailure(value)
                            outcome = value
                        }
                        SetupActions.applyResult(handler, result, detail, input, extra, outcome as EnrolOutcome?)
                    } catch (e: UserFacingException) {
                        // Unlike variant 0, every UserFacingException is shown; there is no cancelled
                        // check.
                        val message = e.message
                        callback.show(message ?: "That code didn't work.")
                    }
                } catch (e: Throwable) {
                    SetupActions.setBusy(busyState, false)
                    throw e
                }
                // This clears busy only after a normal finish or a handled UserFacingException.
                SetupActions.setBusy(busyState, false)
                return done
            }
        }
    }
}
