/*
 * Builds log records and queues model events for an ML Kit component. The constructor starts two
 * background tasks on MLTaskExecutor, one given this manager and one given the shared-preferences
 * manager, and works out the module version. logDownloadFailure and logModelEvent fill a
 * ModelEvent builder and pass it, with the logger and model, to a LogTask on the worker thread.
 * createLogBuilder fills a LogRecord with package, version, cached language tags and the instance
 * ID, falling back to shared preferences while the ID task has not succeeded.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.LocaleList;

import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.CommonUtils;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public final class ModelManager {
    /**
     * Maps module names to optional module ids; the constructor looks up its own module name here.
     */
    public static final CompactMap optionalModules = CompactMap.create(1, new Object[]{"optional-module-barcode", "com.google.android.gms.vision.barcode"}, null);
    /**
     * Shared by all instances and filled on first use under the class lock.
     */
    public static FrozenList languageTags = null;
    public final LoggingOptions options;
    public final SharedPrefManager sharedPrefManager;
    public final String packageName;
    public final String appVersion;
    public final String moduleName;
    public final int moduleVersion;
    public final AsyncResult initTask;
    public final AsyncResult instanceIdTask;

    public ModelManager(Context context, SharedPrefManager sharedPrefManager, LoggingOptions options) {
        new HashMap();
        new HashMap();
        this.packageName = context.getPackageName();
        this.appVersion = CommonUtils.getAppVersion(context);
        this.sharedPrefManager = sharedPrefManager;
        this.options = options;
        LoggerInstance.ensureInstance();
        this.moduleName = "common";
        // Both tasks run asynchronously, so their results may not be ready when later methods run;
        // createLogBuilder checks for this.
        this.initTask = MLTaskExecutor.getInstance().scheduleCallable(new CallableTask(1, this));
        MLTaskExecutor taskExecutor = MLTaskExecutor.getInstance();
        Objects.requireNonNull(sharedPrefManager);
        this.instanceIdTask = taskExecutor.scheduleCallable(new CallableTask(2, sharedPrefManager));
        // moduleVersion is -1 when optionalModules has no entry for the module name.
        this.moduleVersion = optionalModules.containsKey("common") ? ModuleVersions.getVersion(context, (String) optionalModules.get("common"), false) : -1;
    }

    public final void logDownloadFailure(EventLogger logger, RemoteModel remoteModel, int errorCode) {
        ModelEventBuilder builder = ModelEvent.builder();
        builder.succeeded = false;
        builder.setFields |= 1;
        ModelType modelType = remoteModel.getModelType();
        if (modelType != null) {
            builder.modelType = modelType;
            builder.status = ModelStatus.FAILED;
            builder.eventType = ModelEventType.DOWNLOAD_FAILED;
            builder.errorCode = errorCode;
            builder.setFields |= 4;
            ModelEvent build = builder.build();
            // Logging runs on the worker thread, so the caller does not wait for LogTask.
            MLTaskExecutor.workerThreadExecutor().execute(new LogTask(this, logger, build, remoteModel, 2));
        } else {
            // Without a model type no event is built or logged; the error reporter gets the
            // failure.
            ErrorReporter.nullPointer("Null modelType");
        }
    }

    /**
     * Same as logDownloadFailure, but the caller chooses the event type, status and success flag,
     * and no error code is set.
     */
    public final void logModelEvent(EventLogger logger, RemoteModel remoteModel, ModelEventType eventType, boolean succeeded, ModelType modelType, ModelStatus status) {
        ModelEventBuilder builder = ModelEvent.builder();
        builder.succeeded = succeeded;
        builder.setFields |= 1;
        if (modelType != null) {
            builder.modelType = modelType;
            builder.eventType = eventType;
            builder.status = status;
            ModelEvent build = builder.build();
            MLTaskExecutor.workerThreadExecutor().execute(new LogTask(this, logger, build, remoteModel, 2));
        } else {
            ErrorReporter.nullPointer("Null modelType");
        }
    }

    public final LogRecord createLogBuilder(String tag, String label) {
        LogRecord record = new LogRecord(0);
        record.packageName = this.packageName;
        record.appVersion = this.appVersion;
        FrozenList tags;
        synchronized (ModelManager.class) {
            tags = languageTags;
            // The first call reads the system-wide locale list; later calls reuse the cached tags
            // without rereading it.
            if (tags == null) {
                LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
                LocaleListCompat localeList = new LocaleListCompat(new LocaleListPlatformWrapper(locales));
                Object[] tagArray = new Object[4];
                int i = 0;
                int count = 0;
                while (i < localeList.impl.localeList.size()) {
                    String languageTagFromLocale = CommonUtils.languageTagFromLocale(localeList.impl.localeList.get(i));
                    languageTagFromLocale.getClass();
                    int newCount = count + 1;
                    int length = tagArray.length;
                    // Grows the array when full. Example: with five locales, the fifth tag needs 5
                    // slots but only 4 exist, so the array is copied to expandedCapacity(4, 5).
                    if (length < newCount) {
                        tagArray = Arrays.copyOf(tagArray, ArraySizing.expandedCapacity(length, newCount));
                    }
                    tagArray[count] = languageTagFromLocale;
                    i++;
                    count = newCount;
                }
                tags = FrozenLists.of(tagArray, count);
                languageTags = tags;
            }
        }
        record.languageTags = tags;
        record.enabled = Boolean.TRUE;
        record.tag = tag;
        record.label = label;
        AsyncResult instanceIdTask = this.instanceIdTask;
        // Uses the task's ID once the task has succeeded; before that, or if it failed, reads the
        // ID straight from shared preferences.
        record.instanceId = instanceIdTask.isSuccessful() ? (String) instanceIdTask.getResult() : this.sharedPrefManager.getMlSdkInstanceId();
        record.eventSource = 10;
        record.moduleVersion = this.moduleVersion;
        return record;
    }
}
