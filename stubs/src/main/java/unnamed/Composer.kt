// Stands in for the Compose runtime: the Composer with a positional slot table in groups,
// Composer.Empty, restart scopes (RestartScope), effects (EffectsKt, SnapshotStateKt.produceState),
// state (MutableState, MutableIntState), composable lambdas (ComposableLambdaKt,
// ComposableLambdaImpl), composition locals (CompositionLocal, ProvidableCompositionLocal,
// ProvidedValue, CompositionLocalProvider, PersistentCompositionLocalMap) and updateChangedFlags.
package unnamed

import java.util.BitSet
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CoroutineScope

/** Told when a remembered value enters (after the pass) and leaves the slot table. */
interface RememberObserver {
    fun onRemembered()
    fun onForgotten()
}

/** RecomposeScopeImpl: block is the restart block (stored; the whole screen recomposes on any write). */
class RestartScope { @JvmField var block: Any? = null }

/** SlotReader stand-in: BundleSavedState reads reader.parent. */
class SlotReader { @JvmField var parent = 0 }

/** Told when a node group (startReusableNode ... end(true)) closes; the UI toolkit pops its parent view there. */
interface NodeHook { fun endNode(composer: Composer, node: Any?) }

internal class Group(@JvmField val key: Int, @JvmField val dataKey: Any?, @JvmField val isNode: Boolean) {
    val slots = ArrayList<Any?>()
    val rem = BitSet()
    val children = ArrayList<Group>()
    var scope: RestartScope? = null
    var node: Any? = null
}

internal class Frame(@JvmField val group: Group, @JvmField val inserting: Boolean, @JvmField val savedHash: Long) {
    var slot = 0
    var child = 0
    var last = -1
}

/**
 * ComposerImpl. The start functions open a group at the current child position (restart, replace
 * and node groups positional: another key there drops the old group; movable and reusable groups
 * found by (key, dataKey)); end and endRestartGroup close it, removing what was not visited.
 * rememberedValue/updateRememberedValue read and write the next slot; the changed functions compare
 * with it and store. shouldExecute answers true.
 */
open class Composer {
    @JvmField var reusing = false
    @JvmField var reusingGroup = -1
    @JvmField val reader = SlotReader()
    @JvmField var compositeKeyHashCode = 0L
    @JvmField var inserting = false
    /** Context for effects: the main looper plus the root's supervisor job. */
    @JvmField var effectContext: CoroutineContext = RuntimeMain + SupervisorJob()
    /** The root this composer belongs to; states made while it composes recompose only that root. */
    @JvmField var owner: ComposeRoot? = null

    private var root = Group(0, null, false)
    private val stack = ArrayList<Frame>()
    private val remembering = ArrayList<RememberObserver>()
    private val forgetting = ArrayList<RememberObserver>()
    private val provided = ArrayList<ProvidedValue>()

    companion object {
        @JvmField var nodeHook: NodeHook? = null
        /** The marker a slot reads as before anything was written into it. */
        @JvmField val Empty: Any = ModeHandler(23)
        /** The composer composing now. */
        @JvmField var current: Composer? = null
    }

    private fun top(): Frame = stack.lastOrNull() ?: throw IllegalStateException("no open group")

    private fun start(key: Int, dataKey: Any?, movable: Boolean, node: Boolean): Group {
        val f = top()
        val kids = f.group.children
        var g: Group? = null
        if (f.child < kids.size) {
            val c = kids[f.child]
            if (c.key == key && c.dataKey == dataKey) {
                g = c
            } else if (movable) {
                for (i in f.child + 1 until kids.size) {
                    val o = kids[i]
                    if (o.key == key && o.dataKey == dataKey) {
                        kids.removeAt(i)
                        kids.add(f.child, o)
                        g = o
                        break
                    }
                }
            } else {
                forgetGroup(c)
                kids.removeAt(f.child)
            }
        }
        val inserting = g == null
        if (g == null) {
            g = Group(key, dataKey, node)
            kids.add(f.child, g)
        }
        stack.add(Frame(g, inserting, compositeKeyHashCode))
        compositeKeyHashCode = java.lang.Long.rotateLeft(compositeKeyHashCode, 3) xor key.toLong() xor (dataKey?.hashCode() ?: 0).toLong()
        this.inserting = inserting
        return g
    }

    private fun endGroup(): Group {
        val f = stack.removeAt(stack.size - 1)
        val g = f.group
        for (i in f.slot until g.slots.size) if (g.rem[i]) drop(g.slots[i])
        while (g.slots.size > f.slot) g.slots.removeAt(g.slots.size - 1)
        g.rem.clear(f.slot, maxOf(f.slot, g.rem.length()))
        while (g.children.size > f.child) forgetGroup(g.children.removeAt(g.children.size - 1))
        compositeKeyHashCode = f.savedHash
        val p = stack.lastOrNull()
        if (p != null) {
            p.child++
            inserting = p.inserting
        }
        return g
    }

