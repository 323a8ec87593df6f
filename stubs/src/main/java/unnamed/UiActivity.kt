// Stands in for activity-compose and friends: ComponentActivity, BackHandler (BackHandlerKt),
// rememberLauncherForActivityResult (ActivityResultRegistryKt) with its launcher
// (ManagedActivityResultLauncher) and contracts (ActivityResultContract), LifecycleOwner / Lifecycle,
// and material3's SnackbarHostState.
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper

/** LifecycleOwner. */
interface LifecycleOwner : LifecycleOwnerRef { fun getLifecycle(): Lifecycle }

/** Lifecycle: observers are C's LifecycleEventObserver; events follow the activity's callbacks. */
class Lifecycle(private val owner: LifecycleOwnerRef) : LifecycleHost {
    private val observers = ArrayList<LifecycleEventObserver>()
    /** The last event dispatched (null before ON_CREATE). */
    @JvmField var state: LifecycleEvent? = null

    fun addObserver(observer: LifecycleEventObserver) {
        if (observers.contains(observer)) return
        observers.add(observer)
        // A late observer is brought up to the current state, as androidx does.
        val now = state ?: return
        val order = listOf(LifecycleEvent.ON_CREATE, LifecycleEvent.ON_START, LifecycleEvent.ON_RESUME)
        val upTo = when (now) { LifecycleEvent.ON_CREATE, LifecycleEvent.ON_STOP -> 1; LifecycleEvent.ON_START, LifecycleEvent.ON_PAUSE -> 2
            LifecycleEvent.ON_RESUME -> 3; else -> 0 }
        for (e in order.take(upTo)) observer.onStateChanged(owner, e)
    }

    override fun removeObserver(observer: LifecycleEventObserver) { observers.remove(observer) }

    fun dispatch(event: LifecycleEvent) {
        state = event
        for (o in ArrayList(observers)) if (observers.contains(o)) o.onStateChanged(owner, event)
    }
}

/**
 * ComponentActivity: back callbacks of BackHandlerKt.BackHandler (refreshed every pass), the result
 * registry of ActivityResultRegistryKt.rememberLauncherForActivityResult (launches go through
 * startActivityForResult / startIntentSenderForResult), and a lifecycle.
 */
open class ComponentActivity : Activity(), LifecycleOwner {
    private val lifecycle = Lifecycle(this)
    private val launchers = HashMap<Int, ManagedActivityResultLauncher>()
    private var nextCode = 0x4a00

    override fun getLifecycle(): Lifecycle = lifecycle

    fun register(launcher: ManagedActivityResultLauncher): Int { val code = nextCode++; launchers[code] = launcher; return code }

    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState); lifecycle.dispatch(LifecycleEvent.ON_CREATE) }
    override fun onStart() { super.onStart(); lifecycle.dispatch(LifecycleEvent.ON_START) }
    override fun onResume() { super.onResume(); lifecycle.dispatch(LifecycleEvent.ON_RESUME) }
    override fun onPause() { lifecycle.dispatch(LifecycleEvent.ON_PAUSE); super.onPause() }
    override fun onStop() { lifecycle.dispatch(LifecycleEvent.ON_STOP); super.onStop() }
    override fun onDestroy() { lifecycle.dispatch(LifecycleEvent.ON_DESTROY); super.onDestroy() }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (ViewTree.activity === this) {
            ViewTree.dialogDismissers.lastOrNull()?.let { it.invoke(); return }
            ViewTree.backHandlers.lastOrNull { it.first }?.let { it.second.invoke(); return }
        }
        @Suppress("DEPRECATION") super.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val l = launchers[requestCode]
        if (l == null) { @Suppress("DEPRECATION") super.onActivityResult(requestCode, resultCode, data); return }
        l.deliver(resultCode, data)
    }
}

/** BackHandler(enabled, onBack). */
object BackHandlerKt {
    @JvmStatic fun BackHandler(enabled: Boolean, onBack: () -> Any?, c: Composer?, changed: Int) {
        ViewTree.backHandlers.add(Pair(enabled, onBack))
    }
}

