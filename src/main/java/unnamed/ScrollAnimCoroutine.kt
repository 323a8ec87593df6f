/*
 * Runs one drag-release animation as a suspend lambda; invoke copies the captured settings into a
 * fresh instance through create and starts it. The first pass animates a progress value from 0 to
 * 1. It drives a DragAnimationFrame built from the drag origin, a target offset, a tilt and the
 * distance limit. Once that finishes, the pass commits the page index and clears the offset and
 * flinging states.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ScrollAnimCoroutine(
    @JvmField val dragState: DragState,
    @JvmField val reversed: Boolean,
    @JvmField val flingFactor: Float,
    @JvmField val fixedDuration: Boolean,
    @JvmField val maxDistance: Float,
    @JvmField val indexState: MutableIntState,
    @JvmField val offsetState: MutableState,
    @JvmField val flingingState: MutableState,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    @JvmField
    var label = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        return (create(p2 as Continuation<Any?>, scope) as ScrollAnimCoroutine).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        return ScrollAnimCoroutine(
            dragState, reversed, flingFactor, fixedDuration, maxDistance,
            indexState, offsetState, flingingState, completion
        )
    }

    override fun invokeSuspend(value: Any?): Any? {
        val drag = dragState
        val start = drag.offset
        val step = label
        val rev = reversed
        if (step != 0) {
            if (step != 1) {
                ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultKt.throwOnFailure(value)
        } else {
            ResultKt.throwOnFailure(value)
            val origin = (drag.originState.value as Offset).packedValue
            val distance = maxDistance
            // A reversed release aims at DragMath.reverseOffset of the current offset; otherwise
            // the target is the current offset itself.
            val target = if (rev) {
                DragMath.reverseOffset(distance, start)
            } else {
                start
            }
            val y = Float.fromBits((start and 0xffffffffL).toInt())
            val factor = flingFactor
            // The tilt goes against the sign of the vertical offset.
            val tilt = if (y > 0.0f) -factor * 0.14f else factor * 0.14f
            // Without a fixed duration, the duration grows with travel. A travel of 300 with
            // maxDistance 300 gives 0.5 × 420 + 180 = 390, and zero travel gives 180.
            val duration = if (fixedDuration) {
                650
            } else {
                (Offset.distance(Offset.minus(target, origin)) / (2.0f * distance) * 420.0f + 180.0f).toInt()
            }
            val progress = AnimatableFactory.of(0.0f)
            val spec = AnimationSpecs.tween(duration, Easings.standard, 2)
            val frame = DragAnimationFrame(origin, target, drag, fixedDuration, tilt, flingFactor, maxDistance)
            // Label 1 is set before animateTo, so a suspension resumes straight into the commit
            // below.
            label = 1
            val outcome = AnimatedValue.animateTo(progress, 1.0f, spec, frame, this, 4)
            val suspended = COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        val index = drag.index
        // A reversed release moves to the next index; otherwise the current index is kept.
        val next = if (rev) index + 1 else index
        indexState.setIntValue(next)
        offsetState.value = null
        flingingState.value = false
        return Unit
    }
}