    private fun drop(o: Any?) {
        if (o !is RememberObserver) return
        val i = remembering.indexOfFirst { it === o }
        if (i >= 0) remembering.removeAt(i) else forgetting.add(o)
    }

    private fun forgetGroup(g: Group) {
        for (i in 0 until g.slots.size) if (g.rem[i]) drop(g.slots[i])
        for (c in g.children) forgetGroup(c)
    }

    fun startRestartGroup(key: Int) {
        val g = start(key, null, false, false)
        if (g.scope == null) g.scope = RestartScope()
    }

    fun endRestartGroup(): RestartScope? = endGroup().scope

    fun startReplaceGroup(key: Int) { start(key, null, false, false) }
    fun startMovableGroup(key: Int, dataKey: Any?) { start(key, dataKey, true, false) }
    fun startReusableGroup(dataKey: Any?) { start(207, dataKey, true, false) }
    fun startReusableNode() { start(125, null, false, true) }

    fun end(isNode: Boolean) {
        val g = endGroup()
        if (isNode || g.isNode) {
            val hook = nodeHook
            if (hook != null) hook.endNode(this, g.node) else ViewTree.endNode()
        }
    }

    /** createNode: a Function0 factory is called; the node is kept on the group. */
    fun createNode(factory: Any?) {
        top().group.node = if (RuntimeFn.has(factory, 0)) RuntimeFn.call0(factory) else factory
    }

    fun useNode() {}

    fun skipToGroupEnd() {}

    @Suppress("UNUSED_PARAMETER")
    fun shouldExecute(flags: Int, changed: Boolean): Boolean = true

    fun rememberedValue(): Any? {
        val f = top()
        val g = f.group
        val i = f.slot++
        f.last = i
        if (i >= g.slots.size) {
            g.slots.add(Composer.Empty)
            return Composer.Empty
        }
        return g.slots[i]
    }

    fun updateRememberedValue(v: Any?) {
        val f = top()
        val g = f.group
        val i = f.last
        if (i < 0 || i >= g.slots.size) throw IllegalStateException("updateRememberedValue without rememberedValue")
        val old = g.slots[i]
        val same = old === v
        if (g.rem[i] && !same) drop(old)
        g.slots[i] = v
        if (v is RememberObserver) {
            if (!(g.rem[i] && same)) remembering.add(v)
            g.rem.set(i)
        } else {
            g.rem.clear(i)
        }
    }

    private inline fun compare(v: Any?, changed: (Any?) -> Boolean): Boolean {
        val f = top()
        val g = f.group
        val i = f.slot++
        f.last = i
        if (i >= g.slots.size) {
            g.slots.add(v)
            return true
        }
        val old = g.slots[i]
        if (g.rem[i]) {
            g.rem.clear(i)
            drop(old)
        }
        g.slots[i] = v
        return changed(old)
    }

    fun changedInstance(v: Any?): Boolean = compare(v) { it !== v }
    fun changed(v: Any?): Boolean = compare(v) { it != v }
    fun changed(v: Int): Boolean = compare(v) { it != v }

    /** consume: innermost provided value, else the local's default. */
    fun consume(local: Any?): Any? {
        for (i in provided.indices.reversed()) if (provided[i].local === local) return provided[i].value
        return (local as CompositionLocal<*>).defaultValue()
    }

    fun getCurrentCompositionLocalMap(): PersistentCompositionLocalMap {
        val m = LinkedHashMap<CompositionLocal<*>, Any?>()
        for (b in provided) m[b.local] = b.value
        return PersistentCompositionLocalMap(m)
    }

    internal fun push(values: Array<out ProvidedValue>) { provided.addAll(values) }
    internal fun pop(n: Int) { repeat(n) { provided.removeAt(provided.size - 1) } }

    /** One pass: body runs inside the root group; then forgotten (reverse order) and remembered callbacks. */
    internal fun runPass(body: () -> Unit) {
        val prev = current
        current = this
        stack.clear()
        provided.clear()
        compositeKeyHashCode = 0L
        stack.add(Frame(root, root.slots.isEmpty() && root.children.isEmpty(), 0L))
        inserting = stack[0].inserting
        var ok = false
        try {
            body()
            while (stack.isNotEmpty()) endGroup()
            ok = true
        } finally {
            if (!ok) stack.clear()
            provided.clear()
            current = prev
            dispatch()
        }
    }

    internal fun disposeAll() {
        forgetGroup(root)
        root = Group(0, null, false)
        dispatch()
        effectContext.cancel()
    }

