// Stands in for androidx.credentials internals that ModeHandler.getCredential uses,
// and for the Google account provider that answers on a device.
package unnamed

import android.content.Context
import android.os.CancellationSignal
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

/** Cancel handler: cancels the signal the provider got. */
class SignalCanceller(private val signal: CancellationSignal, private val kind: Int) : (Throwable?) -> Unit {
  override fun invoke(cause: Throwable?) {
    signal.cancel()
  }
}

/** The provider's callback: a response resumes the caller, onError fails it. */
class CredentialManagerCallback(private val kind: Int, private val cont: CancellableContinuation<Any?>) {
  fun onResult(response: Any?) {
    if (cont.isActive) cont.resume(response)
  }

  fun onError(e: Any?) {
    if (cont.isActive) cont.resumeWithException(e as Throwable)
  }
}

/** Runs on the calling thread. */
class DirectExecutor : Executor {
  override fun execute(command: Runnable) = command.run()
}

/** CredentialProvider. */
interface CredentialProvider {
  fun onGetCredential(context: Context, request: GetCredentialRequest, signal: CancellationSignal, executor: Executor, callback: CredentialManagerCallback)
  fun isAvailableOnDevice(): Boolean
}

/** CredentialProviderFactory: the Play-services provider is here the stand-in account. */
class CredentialProviderFactory(@JvmField val context: Context, private val kind: Int) {
  fun tryCreatePreUOemProvider(): CredentialProvider? = GoogleAccountStandIn.Provider
}

/** The platform provider (API 34+): no credential service is set up here, so it is not available. */
class CredentialProviderFrameworkImpl(private val context: Context) : CredentialProvider {
  override fun onGetCredential(context: Context, request: GetCredentialRequest, signal: CancellationSignal, executor: Executor, callback: CredentialManagerCallback) =
      GoogleAccountStandIn.Provider.onGetCredential(context, request, signal, executor, callback)

  override fun isAvailableOnDevice(): Boolean = false
}

/** GetCredentialProviderConfigurationException. */
class GetCredentialProviderConfigurationException(message: String?, kind: Int) :
    GetCredentialException("androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION", message)

/**
 * The Google account signed in on this stand-in device. Its ID token is
 * base64url(header).base64url(claims).<stand-in signature>, and the shop stand-in reads the claims.
 * Tests may change the account, set backOut to act as a user closing the sheet, or set failure to
 * act as Google refusing the sign-in.
 */
object GoogleAccountStandIn {
  @JvmField @Volatile var email: String = "reader@example.com"
  @JvmField @Volatile var name: String = "Test Reader"
  @JvmField @Volatile var backOut: Boolean = false
  @JvmField @Volatile var failure: GetCredentialException? = null

  @JvmStatic
  fun idToken(audience: String): String {
    val now = System.currentTimeMillis() / 1000
    val claims = JSONObject()
        .put("iss", "https://accounts.google.com")
        .put("aud", audience)
        .put("sub", "sub-" + Integer.toHexString(email.lowercase().hashCode()))
        .put("email", email)
        .put("email_verified", true)
        .put("name", name)
        .put("iat", now)
        .put("exp", now + 3600)
    val b64 = java.util.Base64.getUrlEncoder().withoutPadding()
    return b64.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray()) + "." +
        b64.encodeToString(claims.toString().toByteArray()) + ".stand-in"
  }

  object Provider : CredentialProvider {
    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(context: Context, request: GetCredentialRequest, signal: CancellationSignal, executor: Executor, callback: CredentialManagerCallback) {
      executor.execute {
        val option = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()
        when {
          signal.isCanceled -> {}
          backOut -> callback.onError(GetCredentialCancellationException("activity is cancelled by the user."))
          failure != null -> callback.onError(failure!!)
          option == null -> callback.onError(GetCredentialException(
              "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", "No credentials available"))
          else -> callback.onResult(GetCredentialResponse(CustomCredential(
              GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL,
              GoogleIdTokenCredential.toBundle(email, idToken(option.serverClientId), name))))
        }
      }
    }
  }
}
