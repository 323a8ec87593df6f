// Stands in for Compose runtime-saveable's pieces around SaveableStateHolderImpl (BundleSavedState):
// Saver and its save/restore lambdas, SaveableStateRegistryImpl, LocalSaveableStateRegistry, the
// registries' map, LazySaveableStateHolder (ContinuationLambda cases 13/14), and the holder's
// DisposableEffect and restart lambdas.
package unnamed

/** SaveableStateHolder. */
interface SaveableStateHolder {
    fun provide(key: Any?, content: (Any?, Any?) -> Any?, composer: Composer, changed: Int)
}

/** Saver(save, restore). */
class Saver(@JvmField val kind: Int, @JvmField val save: (Any?, Any?) -> Any?, @JvmField val restore: (Any?) -> Any?)

/** The holder's Saver save: every saved state, the live registries' included; null when there is none. */
class SaveAllStates(@JvmField val id: Int) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, value: Any?): Any? {
        val holder = value as BundleSavedState
        @Suppress("UNCHECKED_CAST")
        val states = LinkedHashMap<Any?, Any?>(holder.values as Map<Any?, Any?>)
        for ((key, registry) in holder.stateHolder) saveState(states, key, registry as RegistryHolder)
        return states.ifEmpty { null }
    }
}

/** The holder's Saver restore. */
class RestoreStateHolder(@JvmField val id: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(saved: Any?): Any? = BundleSavedState(LinkedHashMap(saved as Map<Any?, Any?>))
}

internal fun saveState(states: MutableMap<Any?, Any?>, key: Any?, registry: RegistryHolder) {
    val saved = registry.registry.performSave()
    if (saved.isEmpty()) states.remove(key) else states[key] = saved
}

interface SaveableStateRegistry
interface StateStore : SaveableStateRegistry

/** SaveableStateRegistryImpl(restored, canBeSaved): keeps the restored values until they are saved again. */
class SaveableStateRegistryImpl(restored: Map<*, *>?, @JvmField val canBeSaved: (Any?) -> Any?) : StateStore {
    @JvmField val restored = LinkedHashMap<Any?, Any?>().apply { if (restored != null) putAll(restored) }
    fun performSave(): Map<Any?, Any?> = LinkedHashMap(restored)
}

/** The registry one key of the holder provides to its content. */
class RegistryHolder(@JvmField val registry: SaveableStateRegistryImpl) : StateStore

/** The holder's registries by key. */
class StateMap : HashMap<Any?, Any?>()

/** LocalSaveableStateRegistry. */
object SaveableLocals { @JvmField val REGISTRY = ProvidableCompositionLocal<Any?> { null } }

/** A second local given the same registry. */
object SecondaryLocals { @JvmField val REGISTRY = ProvidableCompositionLocal<Any?> { null } }

/** LazySaveableStateHolder: the keys whose content is composed now. */
class LazySaveableStateHolder(@JvmField val registry: StateStore?, restored: Map<*, *>?, @JvmField val holder: BundleSavedState) {
    @JvmField val activeKeys = HashSet<Any?>()
}

/** provide's DisposableEffect: registers the key's registry, and on dispose saves it. */
class SaveableStateProviderEffect(@JvmField val holder: BundleSavedState, @JvmField val key: Any?, @JvmField val registry: RegistryHolder, @JvmField val id: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?): Any? {
        require(key !in holder.stateHolder) { "Key $key was used multiple times " }
        (holder.values as MutableMap<Any?, Any?>).remove(key)
        holder.stateHolder[key] = registry
        return SaveableDispose(this)
    }
}

class SaveableDispose(private val effect: SaveableStateProviderEffect) : DisposableEffectResult {
    override fun dispose() {
        val h = effect.holder
        @Suppress("UNCHECKED_CAST")
        if (h.stateHolder.remove(effect.key) === effect.registry) saveState(h.values as MutableMap<Any?, Any?>, effect.key, effect.registry)
    }
}

/** provide's restart block. */
class SaveableStateProviderRestart(@JvmField val holder: BundleSavedState, @JvmField val key: Any?, @JvmField val content: (Any?, Any?) -> Any?,
         @JvmField val changed: Int, @JvmField val id: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        holder.provide(key, content, composer as Composer, ChangedFlags.update(changed or 1))
        return Unit
    }
}