    private fun dispatch() {
        val fg = ArrayList(forgetting)
        forgetting.clear()
        val rm = ArrayList(remembering)
        remembering.clear()
        var failure: Throwable? = null
        for (o in fg.asReversed()) try { o.onForgotten() } catch (e: Throwable) { if (failure == null) failure = e }
        for (o in rm) try { o.onRemembered() } catch (e: Throwable) { if (failure == null) failure = e }
        if (failure != null) throw failure
    }
}

/** SnapshotMutableStateImpl: an equal write is ignored; any other asks for one recomposition. */
open class MutableState(v: Any?) {
    @Volatile private var cur: Any? = v
    private val home = ComposeRoot.homeOf()
    open var value: Any?
        get() = cur
        set(x) {
            if (cur != x) {
                cur = x
                ComposeRoot.invalidate(home?.get())
            }
        }
    override fun toString() = "MutableState(value=$cur)"
}

/** SnapshotMutableIntStateImpl. */
open class MutableIntState(v: Int) {
    @Volatile private var cur: Int = v
    private val home = ComposeRoot.homeOf()
    fun getIntValue(): Int = cur
    fun setIntValue(v: Int) {
        if (cur != v) {
            cur = v
            ComposeRoot.invalidate(home?.get())
        }
    }
}

/** rememberCoroutineScope's value: effect context plus a SupervisorJob; cancelled when forgotten. */
class RememberedScope(parent: CoroutineContext) : CoroutineScope, RememberObserver {
    override val coroutineContext: CoroutineContext = parent + SupervisorJob(parent[Job])
    override fun onRemembered() {}
    override fun onForgotten() { coroutineContext.cancel() }
}

/** LaunchedEffect: launches block when remembered, cancels when forgotten (also on a new key). */
class LaunchedEffectImpl(private val context: CoroutineContext, private val block: (Any?, Any?) -> Any?) : RememberObserver {
    private var job: LaunchedJob? = null
    override fun onRemembered() {
        job?.job?.cancel()
        job = CoroutineBuilders.launch(CoroutineScope(context), null, block, 3)
    }
    override fun onForgotten() {
        job?.job?.cancel()
        job = null
    }
}

/** LaunchedEffect(key1, block); the scope rememberCoroutineScope keeps; DisposableEffect(key1, effect). */
object EffectsKt {
    @JvmStatic
    fun LaunchedEffect(c: Composer, block: (Any?, Any?) -> Any?, key1: Any?) {
        c.startReplaceGroup(1036442245)
        val changed = c.changed(key1)
        val v = c.rememberedValue()
        if (changed || v === Composer.Empty) c.updateRememberedValue(LaunchedEffectImpl(c.effectContext, block))
        c.end(false)
    }

    @JvmStatic
    fun createCompositionCoroutineScope(c: Composer): CoroutineScope = RememberedScope(c.effectContext)

    @JvmStatic
    fun DisposableEffect(key1: Any?, effect: (Any?) -> Any?, composer: Composer) {
        composer.startReplaceGroup(-1371986847)
        val changed = composer.changed(key1)
        val v = composer.rememberedValue()
        if (changed || v === Composer.Empty) composer.updateRememberedValue(DisposableEffectImpl(effect))
        composer.end(false)
    }
}

open class DisposableEffectScope {
    fun onDispose(block: () -> Unit): DisposableEffectResult = object : DisposableEffectResult { override fun dispose() = block() }
    companion object { @JvmField val INSTANCE = DisposableEffectScope() }
}

interface DisposableEffectResult { fun dispose() }

