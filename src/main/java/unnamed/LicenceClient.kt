package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.security.keystore.StrongBoxUnavailableException
import android.util.Base64
import androidx.core.content.edit
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.ProviderException
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import org.json.JSONException
import org.json.JSONObject

/**
 * Talks to the shop: signs in with Google, activates, checks in and releases the licence, and links
 * this phone so it can approve or deny requests with a key kept in the Android key store.
 */
object LicenceClient {

  private const val SHOP = "https://vendor.example"

  private const val APP_VERSION = "1.0.14"

  private const val SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID"

  // Key store alias and shared preference names used for phone approvals.
  private const val KEYSTORE_ALIAS = "flexpdf-approvals"
  private const val PREF_APPROVALS = "approvals"
  private const val KEY_PHONE = "phone"
  private const val KEY_EMAIL = "email"
  private const val KEY_ACTIVE_AT = "activeAt"

  /** The licence stored for this device, or null if none is. */
  fun storedLicence(context: Context): String? =
      context.getSharedPreferences("account", Context.MODE_PRIVATE).getString("licence", null)

  /** Signs in (with Google, or with a developer token when one is given) and activates the licence. */
  suspend fun signIn(activity: Activity, devToken: String?) {
    // The "dev:" prefix sends a developer token in place of a Google ID token.
    val idToken = if (devToken != null) "dev:$devToken" else signInWithGoogle(activity)
    activateLicence(activity, idToken)
  }

  /**
   * Exchanges the Google account for a licence, and remembers it. Throws [UserFacingException] with a
   * sentence fit to show and the shop's code; "no_licence" gets its own sentence.
   */
  suspend fun activateLicence(context: Activity, idToken: String) {
    // ramMb, gpu and diskGb are always 0 or empty. cpu is filled only from API 31 when the SoC
    // model is known.
    val body = JSONObject()
        .put("product", "pdf-pro")
        .put("idToken", idToken)
        .put("machineId", deviceId(context))
        .put("appVersion", APP_VERSION)
        .put("pc", JSONObject()
            .put("name", Settings.Global.getString(context.contentResolver, "device_name")
                ?.takeIf { it.isNotBlank() }
                ?: "${Build.MANUFACTURER.replaceFirstChar { it.uppercase() }} ${Build.MODEL}")
            .put("maker", Build.MANUFACTURER)
            .put("model", Build.MODEL)
            .put("os", "Android ${Build.VERSION.RELEASE}")
            .put("cpu", if (Build.VERSION.SDK_INT >= 31 && Build.SOC_MODEL != "unknown") Build.SOC_MODEL else "")
            .put("ramMb", 0)
            .put("gpu", "")
            .put("diskGb", 0))

    val reply = withContext(Dispatchers.IO) {
      // Unlike postJson, this path does not turn an IOException into a UserFacingException, so the
      // IOException reaches the caller unchanged.
      http("$SHOP/shop/api/licence/activate", "application/json", emptyMap(), body.toString().toByteArray())
    }
    if (!reply.optBoolean("ok")) {
      val code = reply.optString("code")
      throw UserFacingException(if (code == "no_licence") {
        "${reply.optJSONObject("extra")?.optString("email")?.ifBlank { null } ?: "This Google account"}" +
            " has no PDF Pro licence yet. You can buy one at vendor.example/pdf-pro."
      } else {
        reply.optString("message").ifBlank { "The shop didn't accept the sign-in." }
      }, code!!)
    }

    context.getSharedPreferences("account", Context.MODE_PRIVATE).edit {
      // getString throws if an accepted reply has no licence. A missing email or name is stored as
      // "".
      putString("licence", reply.getString("licence"))
      putString("email", reply.optString("email"))
      putString("name", reply.optString("name"))
    }
  }

