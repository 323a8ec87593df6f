// Stands in for ML Kit common's sdkinternal pieces ModelManager calls: ModelType, SharedPrefManager,
// CommonUtils and MLTaskExecutor (the AAR cannot be had here).
package com.google.mlkit.common.sdkinternal

import android.content.Context
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import unnamed.AsyncResult
import unnamed.PriorityThread

enum class ModelType { UNKNOWN, BASE, AUTOML, TRANSLATE, ENTITY_EXTRACTION, CUSTOM, DIGITAL_INK }

/** Keeps the ML Kit instance id in the app's preferences, made on first use. */
open class SharedPrefManager(private val context: Context) {
    @Synchronized
    fun getMlSdkInstanceId(): String {
        val prefs = context.getSharedPreferences("com.google.mlkit.internal", 0)
        prefs.getString("ml_sdk_instance_id", null)?.let { return it }
        val id = UUID.randomUUID().toString()
        prefs.edit().putString("ml_sdk_instance_id", id).apply()
        return id
    }
}

object CommonUtils {
    /** The app's version code as text, or "" when the package is unknown. */
    @JvmStatic
    fun getAppVersion(context: Context): String = try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun languageTagFromLocale(locale: Locale): String = locale.toLanguageTag()
}

/** Runs ML Kit's background work on one background-priority daemon thread. */
class MLTaskExecutor private constructor() {
    fun scheduleCallable(callable: Callable<*>): AsyncResult {
        val result = AsyncResult()
        worker.execute {
            try {
                result.complete(callable.call(), null)
            } catch (e: Exception) {
                result.complete(null, e)
            }
        }
        return result
    }

    companion object {
        private val instance = MLTaskExecutor()
        private val worker: Executor = Executors.newSingleThreadExecutor { r ->
            PriorityThread(r, "MLKitWorker").apply { isDaemon = true }
        }

        @JvmStatic fun getInstance(): MLTaskExecutor = instance
        @JvmStatic fun workerThreadExecutor(): Executor = worker
    }
}