/** onDispose {} results of ContinuationLambda's library cases (their bodies are never reached). */
class DisposeLambda(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : DisposableEffectResult {
    override fun dispose() {}
}

class DisposeNoOp(@JvmField val kind: Int) : DisposableEffectResult { override fun dispose() {} }

class DisposableEffectImpl(private val effect: (Any?) -> Any?) : RememberObserver {
    private var result: Any? = null
    override fun onRemembered() { result = effect.invoke(DisposableEffectScope.INSTANCE) }
    override fun onForgotten() {
        when (val r = result) {
            is DisposableEffectResult -> r.dispose()
            is Runnable -> r.run()
            else -> if (RuntimeFn.has(r, 0)) RuntimeFn.call0(r)
        }
        result = null
    }
}

/** produceState's scope: a MutableState (writes land on the produced state) that is a CoroutineScope. */
class ProduceScope(private val state: MutableState, override val coroutineContext: CoroutineContext) : MutableState(null), CoroutineScope {
    override var value: Any?
        get() = state.value
        set(x) { state.value = x }
}

/** mutableStateOf(value); produceState(initial, key1, producer). */
object SnapshotStateKt {
    @JvmStatic
    fun mutableStateOf(value: Any?): MutableState = MutableState(value)

    @JvmStatic
    fun produceState(initial: Any?, key1: Any?, producer: (Any?, Any?) -> Any?, c: Composer, @Suppress("UNUSED_PARAMETER") changed: Int): MutableState {
        var s = c.rememberedValue()
        if (s === Composer.Empty) {
            s = MutableState(initial)
            c.updateRememberedValue(s)
        }
        val state = s as MutableState
        EffectsKt.LaunchedEffect(c, { scope, cont ->
            producer.invoke(ProduceScope(state, (scope as CoroutineScope).coroutineContext), cont)
        }, key1)
        return state
    }
}

/**
 * Calls function objects by JVM interface. Kotlin's casts to function types check one arity only
 * (an object that is Function0 and Function2 fails `as (Any?, Any?) -> Any?`); these do not.
 */
object RuntimeFn {
    @Suppress("UNCHECKED_CAST")
    private fun <T> cast(x: Any?): T = x as T
    @JvmStatic fun has(f: Any?, arity: Int): Boolean = when (arity) {
        0 -> Function0::class.java.isInstance(f)
        1 -> Function1::class.java.isInstance(f)
        2 -> Function2::class.java.isInstance(f)
        3 -> Function3::class.java.isInstance(f)
        else -> false
    }
    @JvmStatic fun call0(f: Any?): Any? = cast<() -> Any?>(f).invoke()
    @JvmStatic fun call2(f: Any?, a: Any?, b: Any?): Any? = cast<(Any?, Any?) -> Any?>(f).invoke(a, b)
    @JvmStatic fun call3(f: Any?, a: Any?, b: Any?, c: Any?): Any? = cast<(Any?, Any?, Any?) -> Any?>(f).invoke(a, b, c)
}

/** ComposableLambdaImpl: callable as (composer, changed) and (arg, composer, changed). */
class ComposableLambdaImpl(@JvmField val key: Int, @JvmField var block: Any?) : (Any?, Any?) -> Any?, (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val c = p1 as Composer
        c.startRestartGroup(key)
        if (RuntimeFn.has(block, 2)) RuntimeFn.call2(block, c, p2) else RuntimeFn.call3(block, null, c, p2)
        c.endRestartGroup()
        return Unit
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val c = p2 as Composer
        c.startRestartGroup(key)
        if (RuntimeFn.has(block, 3)) RuntimeFn.call3(block, p1, c, p3) else RuntimeFn.call2(block, c, p3)
        c.endRestartGroup()
        return Unit
    }
}

/** rememberComposableLambda: one ComposableLambdaImpl per call site, its block replaced each pass. */
object ComposableLambdaKt {
    @JvmStatic
    fun rememberComposableLambda(key: Int, block: Any?, c: Composer): ComposableLambdaImpl {
        val v = c.rememberedValue()
        if (v === Composer.Empty) return ComposableLambdaImpl(key, block).also { c.updateRememberedValue(it) }
        return (v as ComposableLambdaImpl).also { it.block = block }
    }
}

/** CompositionLocal with a default-value factory. */
open class CompositionLocal<T>(private val defaultFactory: (() -> T)?) {
    constructor() : this(null)
    fun defaultValue(): T = (defaultFactory ?: throw IllegalStateException("CompositionLocal $this not present")).invoke()
    @Suppress("UNCHECKED_CAST")
    val current: T get() = (Composer.current ?: throw IllegalStateException("not composing")).consume(this) as T
}

open class ProvidableCompositionLocal<T>(defaultFactory: (() -> T)?) : CompositionLocal<T>(defaultFactory) {
    constructor() : this(null)
    infix fun provides(value: T): ProvidedValue = ProvidedValue(this, value)
}

class ProvidedValue(@JvmField val local: CompositionLocal<*>, @JvmField val value: Any?)

/** PersistentCompositionLocalMap. */
class PersistentCompositionLocalMap(@JvmField val values: Map<CompositionLocal<*>, Any?>)

/** CompositionLocalProvider: push, content(composer, changed), pop. */
object CompositionLocalKt {
    @JvmStatic
    fun CompositionLocalProvider(values: Array<out ProvidedValue>, content: (Any?, Any?) -> Any?, composer: Composer, changed: Int) {
        composer.push(values)
        try {
            content.invoke(composer, (changed shr 3) and 14)
        } finally {
            composer.pop(values.size)
        }
    }
}

/** updateChangedFlags. */
object ChangedFlags {
    private const val LOW = 0x12492492
    private const val HIGH = LOW shl 1
    private const val MASK = (LOW or HIGH).inv()
    @JvmStatic
    fun update(flags: Int): Int {
        val low = flags and LOW
        val high = flags and HIGH
        return (flags and MASK) or (low or (high shr 1)) or ((low shl 1) and high)
    }
}