  /** Tells the shop this device is still using the licence; forgets it here if the shop removed it. */
  suspend fun checkIn(context: Context) {
    val licence = storedLicence(context) ?: return
    val reply = try {
      val body = JSONObject()
          .put("licence", licence)
          .put("machineId", deviceId(context))
          .put("appVersion", APP_VERSION)
      withContext(Dispatchers.IO) {
        http("$SHOP/shop/api/licence/checkin", "application/json", emptyMap(), body.toString().toByteArray())
      }
    } catch (e: IOException) {
      // A failed connection keeps the stored licence. Only a reply of "removed" drops it.
      return
    }
    if (reply.optString("status") == "removed") {
      // This clears the whole "account" file, including the email and name, not only the licence.
      context.getSharedPreferences("account", Context.MODE_PRIVATE).edit { clear() }
    }
  }

  /** Gives the licence back to the shop and forgets it here, also when the shop can't be reached. */
  suspend fun releaseLicence(context: Context) {
    val licence = storedLicence(context)
    if (licence != null) {
      try {
        val body = JSONObject()
            .put("licence", licence)
            .put("machineId", deviceId(context))
        withContext(Dispatchers.IO) {
          http("$SHOP/shop/api/licence/release", "application/json", emptyMap(), body.toString().toByteArray())
        }
      } catch (e: IOException) {
        // Offline: the local licence is still forgotten.
      }
    }
    // This runs whether or not the release reached the shop.
    context.getSharedPreferences("account", Context.MODE_PRIVATE).edit { clear() }
  }

  /** Asks the shop to email a code for linking this phone; returns the address it was sent to. */
  suspend fun requestEmailCode(idToken: String): String {
    val body = JSONObject()
        .put("idToken", idToken)
        .put("model", deviceModel())
    val r = postJson("/shop/api/link/email-code", body)
    return r.optString("email")
  }

  /** Enrols first time: posts the phone's PUBLIC key, the Google token, and any emailed code. */
  suspend fun enrolPhone(
      context: Context,
      idToken: String,
      code: String? = null,
      emailCode: String? = null,
  ): EnrolOutcome {
    // Start from a fresh key.
    deleteApprovalKey()
    val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
    // StrongBox is tried first. If the device lacks it or the provider fails, the same generator
    // is initialised again without StrongBox. The StrongBox catch must stay above the
    // ProviderException one because it is the narrower type.
    val pair = try {
      generator.initialize(approvalKeySpec(strongBox = true))
      generator.generateKeyPair()
    } catch (e: StrongBoxUnavailableException) {
      generator.initialize(approvalKeySpec(strongBox = false))
      generator.generateKeyPair()
    } catch (e: ProviderException) {
      generator.initialize(approvalKeySpec(strongBox = false))
      generator.generateKeyPair()
    }
    // This is the standard encoded form of the public key, in Base64 with no line breaks.
    val publicKey = Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP)
    val time = System.currentTimeMillis() / 1000
    val body = JSONObject()
        .put("idToken", idToken)
        .put("code", code.orEmpty())
        .put("emailCode", emailCode.orEmpty())
        .put("publicKey", publicKey)
        .put("time", time)
        // Proves this phone holds the private half of the key it sends.
        .put("proof", signChallenge("vendor-link\nenrol\n-\n$time\n$publicKey"))
        .put("name", (Settings.Global.getString(context.contentResolver, "device_name")
            ?.takeIf { it.isNotBlank() }
            ?: "${Build.MANUFACTURER.replaceFirstChar { it.uppercase() }} ${Build.MODEL}")
            .plus(" (Flex-PDF)"))
        .put("model", deviceModel())
        .put("pushToken", "")
        .put("appVersion", APP_VERSION)

    val r = try {
      postJson("/shop/api/link/enrol", body)
    } catch (rejected: Rejected) {
      // The new key is of no use unless the phone got enrolled.
      deleteApprovalKey()
      // Only "verify_needed" returns normally. The key is already deleted, so the next enrolment
      // attempt creates a new one.
      if (rejected.code != "verify_needed") {
        throw UserFacingException(rejected.message ?: "It couldn't be linked.", rejected.code)
      }
      val reply = rejected.reply
      return NeedsVerification(VerificationNeeded(
          reply.optString("email")!!,
          reply.optBoolean("emailSent"),
          reply.optBoolean("firstPhone"),
          reply.optBoolean("hasPhone"),
      ))
    } catch (e: UserFacingException) {
      // This catches failures from postJson, such as being offline. The unused key is dropped here
      // too.
      deleteApprovalKey()
      throw e
    }