/** ActivityResult of StartIntentSenderForResult / StartActivityForResult. */
class ActivityResult(val resultCode: Int, val data: Intent?) {
    override fun toString() = "ActivityResult{resultCode=$resultCode, data=$data}"
}

/** IntentSenderRequest (input of ActivityResultContract(3)). */
class IntentSenderRequest(val intentSender: IntentSender, val fillInIntent: Intent? = null)

/**
 * Merged ActivityResultContract. kind 3 = StartIntentSenderForResult (input IntentSenderRequest or
 * IntentSender; output ActivityResult); kind 0 = the import contract (input a mime type String →
 * GET_CONTENT, or a String[] of mime types → OPEN_DOCUMENT, multiple; output List<Uri>, empty when
 * cancelled); kind 1 = StartActivityForResult (input Intent; output ActivityResult).
 */
class ActivityResultContract(@JvmField val kind: Int) {
    fun createIntent(context: Context, input: Any?): Intent = when (input) {
        is Intent -> input
        is Array<*> -> Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, input.map { it.toString() }.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        else -> Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType(input?.toString() ?: "*/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
    }

    fun parseResult(resultCode: Int, data: Intent?): Any? {
        if (kind != 0) return ActivityResult(resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return ArrayList<Uri>()
        val out = ArrayList<Uri>()
        val clip: ClipData? = data.clipData
        if (clip != null) for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { if (it !in out) out.add(it) }
        data.data?.let { if (it !in out) out.add(0, it) }
        return out
    }
}

/** ManagedActivityResultLauncher. */
class ManagedActivityResultLauncher(@JvmField val contract: ActivityResultContract, @JvmField var onResult: ((Any?) -> Any?)?) {
    @JvmField var activity: ComponentActivity? = null
    @JvmField var code = -1

    fun launch(input: Any?) {
        val a = activity ?: error("launcher is not registered")
        if (contract.kind == 3) {
            val req = input as? IntentSenderRequest ?: IntentSenderRequest(input as IntentSender)
            @Suppress("DEPRECATION")
            a.startIntentSenderForResult(req.intentSender, code, req.fillInIntent, 0, 0, 0)
        } else {
            @Suppress("DEPRECATION")
            a.startActivityForResult(contract.createIntent(a, input), code)
        }
    }

    fun deliver(resultCode: Int, data: Intent?) { onResult?.invoke(contract.parseResult(resultCode, data)) }
}

/** rememberLauncherForActivityResult(contract, onResult): one registered launcher per call site. */
object ActivityResultRegistryKt {
    @JvmStatic fun rememberLauncherForActivityResult(contract: ActivityResultContract, onResult: ((Any?) -> Any?)?, c: Composer, changed: Int): ManagedActivityResultLauncher {
        c.startReplaceGroup(0x6a7832)
        var l = c.rememberedValue()
        if (l !is ManagedActivityResultLauncher || l.contract.kind != contract.kind) {
            l = ManagedActivityResultLauncher(contract, onResult)
            val a = ViewTree.activity as? ComponentActivity
            if (a != null) { l.activity = a; l.code = a.register(l) }
            c.updateRememberedValue(l)
        }
        l.onResult = onResult
        c.end(false)
        return l
    }
}

/**
 * SnackbarHostState: `showSnackbar(message)` sets the current message (drawn by Ui.SnackbarHost)
 * and returns at once; the message goes after 4 s of the main looper's clock, unless replaced.
 * Callable from Java with a continuation (`host.showSnackbar(msg, cont)`, returns Unit) and from
 * Kotlin plainly.
 */
class SnackbarHostState {
    @JvmField val message: MutableState = MutableState(null)
    private val handler = Handler(Looper.getMainLooper())

    @JvmOverloads
    fun showSnackbar(text: String, cont: Any? = null): Any? {
        message.value = text
        handler.postDelayed({ if (message.value == text) message.value = null }, 4000)
        return Unit
    }

    fun dismiss() { message.value = null }
}
