// Stands in for ML Kit common's logging helpers ModelManager uses: gms Task (AsyncResult), its
// callables, Guava's ImmutableList/RegularImmutableMap bits, DynamiteModule's version lookup, the
// AutoValue model event, the log record and task, androidx.core's LocaleListCompat, and the singleton
// ModelManager touches when it is built (LoggerInstance).
package unnamed

import android.os.LocaleList
import com.google.mlkit.common.model.RemoteModel
import com.google.mlkit.common.sdkinternal.ModelType
import com.google.mlkit.common.sdkinternal.SharedPrefManager
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/** A gms Task that one background call completes. */
class AsyncResult {
    private val done = CountDownLatch(1)
    @Volatile private var value: Any? = null
    @Volatile private var failure: Exception? = null

    fun isSuccessful(): Boolean = done.count == 0L && failure == null

    fun getResult(): Any? {
        check(done.count == 0L) { "Task is not yet complete" }
        failure?.let { throw RuntimeException(it) }
        return value
    }

    internal fun complete(v: Any?, e: Exception?) {
        value = v
        failure = e
        done.countDown()
    }
}

/** ModelManager's two background calls: 1 its library version, 2 the instance id. */
class CallableTask(@JvmField val kind: Int, @JvmField val target: Any?) : Callable<Any?> {
    override fun call(): Any? = when (kind) {
        1 -> "UNKNOWN" // LibraryVersion: no version properties are packaged here
        else -> (target as SharedPrefManager).getMlSdkInstanceId()
    }
}

/** The ML Kit logging singleton ModelManager makes sure exists. */
object LoggerInstance {
    @JvmStatic fun ensureInstance(): LoggerInstance = this
}

class CompactMap(private val map: Map<Any?, Any?>) : Map<Any?, Any?> by map {
    companion object {
        /** The first [size] key/value pairs of [keysAndValues]. */
        @JvmStatic
        fun create(size: Int, keysAndValues: Array<Any?>, unused: Any?): CompactMap =
            CompactMap(LinkedHashMap<Any?, Any?>().apply { for (i in 0 until size) put(keysAndValues[2 * i], keysAndValues[2 * i + 1]) })
    }
}

class FrozenList(private val items: List<Any?>) : List<Any?> by items

object FrozenLists {
    @JvmStatic fun of(elements: Array<Any?>, size: Int) = FrozenList(elements.copyOf(size).asList())
}

object ArraySizing {
    @JvmStatic
    fun expandedCapacity(oldCapacity: Int, minCapacity: Int): Int {
        var c = oldCapacity + (oldCapacity shr 1) + 1
        if (c < minCapacity) c = Integer.highestOneBit(minCapacity - 1) shl 1
        return if (c < 0) Int.MAX_VALUE else c
    }
}

object ModuleVersions {
    /** No remote (Dynamite) modules are installed here: version 0, as for a missing module. */
    @JvmStatic fun getVersion(context: android.content.Context, module: String, prefer: Boolean): Int = 0
}

open class LoggingOptions

fun interface EventLogger { fun log(record: LogRecord, event: ModelEvent) }

enum class ModelStatus { UNKNOWN, DOWNLOADING, DOWNLOADED, FAILED }
enum class ModelEventType { UNKNOWN, DOWNLOAD_STARTED, DOWNLOAD_SUCCEEDED, DOWNLOAD_FAILED, DELETED }

class ModelEvent(@JvmField val succeeded: Boolean, @JvmField val modelType: ModelType?, @JvmField val status: ModelStatus?,
                 @JvmField val eventType: ModelEventType?, @JvmField val errorCode: Int) {
    companion object { @JvmStatic fun builder() = ModelEventBuilder() }
}

class ModelEventBuilder {
    @JvmField var succeeded = false
    @JvmField var setFields = 0
    @JvmField var modelType: ModelType? = null
    @JvmField var status: ModelStatus? = null
    @JvmField var eventType: ModelEventType? = null
    @JvmField var errorCode = 0
    fun build() = ModelEvent(succeeded, modelType, status, eventType, errorCode)
}

/** Logs one model event with the manager's log record. */
class LogTask(private val manager: ModelManager, private val logger: EventLogger, private val event: ModelEvent,
              private val model: RemoteModel, @JvmField val kind: Int) : Runnable {
    override fun run() = logger.log(manager.createLogBuilder(manager.moduleName, event.eventType.toString()), event)
}

class LogRecord(@JvmField val kind: Int) {
    @JvmField var packageName: String? = null
    @JvmField var appVersion: String? = null
    @JvmField var languageTags: FrozenList? = null
    @JvmField var enabled: Boolean? = null
    @JvmField var tag: String? = null
    @JvmField var label: String? = null
    @JvmField var instanceId: String? = null
    @JvmField var eventSource: Int? = null
    @JvmField var moduleVersion: Int? = null
}

class LocaleListPlatformWrapper(@JvmField val localeList: LocaleList)
class LocaleListCompat(@JvmField val impl: LocaleListPlatformWrapper)
