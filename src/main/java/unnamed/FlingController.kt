/*
 * Turns pages from a single-pointer gesture, as a restricted suspend lambda run inside pointer
 * input: it waits for the first down, then reads Main-pass events for that pointer until it lifts
 * or disappears. A horizontal drag past touch slop picks a PageTurnAnchor, publishes it to
 * targetState and moves its position with the finger. On release, the x velocity or the drag
 * distance decides the direction passed to PageTurns.finishTurn. A press that never leaves the
 * slop is handled as a tap on the right or left part of the viewport. Locals are copied into
 * fields before each await so that the stage 2 resume can restore them.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class FlingController(
    val reverse: Boolean,
    val maxOffset: Float,
    val anchorOffset: Float,
    val snapThreshold: Float,
    val itemCount: Int,
    val viewportSize: Float,
    val itemIndexState: MutableState,
    val firstIndex: MutableIntState,
    val startOffset: Int,
    val targetState: MutableState,
    val coroutineScope: CoroutineScope,
    completion: Continuation<Any?>?
) : RestrictedSuspendLambda(completion),
    (Any?, Any?) -> Any? {
    /**
     * Holds the first-down change between suspensions; its id picks which pointer's changes the
     * loop follows.
     */
    lateinit var layoutInfo: PointerInputChange
    lateinit var velocityTracker: VelocityTracker
    var anchor: PageTurnAnchor? = null
    var startPosition: Long = 0L
    /**
     * Packed Offset bits that the scaled drag delta is added to; starts at zero and is replaced by
     * the packed start offset of the chosen direction.
     */
    var dragOffset: Long = 0L
    /**
     * 1 while the pointer has stayed within touch slop of startPosition and 0 once it has left; it
     * never goes back to 1.
     */
    var withinSlop: Int = 0
    var dragScale: Float = 0f
    /**
     * Resume label: 0 before the first down, 1 while awaiting it, 2 while awaiting a later pointer
     * event.
     */
    var stage: Int = 0
    var scope: Any? = null

    override fun create(value: Continuation<Any?>, param: Any?): Continuation<Any?> {
        val controller = FlingController(reverse, maxOffset, anchorOffset, snapThreshold, itemCount, viewportSize, itemIndexState, firstIndex, startOffset, targetState, coroutineScope, value)
        controller.scope = param
        return controller
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p2 as Continuation<Any?>, p1 as AwaitPointerEventScope) as FlingController).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val pointerScope = this.scope as AwaitPointerEventScope
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        var anchor: PageTurnAnchor?
        val velocityTracker: VelocityTracker
        var event: Any?
        var withinSlop: Int
        var dragOffset: Long
        val startPosition: Long
        val down: PointerInputChange
        val dragScale: Float
        // Stage 2 resumes the drag loop with the locals saved before the suspension and the new
        // pointer event as result.
        if (stage == 2) {
            dragScale = this.dragScale
            withinSlop = this.withinSlop
            dragOffset = this.dragOffset
            startPosition = this.startPosition
            anchor = this.anchor
            velocityTracker = this.velocityTracker
            down = this.layoutInfo
            ResultKt.throwOnFailure(result)
            event = result
        } else {
            val downResult: Any?
            when (stage) {
                1 -> {
                    ResultKt.throwOnFailure(result)
                    downResult = result
                }
                0 -> {
                    ResultKt.throwOnFailure(result)
                    this.scope = pointerScope
                    stage = 1
                    downResult = TapGestureDetectorKt.awaitFirstDown(pointerScope, this, 3)
                    if (downResult == suspended) {
                        return suspended
                    }
                }
                else -> {
                    ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            down = downResult as PointerInputChange
            // A true itemIndexState ends the gesture right after the down, before anything is
            // tracked.
            if (itemIndexState.value as Boolean) {
                return unit
            }
            startPosition = down.position
            velocityTracker = VelocityTracker(19)
            // A drag moves the page 1.0 times the finger distance when reverse is set and 1.8
            // times otherwise.
            dragScale = if (reverse) 1.0f else 1.8f
            dragOffset = 0L
            withinSlop = 1
            anchor = null
            this.scope = pointerScope
            this.layoutInfo = down
            this.velocityTracker = velocityTracker
            this.anchor = anchor
            this.startPosition = startPosition
            this.dragOffset = dragOffset
            this.withinSlop = withinSlop
            this.dragScale = dragScale
            stage = 2
            event = pointerScope.awaitPointerEvent(PointerEventPass.Main, this)
            if (event == suspended) {
                return suspended
            }
        }
        while (true) {
            // Only changes for the pointer that went down count; if it is absent from an event,
            // the gesture ends as if it were released.
            var change: PointerInputChange? = null
            for (candidate in (event as PointerEvent).changes) {
                if (PointerId.areEqual((candidate as PointerInputChange).id, down.id)) {
                    change = candidate
                    break
                }
            }
            if (change != null) {
                val position = change.position
                if (change.pressed) {
                    val delta = Offset.minus(position, startPosition)
                    if (withinSlop != 0 && Offset.distance(delta) > pointerScope.getViewConfiguration().getTouchSlop()) {
                        withinSlop = 0
                    }
                    var aborted = false
                    // The swipe direction is picked once, on the first horizontal move past touch slop.
                    if (anchor == null && withinSlop == 0) {
                        // The high 32 bits of the packed delta are x and the low 32 bits are y. A
                        // move counts as horizontal only when abs x is greater than abs y, so a
                        // vertical move leaves anchor unset and the next event is tried again.
                        val deltaX = (delta shr 32).toInt()
                        if (Math.abs(Float.fromBits(deltaX))
                            > Math.abs(Float.fromBits((delta and 0xffffffffL).toInt()))) {
                            // snap is kept as the anchor's y only when the press started more than
                            // half of snapThreshold below anchorOffset: with snapThreshold 200, an
                            // offsetY of 150 keeps 200 and an offsetY of 80 makes it 0.
                            val offsetY = Float.fromBits((startPosition and 0xffffffffL).toInt()) - anchorOffset
                            var snap = snapThreshold
                            if (!(offsetY > snap / 2.0f)) {
                                snap = 0.0f
                            }
                            var offset = (maxOffset.toRawBits().toLong() shl 32) or
                                (snap.toRawBits().toLong() and 0xffffffffL)
                            // Dragging left turns forward from the current index if a later one
                            // exists and PageTurns.nextPage allows it; dragging right turns back
                            // onto the previous index, starting from turnedOverOffset.
                            if (Float.fromBits(deltaX) < 0.0f && (firstIndex.getIntValue() < itemCount - 1 && PageTurns.nextPage(startOffset, firstIndex.getIntValue(), reverse) >= 0)) {
                                anchor = PageTurnAnchor(firstIndex.getIntValue(), offset)
                            } else if (Float.fromBits(deltaX) > 0.0f && firstIndex.getIntValue() > 0) {
                                anchor = PageTurnAnchor(firstIndex.getIntValue() - 1, offset)
                                offset = PageTurns.turnedOverOffset(maxOffset, offset)
                            } else {
                                offset = dragOffset
                            }
                            // A horizontal drag with no page to turn to falls to the release
                            // handling below, which does nothing because anchor is null and the
                            // slop was already left.
                            if (anchor == null) {
                                aborted = true
                            } else {
                                targetState.value = anchor
                                dragOffset = offset
                            }
                        }
                    }
                    if (!aborted) {
                        if (anchor != null) {
                            change.consume()
                            val uptime = change.uptimeMillis
                            (velocityTracker.samples as VelocitySamples).addPosition(uptime, position)
                            // The new position is the anchor's starting offset plus the scaled
                            // delta, clamped by PageTurns.c.
                            val dragged = Offset.plus(dragOffset, Offset.times(dragScale, delta))
                            val target = anchor.startOffset
                            val clamped = PageTurns.clampDrag(snapThreshold, maxOffset, dragged, target)
                            anchor.position.value = Offset(clamped)
                        }
                        this.scope = pointerScope
                        this.layoutInfo = down
                        this.velocityTracker = velocityTracker
                        this.anchor = anchor
                        this.startPosition = startPosition
                        this.dragOffset = dragOffset
                        this.withinSlop = withinSlop
                        this.dragScale = dragScale
                        stage = 2
                        event = pointerScope.awaitPointerEvent(PointerEventPass.Main, this)
                        if (event == suspended) {
                            return suspended
                        }
                        continue
                    }
                }
            }
            // On release with an anchor, a fling faster than 900 in either direction decides the
            // outcome and a slower one goes by how far the page moved: velocity -1000 is forward,
            // 1000 is back, and 0 with x at 0.3 of maxOffset is forward because 0.3 < 0.45.
            if (anchor != null) {
                val velocity = Velocity.getX(velocityTracker.calculateVelocity(VelocityKt.Velocity(Float.MAX_VALUE, Float.MAX_VALUE)))
                val forward = velocity < -900.0f ||
                    !(velocity > 900.0f) && Float.fromBits(((anchor.position.value as Offset).packedValue shr 32).toInt()) < maxOffset * 0.45f
                PageTurns.finishTurn(coroutineScope, itemIndexState, snapThreshold, maxOffset, firstIndex, targetState, anchor, forward, false)
                return unit
            }
            // A tap without a drag turns the page by the side of the screen it landed on.
            if (withinSlop != 0) {
                // Taps are split by start x: with viewportSize 1000, x 600 turns forward, x 400
                // turns back and x 500 does nothing, since only x above 550 or below 450 acts.
                val startX = Float.fromBits((startPosition shr 32).toInt())
                if (startX > 0.55f * viewportSize) {
                    if (!(itemIndexState.value as Boolean) && firstIndex.getIntValue() < itemCount - 1 && PageTurns.nextPage(startOffset, firstIndex.getIntValue(), reverse) >= 0) {
                        // The forward target starts at (maxOffset, snapThreshold), the same packed
                        // layout drags use; the last finishTurn argument is true here and false
                        // for drags.
                        val target = PageTurnAnchor(firstIndex.getIntValue(),
                            (maxOffset.toRawBits().toLong() shl 32) or (snapThreshold.toRawBits().toLong() and 0xffffffffL))
                        targetState.value = target
                        PageTurns.finishTurn(coroutineScope, itemIndexState, snapThreshold, maxOffset, firstIndex, targetState, target, true, true)
                        return unit
                    }
                    return unit
                }
                if (startX < viewportSize * 0.45f && !(itemIndexState.value as Boolean) && firstIndex.getIntValue() > 0) {
                    val packed = (maxOffset.toRawBits().toLong() shl 32) or (snapThreshold.toRawBits().toLong() and 0xffffffffL)
                    val target = PageTurnAnchor(firstIndex.getIntValue() - 1, packed)
                    // The back target's position is set to turnedOverOffset before finishTurn, as
                    // a back drag does through dragOffset.
                    target.position.value = Offset(PageTurns.turnedOverOffset(maxOffset, packed))
                    targetState.value = target
                    PageTurns.finishTurn(coroutineScope, itemIndexState, snapThreshold, maxOffset, firstIndex, targetState, target, false, true)
                    return unit
                }
            }
            return unit
        }
    }
}
