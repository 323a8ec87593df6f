package unnamed

import android.app.Activity
import android.content.Context
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import org.json.JSONObject
import kotlin.coroutines.Continuation

/** An error whose message can be shown to the user as it is; code is the shop's or the app's code. */
open class UserFacingException(message: String, @JvmField val code: String) : Exception(message)


/** A shop reply without "ok"; the whole reply travels with it. */
class Rejected(message: String, code: String, @JvmField val reply: JSONObject) : UserFacingException(message, code)

/** A relay failure; codes "signin" and "licence" ask the user to sign in again. */
class ServiceException @JvmOverloads constructor(message: String, code: String = "") : UserFacingException(message, code)

/** What enrolling this phone came to. */
sealed class EnrolOutcome
class NeedsVerification(@JvmField val verification: VerificationNeeded) : EnrolOutcome()
class Enrolled(@JvmField val result: EnrolResult) : EnrolOutcome()


class VerificationNeeded(
    @JvmField val email: String,
    @JvmField val emailSent: Boolean,
    @JvmField val firstPhone: Boolean,
    @JvmField val hasPhone: Boolean,
)

class EnrolResult(@JvmField val recoveryCodes: List<String>?, @JvmField val activeAt: String?)

/** An approval request waiting on this phone. */
class ApprovalAsk(
    @JvmField val id: String,
    @JvmField val app: String,
    @JvmField val action: String,
    @JvmField val where: String,
    @JvmField val expiresAt: Long,
    @JvmField val choices: List<Int>,
)

/** A PC the relay knows. */
class PcInfo(@JvmField val id: String, @JvmField val name: String, @JvmField val model: String, @JvmField val lastSeen: String)

/** The request that starts phone linking: the activity Google sign-in runs in. */
typealias SetupRequest = Activity

/** Shows one line to the user (the screen's showMessage). */
typealias MessageCallback = (Any?) -> Any?

fun MessageCallback.show(message: String) {
  invoke(message)
}

/** Enrols through LicenceClient for the setup coroutines. */
object SetupRepository {

  /**
   * enrolPhone's default-argument bridge in continuation-passing style: bit 2 of mask leaves code
   * out, bit 3 emailCode. Returns the outcome or COROUTINE_SUSPENDED.
   */
  @JvmStatic
  fun connect(context: Context, id: String?, code: String?, emailCode: String?, cont: kotlin.coroutines.Continuation<Any?>, mask: Int): Any? {
    val block: suspend () -> Any? = {
      LicenceClient.enrolPhone(context, id!!, if (mask and 4 != 0) null else code, if (mask and 8 != 0) null else emailCode)
    }
    return block.startCoroutineUninterceptedOrReturn(cont)
  }
}

/** What the setup coroutines do with their states. */
object SetupActions {
  @JvmStatic
  fun setBusy(state: MutableState?, busy: Boolean) {
    state?.value = busy
  }

  /**
   * verification gets the verification step (null once linked); enrolled the result; codeText is
   * cleared once linked. extra is not used.
   */
  @JvmStatic
  fun applyResult(callback: MessageCallback?, verification: MutableState?, enrolled: MutableState?, codeText: MutableState?, extra: MutableState?, outcome: EnrolOutcome?) {
    when (outcome) {
      is NeedsVerification -> verification?.value = outcome.verification
      is Enrolled -> {
        enrolled?.value = outcome.result
        verification?.value = null
        codeText?.value = ""
        callback?.show("This phone is now linked.")
      }
      null -> {}
    }
  }
}

/** The relay call ModeHandler runs on the IO dispatcher: LicenceClient.http. */
class RelayHttpTask(
    private val url: String,
    private val mime: String,
    private val headers: Map<*, *>,
    private val body: ByteArray,
    completion: Continuation<Any?>?,
    private val kind: Int,
) : SuspendLambda(2, completion) {
  override fun create(completion: Continuation<Any?>?, param: Any?): Continuation<Any?> = RelayHttpTask(url, mime, headers, body, completion, kind)

  override fun invoke(p1: Any?, p2: Any?): Any? = (create(p2 as Continuation<Any?>, p1) as RelayHttpTask).invokeSuspend(Unit)

  @Suppress("UNCHECKED_CAST")
  override fun invokeSuspend(value: Any?): Any? = LicenceClient.http(url, mime, headers as Map<String, String>, body)
}
