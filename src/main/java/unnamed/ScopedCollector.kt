/*
 * Collects flow values in one of three ways picked by kind, with the four untyped constructor
 * values cast differently in each. Kind 0 keeps one child coroutine for the latest value: each
 * emission cancels and joins the job held in a Ref.ObjectRef, then launches a TransformLatestChild
 * for the new value. Kind 1 starts or ends a text input session from a Boolean. Kind 2 counts
 * press, hover and focus interactions in three Ref.IntRef counters and mirrors them into a
 * DefaultDebugIndicationInstance's flags.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ScopedCollector(holder: Any?, scope: Any?, block: Any?, target: Any?, kind: Int) :
    FlowCollector {
    /**
     * kind picks the emit branch and the other four values are cast per branch; holder, for
     * example, is a Ref.ObjectRef of the running job for kind 0, a LegacyTextFieldState for kind 1
     * and the press counter for kind 2.
     */
    val kind: Int
    val holder: Any?
    val scope: Any?
    val block: Any?
    val target: Any?

    override fun emit(value: Any?, completion: Continuation<Any?>?): Any? {
        when (kind) {
            0 -> {
                val continuation: ScopedEmitContinuation
                // A set sign bit in label means this call is a resume, so the bit is cleared and
                // the continuation reused.
                if (completion is ScopedEmitContinuation && (completion.label and Int.MIN_VALUE) != 0) {
                    completion.label -= Int.MIN_VALUE
                    continuation = completion
                } else {
                    continuation = ScopedEmitContinuation(this, completion)
                }
                var collector = this
                var item = value
                val outcome = continuation.result
                when (continuation.label) {
                    0 -> {
                        ResultKt.throwOnFailure(outcome)
                        // With no earlier job the new one launches at once. Otherwise the old job
                        // is cancelled with ChildCancelledException and joined, and collector and
                        // item are saved under label 1 in case join suspends.
                        val coroutineScope = (holder as Ref.ObjectRef<*>).element as LaunchedJob?
                        if (coroutineScope != null) {
                            coroutineScope.cancel(ChildCancelledException("Child of the scoped flow was cancelled", 0))
                            continuation.collector = this
                            continuation.item = item
                            continuation.label = 1
                            val result = coroutineScope.join(continuation)
                            if (result == COROUTINE_SUSPENDED) {
                                return result
                            }
                        }
                    }
                    1 -> {
                        item = continuation.item
                        collector = continuation.collector
                        ResultKt.throwOnFailure(outcome)
                    }
                    else -> {
                        ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The previous child job has been cancelled and joined; start one for the new item.
                (collector.holder as Ref.ObjectRef<Any?>).element = CoroutineBuilders.launch(collector.scope as CoroutineScope, null, TransformLatestChild(collector.block as ((Any?, Any?, Any?) -> Any?)?, collector.target as FlowCollector?, item, null), 1)

                return Unit
            }
            1 -> {
                val refCount = value as Boolean
                val model = block as TextFieldSelectionManager
                val session = holder as LegacyTextFieldState
                // When value is true and the session has focus, startInputSession runs. Every other case
                // goes to endInputSession.
                if (refCount && session.getHasFocus()) {
                    // The session is started from the TextInputService in scope, the manager's
                    // current value and offsetMapping, and the ImeOptions in target.
                    CoreTextFieldKt.startInputSession(scope as TextInputService, session, model.getValue(), target as ImeOptions, model.offsetMapping)
                } else {
                    CoreTextFieldKt.endInputSession(session)
                }
                return Unit
            }
            else -> {
                val start = value as Interaction
                val state = block as Ref.IntRef
                val state2 = scope as Ref.IntRef
                val state3 = holder as Ref.IntRef
                // Each start adds 1 and each end subtracts 1 from its counter; other Interaction
                // types change no counter, but the flags are still recomputed.
                when (start) {
                    is PressStart ->
                        state3.element = state3.element+1
                    is PressRelease ->
                        state3.element = state3.element+-1
                    is PressCancel ->
                        state3.element = state3.element+-1

                    is HoverEnter ->
                        state2.element = state2.element+1

                    is HoverExit ->
                        state2.element = state2.element+-1

                    is FocusEnter ->
                        state.element = state.element+1

                    is FocusExit ->
                        state.element = state.element+-1
                }
                var hasChanged = false
                val node = target as DefaultDebugIndicationInstance

                val pressCount = state3.element
                // A flag is true while its counter is above 0: PressStart twice and then
                // PressRelease leaves 1, which is still pressed, and a release with no start gives
                // -1, which reads as not pressed.
                var b: Boolean = pressCount > 0

                if (node.isPressed != b) {
                    node.isPressed = b
                    hasChanged = true
                }
                b = state2.element > 0
                if (node.isHovered != b) {
                    node.isHovered = b
                    hasChanged = true
                }
                b = state.element > 0
                if (node.isFocused != b) {
                    node.isFocused = b
                    hasChanged = true
                }

                // DrawModifierNodeKt.invalidateDraw runs only when at least one flag actually changed.
                if (hasChanged) {
                    DrawModifierNodeKt.invalidateDraw(node)
                }

                return Unit

            }
        }
    }

    init {
        this.kind = kind
        this.holder = holder
        this.scope = scope
        this.block = block
        this.target = target
    }
}
