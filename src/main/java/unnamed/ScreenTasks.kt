package unnamed

import android.content.Context
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONException
import java.io.IOException
import kotlinx.coroutines.CoroutineScope

/**
 * The bodies of the screens' effect and job lambdas (CheckInEffect, ApprovalPollEffect,
 * ShowSnackbarTask, ChoosePcTask, SendToPcTask, LicenceConfirmButton, ApprovalsScreen's buttons).
 * The effect lambdas stay classes on the own coroutine base and call the suspend functions here
 * with themselves as the continuation; click handlers call the plain ones, which launch their work
 * in the screen's scope.
 */
object ScreenTasks {
    private const val POLL_MS = 30_000L

    private fun bump(counter: MutableIntState) = BackOrCloseLicence.bump(counter)

    /** CheckInEffect: the first composition checks the licence in; the counter bump makes Home re-read it. */
    @JvmStatic
    suspend fun checkIn(context: Context, counter: MutableIntState) {
        LicenceClient.checkIn(context)
        bump(counter)
    }

    /** ShowSnackbarTask: shows one message in the shared snackbar. */
    @JvmStatic
    suspend fun showMessage(host: SnackbarHostState, message: String) {
        host.showSnackbar(message)
    }

    /**
     * ApprovalPollEffect: while approvals are set up on this phone and the approvals screen is not
     * showing, asks the shop for pending requests each time the activity resumes, and every 30 s
     * while it stays resumed, and offers the first one not dismissed yet in [approval]. Failures
     * are ignored; the next round tries again. The observer goes when the effect is cancelled.
     */
    @JvmStatic
    suspend fun pollApprovals(lifecycle: Lifecycle, screenState: MutableState, approval: MutableState, context: Context, seen: MutableSet<Any?>) {
        if (screenState.value is ApprovalsState) return
        val wake = Channel<Unit>(Channel.CONFLATED)
        val observer = LifecycleEventObserver { _, event -> if (event == LifecycleEvent.ON_RESUME) wake.trySend(Unit) }
        lifecycle.addObserver(observer)
        try {
            while (true) {
                withTimeoutOrNull(POLL_MS) { wake.receive() }
                if (lifecycle.state != LifecycleEvent.ON_RESUME) continue
                val linked = context.getSharedPreferences("approvals", Context.MODE_PRIVATE).getString("phone", null) != null
                if (!linked || approval.value != null) continue
                try {
                    val ask = LicenceClient.fetchPendingAsks(context).firstOrNull { it.id !in seen }
                    if (ask != null && approval.value == null) approval.value = ask
                } catch (e: UserFacingException) {
                } catch (e: JSONException) {
                }
            }
        } finally {
            lifecycle.removeObserver(observer)
        }
    }

    /**
     * ChoosePcTask: a "scan" send asks the relay for the user's PCs first. One PC (or none) is sent
     * to at once; several open the "which PC" choice. A relay error is shown; "signin" and
     * "licence" also bump the counter, so Home re-reads the licence.
     */
    @JvmStatic
    suspend fun choosePc(context: Context, counter: MutableIntState, scope: CoroutineScope, host: SnackbarHostState, name: String, pcChoice: MutableState, action: String, bytes: () -> Any?) {
        val pcs = try {
            ModeHandler.DEFAULT_MODE.fetchPcs(context)
        } catch (e: ServiceException) {
            ScanScreenKt.showSnackbar(scope, host, e.message ?: "Couldn't find your PCs.")
            if (e.code == "signin" || e.code == "licence") bump(counter)
            return
        }
        if (pcs.size <= 1) {
            ScanScreenKt.sendToPc(name, scope, host, context, action, bytes, counter, pcs.firstOrNull())
            return
        }
        pcChoice.value = Pair(pcs, object : (Any?) -> Any? {
            override fun invoke(p: Any?): Any? {
                ScanScreenKt.sendToPc(name, scope, host, context, action, bytes, counter, p as PcInfo)
                return Unit
            }
        })
    }

    /** SendToPcTask: reads the bytes off the main thread, sends them through the relay and says how it went. */
    @JvmStatic
    suspend fun sendToPc(context: Context, action: String, name: String, target: PcInfo?, bytes: () -> Any?, scope: CoroutineScope, host: SnackbarHostState, counter: MutableIntState) {
        val text = try {
            val data = withContext(Dispatchers.IO) { bytes.invoke() as ByteArray }
            ModeHandler.DEFAULT_MODE.sendToRelay(context, action, name, data, target?.id)
            "Sent $name to ${target?.name ?: "your PC"}."
        } catch (e: ServiceException) {
            if (e.code == "signin" || e.code == "licence") bump(counter)
            e.message ?: "It wasn't sent."
        } catch (e: IOException) {
            "$name couldn't be read: ${e.message}"
        }
        ScanScreenKt.showSnackbar(scope, host, text)
    }

