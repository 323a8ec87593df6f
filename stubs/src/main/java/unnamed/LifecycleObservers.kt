// Stands in for androidx.lifecycle pieces LifecycleObserverWrapper uses: LifecycleOwner, Lifecycle and
// its Event, LifecycleEventObserver, DefaultLifecycleObserver, and ClassesInfoCache with CallbackInfo
// (the reflective @OnLifecycleEvent handlers).
package unnamed

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

interface LifecycleOwnerRef

enum class LifecycleEvent { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY }

fun interface LifecycleEventObserver { fun onStateChanged(owner: LifecycleOwnerRef, event: LifecycleEvent) }

interface DefaultLifecycleObserver {
    fun onStart(owner: LifecycleOwnerRef) {}
    fun onResume(owner: LifecycleOwnerRef) {}
    fun onStop(owner: LifecycleOwnerRef) {}
}

interface LifecycleHost { fun removeObserver(observer: LifecycleEventObserver) }

fun interface StartCallback { fun onStarted() }

/** An observer whose methods carry [OnLifecycleEvent]. */
interface ObserverTarget

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OnLifecycleEvent(val value: LifecycleEvent)

/** One handler: a method taking (), (owner) or (owner, event). */
class MethodReference(@JvmField val callType: Int, @JvmField val method: Method) {
    init { method.isAccessible = true }

    fun invoke(owner: LifecycleOwnerRef, event: LifecycleEvent, target: Any) {
        try {
            when (callType) {
                0 -> method.invoke(target)
                1 -> method.invoke(target, owner)
                else -> method.invoke(target, owner, event)
            }
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Failed to call observer method", e.cause)
        }
    }
}

class CallbackInfo(handlerToEvent: Map<MethodReference, LifecycleEvent>) {
    @JvmField val handlersByEvent = HashMap<LifecycleEvent, MutableList<MethodReference>>()

    init {
        for ((handler, event) in handlerToEvent) handlersByEvent.getOrPut(event) { ArrayList() }.add(handler)
    }

    companion object {
        @JvmStatic
        fun invokeHandlers(handlers: List<*>?, owner: LifecycleOwnerRef, event: LifecycleEvent, target: Any) {
            if (handlers == null) return
            for (i in handlers.indices.reversed()) (handlers[i] as MethodReference).invoke(owner, event, target)
        }
    }
}

class ClassesInfoCache {
    @JvmField val infoByClass = HashMap<Class<*>, CallbackInfo>()

    /** Reads the class's @OnLifecycleEvent methods (those of its superclass first) and caches them. */
    fun createInfo(klass: Class<*>, declared: Array<Method>?): CallbackInfo {
        val handlers = LinkedHashMap<MethodReference, LifecycleEvent>()
        // Only the superclass is merged; androidx also merges the handlers of each implemented
        // interface.
        klass.superclass?.let { sup -> (infoByClass[sup] ?: createInfo(sup, null)).handlersByEvent.forEach { (e, l) -> l.forEach { handlers[it] = e } } }
        for (method in declared ?: klass.declaredMethods) {
            val event = method.getAnnotation(OnLifecycleEvent::class.java)?.value ?: continue
            val params = method.parameterTypes
            // Here the first parameter must subtype LifecycleOwnerRef; androidx instead needs a
            // type that accepts a LifecycleOwner, such as Object.
            require(params.isEmpty() || LifecycleOwnerRef::class.java.isAssignableFrom(params[0])) {
                "invalid parameter type. Must be one and instanceof LifecycleOwner"
            }
            require(params.size < 2 || (params[1] == LifecycleEvent::class.java && event == LifecycleEvent.ON_ANY)) {
                "invalid parameter type. second arg must be an event, only for ON_ANY"
            }
            require(params.size <= 2) { "cannot have more than 2 params" }
            // MethodReference has no equals here, so an overriding method is stored beside the
            // superclass one; androidx keeps one.
            handlers[MethodReference(params.size, method)] = event
        }
        return CallbackInfo(handlers).also { infoByClass[klass] = it }
    }

    companion object { @JvmField val instance = ClassesInfoCache() }
}
