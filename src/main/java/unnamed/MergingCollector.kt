/*
 * Implements a FlowCollector whose emit behaviour is picked by an integer variant, with state and
 * target holding per-variant objects that are cast back on each call. Variants 0 and 1 run
 * hand-built suspend state machines: a continuation frame keeps their progress, so a suspended
 * downstream emit or predicate call can continue at label 1. Variant 0 drops repeated values, and
 * variant 1 records the first value a predicate accepts and then stops the flow by throwing.
 * Variant 2 mirrors open focus interactions into a Boolean state, variant 3 drives a ripple node
 * and its state layer, and any other variant animates or snaps an offset.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.CoroutineScope

/**
 * Per variant, state and target are: 0, the last-value ObjectRef and the downstream collector; 1,
 * the result ObjectRef and the predicate; 2, an ArrayList of open focus enters and a MutableState;
 * 3, a RippleNode and a CoroutineScope; otherwise, an AnimatedValue and a CoroutineScope. Only
 * variants 0 and 1 have secondary constructors, so the others must be built through the primary
 * one.
 */
class MergingCollector(
    @JvmField val variant: Int,
    @JvmField val state: Any?,
    @JvmField val target: Any?
) : FlowCollector {

    constructor(flow: DistinctFlow, ref: ObjectRef<Any?>, downstream: FlowCollector) : this(0, ref, downstream)

    constructor(predicate: (Any?, Any?) -> Any?, ref: ObjectRef<Any?>) : this(1, ref, predicate)

    @Suppress("UNCHECKED_CAST")
    override fun emit(value: Any?, cont: Continuation<Any?>?): Any? {
        val suspended = COROUTINE_SUSPENDED
        var done: Any? = Unit
        when (variant) {
            0 -> {
                // Forwards a value only when it differs from the last one.
                val ref = state as ObjectRef<Any?>
                var frame: DistinctEmitContinuation? = null
                // A frame is reused only when cont is already this kind of frame and its label has
                // the sign bit set. Clearing that bit leaves the saved step, so a resumed call
                // takes the label 1 branch instead of emitting again; any other cont is wrapped in
                // a new frame.
                if (cont is DistinctEmitContinuation) {
                    val bits = cont.label
                    if ((bits and Int.MIN_VALUE) != 0) {
                        cont.label = bits - Int.MIN_VALUE
                        frame = cont
                    }
                }
                if (frame == null) {
                    frame = DistinctEmitContinuation(this, cont)
                }
                val outcome = frame.result
                val step = frame.label
                // Step 1 means the downstream emit already ran, so only its failure, if any, is
                // rethrown. Any label other than 0 or 1 is reported and yields null.
                if (step != 0) {
                    if (step != 1) {
                        ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(outcome)
                } else {
                    ResultKt.throwOnFailure(outcome)
                    val previous = ref.element
                    // The UNSET check lets the very first value through, and after that equality
                    // decides. Example: 1, 1, 2, 1 forwards 1, 2, 1.
                    if (previous === Sentinels.UNSET || previous != value) {
                        ref.element = value
                        val downstream = target as FlowCollector
                        // The value is recorded and label 1 is set before calling downstream, so a
                        // suspension resumes past the emit rather than repeating it.
                        frame.label = 1
                        if (downstream.emit(value, frame) === suspended) {
                            return suspended
                        }
                    }
                }
                return done
            }
            1 -> {
                // Stores the first value that matches the predicate and aborts the flow.
                var frame: FirstMatchContinuation? = null
                if (cont is FirstMatchContinuation) {
                    val bits = cont.label
                    if ((bits and Int.MIN_VALUE) != 0) {
                        cont.label = bits - Int.MIN_VALUE
                        frame = cont
                    }
                }
                if (frame == null) {
                    frame = FirstMatchContinuation(this, cont)
                }
                var outcome = frame.result
                var owner: MergingCollector = this
                var current = value
                val step = frame.label
                if (step != 0) {
                    if (step != 1) {
                        ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resumption the value and collector saved in the frame replace the locals,
                    // because the predicate's result arrives without them.
                    current = frame.value
                    owner = frame.collector
                    ResultKt.throwOnFailure(outcome)
                } else {
                    ResultKt.throwOnFailure(outcome)
                    val predicate = target as (Any?, Any?) -> Any?
                    frame.collector = this
                    frame.value = value
                    frame.label = 1
                    outcome = predicate.invoke(value, frame)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // The predicate's result must be a Boolean. True stores the value in the owner's
                // ObjectRef and throws FlowAbortException carrying that owner; false returns Unit,
                // and collection goes on.
                if (outcome as Boolean) {
                    (owner.state as ObjectRef<Any?>).element = current
                    throw FlowAbortException(owner)
                }
                return done
            }
            2 -> {
                val interaction = value as Interaction
                val list = state as ArrayList<Any?>
                // Each FocusEnter is kept, and a FocusExit removes the enter it refers to, so the
                // state is true while any focus stays open. Example: enter A, enter B, exit A
                // leaves [B] and writes true; exit B then writes false.
                if (interaction is FocusEnter) {
                    list.add(interaction)
                } else if (interaction is FocusExit) {
                    list.remove(interaction.focus)
                }
                (target as MutableState).value = !list.isEmpty()
                return done
            }
            3 -> {
                val interaction = value as Interaction
                val isPress = interaction is PressInteraction
                val node = state as RippleNode
                if (isPress) {
                    if (node.ready) {
                        node.handlePress(interaction as PressInteraction)
                    } else {
                        node.pendingInteractions.add(interaction)
                    }
                } else {
                    val scope = target as CoroutineScope
                    var layer = node.stateLayer
                    var alpha = 0.0f
                    // The state layer is built on the first non-press interaction. It starts at
                    // alpha 0 with an empty list, and draw is invalidated as it is attached.
                    if (layer == null) {
                        val bounded = node.bounded
                        val provider = node.alphaProvider
                        layer = StateLayer()
                        layer.bounded = bounded
                        layer.alphaProvider = provider
                        layer.animatedAlpha = AnimatableFactory.of(0.0f)
                        layer.interactions = ArrayList<Any?>()
                        NodeInvalidation.invalidateDraw(node)
                        node.stateLayer = layer
                    }
                    val interactions = layer.interactions as ArrayList<Any?>
                    // Exits, stops and cancels remove the start they reference. Interactions of
                    // any other type return here without touching currentInteraction.
                    if (interaction is HoverEnter) {
                        interactions.add(interaction)
                    } else if (interaction is HoverExit) {
                        interactions.remove(interaction.enter)
                    } else if (interaction is FocusEnter) {
                        interactions.add(interaction)
                    } else if (interaction is FocusExit) {
                        interactions.remove(interaction.focus)
                    } else if (interaction is DragStart) {
                        interactions.add(interaction)
                    } else if (interaction is DragStop) {
                        interactions.remove(interaction.start)
                    } else {
                        if (interaction !is DragCancel) {
                            return done
                        }
                        interactions.remove(interaction.start)
                    }
                    // Only the most recently added open interaction counts, and work happens only
                    // when it differs from the one the layer last showed.
                    val latest = interactions.lastOrNull() as Interaction?
                    if (layer.currentInteraction as Interaction? != latest) {
                        if (latest != null) {
                            (layer.alphaProvider as AlphaProvider).get()
                            // Alpha follows the latest interaction: hover gives 0.08 with the
                            // default tween, focus gives 0.1 and drag gives 0.16, each of these
                            // two with TweenSpec(45, linear). Anything else stays at 0.
                            val hovered = latest is HoverEnter
                            if (hovered) {
                                alpha = 0.08f
                            } else if (latest is FocusEnter) {
                                alpha = 0.1f
                            } else if (latest is DragStart) {
                                alpha = 0.16f
                            }
                            var spec: TweenSpec = RippleSpecs.defaultTween
                            if (!hovered) {
                                if (latest is FocusEnter) {
                                    val easing: Easing = Easings.linear
                                    spec = TweenSpec(45, easing)
                                } else if (latest is DragStart) {
                                    val easing: Easing = Easings.linear
                                    spec = TweenSpec(45, easing)
                                }
                            }
                            CoroutineBuilders.launch(scope, null, AnimateAlphaTo(layer, alpha, spec, null), 3)
                        } else {
                            // With nothing left open, the layer is animated out. Only a previous
                            // DragStart gets TweenSpec(150, linear); every other previous
                            // interaction uses the default tween.
                            val previous = layer.currentInteraction as Interaction?
                            var spec: TweenSpec = RippleSpecs.defaultTween
                            if (previous !is HoverEnter && previous !is FocusEnter && previous is DragStart) {
                                val easing: Easing = Easings.linear
                                spec = TweenSpec(150, easing)
                            }
                            CoroutineBuilders.launch(scope, null, LayerTask(layer, spec, null, 24), 3)
                        }
                        layer.currentInteraction = latest
                    }
                }
                return done
            }
            else -> {
                val offset = value as Offset
                val packed = offset.packedValue
                val animated = state as AnimatedValue
                // Animates when both offsets are specified and the vertical part changed, otherwise snaps.
                if (((animated.current() as Offset).packedValue and 0x7fffffff7fffffffL) != 9205357640488583168L &&
                    (packed and 0x7fffffff7fffffffL) != 9205357640488583168L &&
                    Float.fromBits(((animated.current() as Offset).packedValue and 0xffffffffL).toInt()) !=
                    Float.fromBits((packed and 0xffffffffL).toInt())
                ) {
                    // The animated path launches in the target scope and returns Unit at once.
                    // snapTo, by contrast, runs in this coroutine, and a suspension from it is
                    // passed back to the caller.
                    CoroutineBuilders.launch(target as CoroutineScope, null, AnimateOffsetTo(animated, packed, null), 3)
                } else {
                    val outcome = animated.snapTo(cont, offset)
                    if (outcome === suspended) {
                        done = outcome
                    }
                }
                return done
            }
        }
    }
}