    /**
     * LicenceConfirmButton's confirm button. Not licensed: Google sign-in (or the developer token
     * when one was typed), then the shop's activation; the shop stand-in always refuses, and its
     * message is shown in the dialog. Licensed: the licence is released on this phone.
     */
    @JvmStatic
    fun licenceAction(scope: CoroutineScope, context: Context, showMessage: (Any?) -> Any?, activity: ComponentActivity, licensed: MutableState, inProgress: MutableState,
                      error: MutableState, devToken: MutableState) {
        if (inProgress.value == true) return
        inProgress.value = true
        error.value = null
        scope.launch {
            try {
                if (licensed.value == true) {
                    LicenceClient.releaseLicence(context)
                    licensed.value = false
                    showMessage.invoke("PDF Pro is no longer active on this phone.")
                } else {
                    val token = (devToken.value as String?).orEmpty().trim()
                    LicenceClient.signIn(activity, token.ifBlank { null })
                    licensed.value = true
                    val email = context.getSharedPreferences("account", Context.MODE_PRIVATE).getString("email", null)
                    showMessage.invoke(if (email.isNullOrBlank()) "Signed in. PDF Pro is active." else "Signed in as $email. PDF Pro is active.")
                }
            } catch (e: UserFacingException) {
                if (e.code != "cancelled") error.value = e.message
            } catch (e: CancellationException) {
                throw e
            } catch (e: IOException) {
                error.value = "Couldn't reach vendor.example: ${e.message}"
            } finally {
                inProgress.value = false
            }
        }
    }

    /** ApprovalsScreen: asks the shop to email a linking code for the signed-in account. */
    @JvmStatic
    fun requestEmailCode(scope: CoroutineScope, token: String, busy: MutableState, showMessage: (Any?) -> Any?) {
        busy.value = true
        scope.launch {
            try {
                val email = LicenceClient.requestEmailCode(token)
                showMessage.invoke(if (email.isBlank()) "A code is on its way." else "A code is on its way to $email.")
            } catch (e: UserFacingException) {
                showMessage.invoke(e.message ?: "The code couldn't be sent.")
            } finally {
                busy.value = false
            }
        }
    }

    /** ApprovalsScreen: stops approvals on this phone (the shop is told; the local record goes). */
    @JvmStatic
    fun removeApprovals(scope: CoroutineScope, context: Context, busy: MutableState, asks: MutableState, showMessage: (Any?) -> Any?) {
        busy.value = true
        scope.launch {
            try {
                LicenceClient.removeApprovals(context)
                asks.value = emptyList<Any?>()
                showMessage.invoke("Approvals are off on this phone.")
            } finally {
                busy.value = false
            }
        }
    }

    /**
     * ApprovalsScreen: loads the pending requests into [asks] (an empty list when that fails), [busy]
     * while it works, so the screen is drawn again after it (also when a phone the shop forgot,
     * "unlinked", leaves the list as empty as it was).
     */
    @JvmStatic
    fun loadAsks(scope: CoroutineScope, context: Context, asks: MutableState, busy: MutableState) {
        if (context.getSharedPreferences("approvals", Context.MODE_PRIVATE).getString("phone", null) == null) return
        busy.value = true
        scope.launch {
            asks.value = try {
                LicenceClient.fetchPendingAsks(context)
            } catch (e: UserFacingException) {
                emptyList<Any?>()
            } catch (e: JSONException) {
                emptyList<Any?>()
            } finally {
                busy.value = false
            }
        }
    }

    // Readers of other areas' Kotlin types, so the Java screens need not know their field style.

    @JvmStatic
    fun askId(ask: Any): Any? = (ask as ApprovalAsk).id

    @JvmStatic
    fun askTitle(ask: Any): String = (ask as ApprovalAsk).app.ifBlank { "Your PC" }

    @JvmStatic
    fun askDetails(ask: Any): String {
        val a = ask as ApprovalAsk
        // Whole minutes left, rounded up: 120 s reads "2 min"; one minute or less reads "a minute".
        val left = ((a.expiresAt - System.currentTimeMillis() + 59_999L) / 60_000L).coerceAtLeast(0L)
        val where = if (a.where.isBlank()) "" else " on ${a.where}"
        val action = a.action.ifBlank { "sign" }
        return "${a.app.ifBlank { "Your PC" }} asks to $action$where. " +
            (if (left <= 1) "Answer within a minute." else "Answer within $left min.")
    }

    @JvmStatic
    fun askChoices(ask: Any): List<Int> = (ask as ApprovalAsk).choices

    @JvmStatic
    fun pcName(pc: Any?): String = (pc as PcInfo).name

    @JvmStatic
    fun pcDetails(pc: Any?): String {
        val p = pc as PcInfo
        return listOf(p.model, if (p.lastSeen.isBlank()) "" else "last seen ${p.lastSeen}").filter { it.isNotBlank() }.joinToString(" · ")
    }

    /** What the linking step asks for, from the shop's verify_needed answer. */
    @JvmStatic
    fun verifyText(v: Any): String {
        val need = v as VerificationNeeded
        val sent = if (need.emailSent) "A code was sent to ${need.email}." else "The shop can email a code to ${need.email}."
        val other = if (need.hasPhone) " Or use one of the recovery codes you kept when you linked your first phone." else ""
        return "$sent Type it here to link this phone.$other"
    }

    @JvmStatic
    fun emailSent(v: Any): Boolean = (v as VerificationNeeded).emailSent

    /** The recovery codes of a fresh enrolment, or null when the shop gave none. */
    @JvmStatic
    fun recoveryText(r: Any?): String? {
        val codes = (r as EnrolResult?)?.recoveryCodes ?: return null
        if (codes.isEmpty()) return null
        return "Keep these recovery codes somewhere safe: " + codes.joinToString(", ")
    }

    /** The PDF file DocumentLoader.openDocument made. */
    @JvmStatic
    fun openedFile(doc: OpenedDocument): java.io.File = doc.file
}