    // optString returns "null" for a JSON null, so that case and a missing or blank value are all
    // stored as null. Putting a null string removes the key.
    val activeAt = r.optString("activeAt").let { if (it.isBlank() || it == "null") null else it }
    context.getSharedPreferences(PREF_APPROVALS, Context.MODE_PRIVATE).edit {
      putString(KEY_PHONE, r.getString("phoneId"))
      putString(KEY_EMAIL, r.optString("email"))
      putString(KEY_ACTIVE_AT, activeAt)
    }
    // The reply may omit recoveryCodes, in which case this is null.
    val codes = r.optJSONArray("recoveryCodes")?.let { arr ->
      List(arr.length()) { arr.getString(it) }
    }
    return Enrolled(EnrolResult(codes, activeAt))
  }

  /** Runs the Credential Manager sign-in and hands back the Google ID token. */
  suspend fun signInWithGoogle(activity: Activity): String {
    val option = GetGoogleIdOption.Builder()
        .setServerClientId(SERVER_CLIENT_ID)
        .setFilterByAuthorizedAccounts(false)
        .build()

    val result = try {
      CredentialManager.create(activity)
          .getCredential(activity, GetCredentialRequest.Builder().addCredentialOption(option).build())
    } catch (e: GetCredentialCancellationException) {
      val detail = e.message.orEmpty()
      // Some failures arrive as a cancellation; only a plain "cancel" message is the user backing out.
      if (detail.isNotBlank() && (!detail.contains("cancel", ignoreCase = true) || detail.contains("["))) {
        throw UserFacingException(
            "Google didn't let this app sign you in ($detail). Google sign-in for Flex-PDF may still be " +
                "being set up: please try again later, or tell us at info@vendor.example.",
            "google",
        )
      }
      // The user backing out carries an empty sentence and the code "cancelled".
      throw UserFacingException("", "cancelled")
    } catch (e: GetCredentialException) {
      throw UserFacingException("Google sign-in didn't work: " + (e.message ?: e.type), "google")
    }

    val credential = result.credential
    // Only a Google ID token credential is accepted. Any other kind falls through to the error
    // below.
    if (credential is CustomCredential &&
        credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
      return GoogleIdTokenCredential.createFrom(credential.data).idToken
    }
    throw UserFacingException("Google sign-in answered with something unexpected.", "google")
  }

  /** Poll for any approval requests waiting to be decided. */
  suspend fun fetchPendingAsks(context: Context): List<ApprovalAsk> {
    // Polling signs an empty challenge. Only the path, phone id and time are covered.
    val r = postSigned(context, "pending", "", JSONObject())
    context.getSharedPreferences(PREF_APPROVALS, Context.MODE_PRIVATE).edit {
      val activeAt = r.optString("activeAt").let { if (it.isBlank() || it == "null") null else it }
      putString(KEY_ACTIVE_AT, activeAt)
    }
    val arr = r.optJSONArray("asks") ?: return emptyList()
    val now = System.currentTimeMillis()
    return List(arr.length()) { i ->
      val o = arr.getJSONObject(i)
      val choicesArr = o.getJSONArray("choices")
      ApprovalAsk(id = o.getString("id"),
          app = o.optString("app"),
          action = o.optString("action"),
          where = o.optString("where"),
          // The shop sends the seconds left, not a point in time.
          expiresAt = now + o.optInt("expiresIn") * 1000L,
          choices = List(choicesArr.length()) { j -> choicesArr.getInt(j) })
    }
  }

  /** Approve or deny one request, with the chosen number. */
  suspend fun answerRequest(context: Context, ask: ApprovalAsk, approve: Boolean, minutes: Int): String {
    val decision = if (approve) "approve" else "deny"
    // The request id, the decision and the number are all signed, so none of them can be changed
    // without breaking the proof.
    val challenge = "${ask.id}\n$decision\n$minutes"
    val body = JSONObject()
        .put("ask", ask.id)
        .put("approve", approve)
        .put("number", minutes)
    val r = postSigned(context, "answer", challenge, body)
    return r.optString("status")
  }

  /** Stops approving on this phone. The shop is told first; the local record goes either way. */
  suspend fun removeApprovals(context: Context) {
    try {
      // Every failure postSigned raises, whether a rejection or being offline, comes as
      // UserFacingException. Swallowing it lets the cleanup below always run.
      postSigned(context, "remove", "", JSONObject())
    } catch (e: UserFacingException) {
      // The local record and key still go.
    }
    context.getSharedPreferences(PREF_APPROVALS, Context.MODE_PRIVATE).edit { clear() }
    deleteApprovalKey()
  }

  // Posts to a link endpoint with the phone id, the time and a signature over both and the challenge.
  private suspend fun postSigned(context: Context, path: String, challenge: String, body: JSONObject): JSONObject {
    val id = context.getSharedPreferences(PREF_APPROVALS, Context.MODE_PRIVATE)
        .getString(KEY_PHONE, null)
        ?: throw UserFacingException("Approvals aren't set up on this phone yet.", "unlinked")
    val time = System.currentTimeMillis() / 1000
    // The signed text is the prefix, path, phone id, time in seconds and challenge, one per line.
    // Changing the order, separators or time unit changes the bytes the proof covers.
    val message = "vendor-link\n$path\n$id\n$time\n$challenge"
    // A phone the shop no longer knows is forgotten here too.
    return try {
      postJson("/shop/api/link/$path", body
          .put("phoneId", id)
          .put("time", time)
          .put("proof", signChallenge(message)))
    } catch (rejected: Rejected) {
      // Only "unlinked" clears the local record. A missing key also raises "unlinked", from
      // signChallenge, but that error is not caught here and passes straight through.
      if (rejected.code == "unlinked") {
        context.getSharedPreferences(PREF_APPROVALS, Context.MODE_PRIVATE).edit { clear() }
        deleteApprovalKey()
      }
      throw UserFacingException(rejected.message ?: "That didn't work.", rejected.code)
    }
  }

  // Posts JSON to the shop; a reply without "ok" becomes a [Rejected] carrying the whole reply.
  private suspend fun postJson(path: String, body: JSONObject): JSONObject {
    val reply = try {
      withContext(Dispatchers.IO) {
        http(SHOP + path, "application/json", emptyMap(), body.toString().toByteArray())
      }
    } catch (e: IOException) {
      // Any IOException becomes the code "offline".
      throw UserFacingException("Couldn't reach vendor.example: " + (e.message ?: "no connection"), "offline")
    }
    if (!reply.optBoolean("ok")) {
      val message = reply.optString("message")
      // The whole reply travels with the error so callers can read extra fields, such as the
      // verification details.
      throw Rejected(if (message.isBlank()) "That didn't work." else message, reply.optString("code"), reply)
    }
    return reply
  }

  // A stable id for this device: a hash of the Android id, so the id itself is never sent.
  internal fun deviceId(context: Context): String {
    val androidId = Settings.Secure.getString(context.contentResolver, "android_id") ?: "unknown"
    val digest = MessageDigest.getInstance("SHA-256")
        .digest("vendor-flex-pdf-android|$androidId".toByteArray())
    // A SHA-256 digest is 32 bytes, or 64 hex characters, so this keeps the first 16 bytes. The
    // prefix makes the result differ from a plain hash of the same Android id, and every device
    // without an id shares the hash of "unknown".
    return digest.joinToString("") { String.format("%02x", it) }.take(32)
  }

  private fun deviceModel(): String =
      "${Build.MANUFACTURER} ${Build.MODEL} \u00b7 Android ${Build.VERSION.RELEASE}"

  /**
   * P-256 with SHA-256 must match "SHA256withECDSA" in signChallenge. Changing one means changing
   * the other.
   */
  private fun approvalKeySpec(strongBox: Boolean): KeyGenParameterSpec =
      KeyGenParameterSpec.Builder(KEYSTORE_ALIAS, KeyProperties.PURPOSE_SIGN)
          .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
          .setDigests(KeyProperties.DIGEST_SHA256)
          .setIsStrongBoxBacked(strongBox)
          .build()

  private fun signChallenge(message: String): String {
    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    // The Android key store must be loaded before any lookup. It takes no input stream.
    keyStore.load(null)
    // A missing alias yields null, which becomes an "unlinked" error asking the user to set up
    // again.
    val key = keyStore.getKey(KEYSTORE_ALIAS, null) as? PrivateKey
        ?: throw UserFacingException("This phone's key is missing. Set up approvals again.", "unlinked")
    val signature = Signature.getInstance("SHA256withECDSA")
    signature.initSign(key)
    signature.update(message.toByteArray())
    // NO_WRAP keeps the Base64 signature free of line breaks inside the JSON.
    return Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
  }

  private fun deleteApprovalKey() {
    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    keyStore.load(null)
    if (keyStore.containsAlias(KEYSTORE_ALIAS)) {
      keyStore.deleteEntry(KEYSTORE_ALIAS)
    }
  }

  /** The stored licence ([storedLicence]). */
  fun readLicence(context: Context): String? = storedLicence(context)

  /** Forgets the licence, as a "removed" check-in does. */
  fun clearLicence(context: Context) {
    context.getSharedPreferences("account", Context.MODE_PRIVATE).edit { clear() }
  }

  // Shop and relay origins; the system property flexpdf.server (a base URL) takes their place.
  private val ORIGINS = listOf(SHOP, "https://app.example")

  /** POSTs body and reads the JSON reply (also from an HTTP error). Blocking; network failures are IOExceptions. */
  @Throws(IOException::class)
  fun http(url: String, contentType: String, headers: Map<String, String>, body: ByteArray): JSONObject {
    val server = System.getProperty("flexpdf.server")?.trimEnd('/')
    val origin = ORIGINS.firstOrNull { url.startsWith(it) }
    val target = if (!server.isNullOrBlank() && origin != null) server + url.substring(origin.length) else url
    val conn = URL(target).openConnection() as HttpURLConnection
    try {
      conn.requestMethod = "POST"
      conn.connectTimeout = 15_000
      conn.readTimeout = 30_000
      conn.doOutput = true
      conn.setRequestProperty("Content-Type", contentType)
      for ((k, v) in headers) conn.setRequestProperty(k, v)
      conn.setFixedLengthStreamingMode(body.size)
      conn.outputStream.use { it.write(body) }
      val status = conn.responseCode
      val text = (if (status >= 400) conn.errorStream else conn.inputStream)
          ?.use { String(it.readBytes(), Charsets.UTF_8) }
          ?: throw IOException("HTTP $status without a reply")
      return try {
        JSONObject(text)
      } catch (e: JSONException) {
        throw IOException("HTTP $status: the reply isn't JSON")
      }
    } finally {
      conn.disconnect()
    }
  }

  // Continuation-passing bridges for the coroutine classes (SetupCoroutine,
  // SigningApprovalTask): each returns the value or COROUTINE_SUSPENDED.
  fun fetchId(request: SetupRequest, cont: Continuation<Any?>): Any? =
      suspend { signInWithGoogle(request) as Any? }.startCoroutineUninterceptedOrReturn(cont)

  fun answerAsk(context: Context, ask: ApprovalAsk, approve: Boolean, minutes: Int, cont: Continuation<Any?>): Any? =
      suspend { answerRequest(context, ask, approve, minutes) as Any? }.startCoroutineUninterceptedOrReturn(cont)

  fun fetchAsks(context: Context, cont: Continuation<Any?>): Any? =
      suspend { fetchPendingAsks(context) as Any? }.startCoroutineUninterceptedOrReturn(cont)

}
