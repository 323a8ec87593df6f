// Stands in for the vendor's shop (https://vendor.example) and relay (https://app.example) on the loopback address.
package unnamed

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * The shop's licence endpoints always refuse (a licence server's stand-in must). Its link endpoints
 * work: they read the stand-in Google ID token, keep each phone's public key and verify every signed
 * proof with it. The relay lists the PCs it is given and keeps what is sent.
 *
 * `StandInServer.start()` listens on a free port of 127.0.0.1 and sets the system property
 * flexpdf.server to [url], so LicenceClient.http talks to it.
 */
class StandInServer private constructor(private val server: HttpServer) {
  /** The base URL, such as http://127.0.0.1:PORT (the loopback address, port chosen by the system). */
  val url: String = server.address.let { a ->
    val host = a.address.hostAddress
    "http://" + (if (a.address is Inet6Address) "[$host]" else host) + ":" + a.port
  }

  class Pc(@JvmField val id: String, @JvmField val name: String, @JvmField val model: String, @JvmField val lastSeen: String)
  class Received(@JvmField val kind: String, @JvmField val name: String, @JvmField val to: String?,
                 @JvmField val contentType: String?, @JvmField val bytes: ByteArray, @JvmField val licence: String?)
  class Answer(@JvmField val askId: String, @JvmField val approve: Boolean, @JvmField val number: Int)
  private class Phone(val id: String, val email: String, val key: PublicKey)
  private class Ask(val id: String, val app: String, val action: String, val where: String, val expiresAt: Long, val choices: List<Int>)

  private val pcs = CopyOnWriteArrayList<Pc>()
  private val licences = CopyOnWriteArrayList<String>()
  private val phones = LinkedHashMap<String, Phone>()
  private val asks = LinkedHashMap<String, Ask>()
  private val recoveryCodes = HashMap<String, MutableList<String>>()
  private val emailCodes = HashMap<String, String>()
  private val random = SecureRandom()
  private var askCount = 0

  /** Everything the relay was sent, in order. */
  @JvmField val received: MutableList<Received> = CopyOnWriteArrayList()
  /** Every answer a phone gave, in order. */
  @JvmField val answers: MutableList<Answer> = CopyOnWriteArrayList()
  /** When true, even an account's first phone must give an emailed or recovery code. */
  @JvmField @Volatile var requireCode = false

  /** A PC the relay lists. */
  fun addPc(id: String, name: String, model: String = "", lastSeen: String = ""): StandInServer = apply { pcs.add(Pc(id, name, model, lastSeen)) }

  /** A licence the relay accepts (the app only has one if a test stored it). */
  fun acceptLicence(licence: String): StandInServer = apply { licences.add(licence) }

  /** An approval request for the linked phones; returns its id. */
  @JvmOverloads
  fun addAsk(app: String, action: String, where: String, expiresInSeconds: Int = 120, choices: List<Int> = listOf(5, 15, 60)): String =
      synchronized(this) {
        val id = "ask-" + (++askCount)
        asks[id] = Ask(id, app, action, where, System.currentTimeMillis() + expiresInSeconds * 1000L, choices)
        id
      }

  /** The last code emailed to the address, or null. */
  fun emailCode(email: String): String? = synchronized(this) { emailCodes[email.lowercase()] }

  /** The recovery codes still unused for the address. */
  fun recoveryCodes(email: String): List<String> = synchronized(this) { recoveryCodes[email.lowercase()]?.toList() ?: emptyList() }

  /** How many phones are linked. */
  fun phoneCount(): Int = synchronized(this) { phones.size }

  fun stop() {
    server.stop(0)
    if (System.getProperty("flexpdf.server") == url) System.clearProperty("flexpdf.server")
  }

  private fun handle(ex: HttpExchange) {
    val reply = try {
      val body = ex.requestBody.readBytes()
      val path = ex.requestURI.path
      synchronized(this) {
        when {
          path.startsWith("/shop/api/relay/") -> relay(path.removePrefix("/shop/api/relay/"), ex, body)
          else -> shop(path, JSONObject(if (body.isEmpty()) "{}" else String(body, Charsets.UTF_8)))
        }
      }
    } catch (e: Exception) {
      fail("bad_request", "The request couldn't be read: ${e.message}")
    }
    val bytes = reply.toString().toByteArray()
    ex.responseHeaders.add("Content-Type", "application/json")
    ex.sendResponseHeaders(200, bytes.size.toLong())
    ex.responseBody.use { it.write(bytes) }
  }

  private fun ok() = JSONObject().put("ok", true)
  private fun fail(code: String, message: String) = JSONObject().put("ok", false).put("code", code).put("message", message)

  private fun shop(path: String, r: JSONObject): JSONObject = when (path) {
    "/shop/api/licence/activate" ->
      fail("no_licence", "This account has no PDF Pro licence.")
          .put("extra", JSONObject().apply { account(r.optString("idToken"))?.let { put("email", it.optString("email")) } })
    "/shop/api/licence/checkin" -> ok().put("status", "removed")
    "/shop/api/licence/release" -> fail("no_licence", "This licence isn't known here.")
    "/shop/api/link/email-code" -> {
      val acc = account(r.optString("idToken"))
      if (acc == null) fail("google", "The Google sign-in couldn't be checked.") else {
        val email = acc.getString("email").lowercase()
        emailCodes[email] = (100000 + random.nextInt(900000)).toString()
        ok().put("email", email)
      }
    }
    "/shop/api/link/enrol" -> enrol(r)
    "/shop/api/link/pending", "/shop/api/link/answer", "/shop/api/link/remove" -> signed(path.substringAfterLast('/'), r)
    else -> fail("not_found", "No such endpoint.")
  }

  private fun enrol(r: JSONObject): JSONObject {
    val acc = account(r.optString("idToken")) ?: return fail("google", "The Google sign-in couldn't be checked.")
    val email = acc.getString("email").lowercase()
    val publicKeyText = r.optString("publicKey")
    val time = r.optLong("time")
    val key = try {
      KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyText)))
    } catch (e: Exception) {
      return fail("bad_key", "The phone's key couldn't be read.")
    }
    checkProof(key, "vendor-link\nenrol\n-\n$time\n$publicKeyText", time, r.optString("proof"))?.let { return it }
    val hasPhone = phones.values.any { it.email == email }
    if (hasPhone || requireCode) {
      val code = r.optString("code").trim()
      val emailCode = r.optString("emailCode").trim()
      val recovery = recoveryCodes[email]
      val passed = (code.isNotEmpty() && recovery?.remove(code) == true) ||
          (emailCode.isNotEmpty() && emailCodes[email] == emailCode)
      if (!passed) {
        if (code.isNotEmpty() || emailCode.isNotEmpty()) return fail("bad_code", "That code didn't work.")
        return fail("verify_needed", "A code is needed to link this phone.")
            .put("email", email).put("emailSent", false).put("firstPhone", !hasPhone).put("hasPhone", hasPhone)
      }
      emailCodes.remove(email)
    }
    val phoneId = "phone-" + (phones.size + 1) + "-" + Integer.toHexString(random.nextInt())
    phones[phoneId] = Phone(phoneId, email, key)
    val reply = ok().put("phoneId", phoneId).put("email", email).put("activeAt", "")
    if (!recoveryCodes.containsKey(email)) {
      val codes = MutableList(4) { (10000000 + random.nextInt(90000000)).toString() }
      recoveryCodes[email] = codes.toMutableList()
      reply.put("recoveryCodes", JSONArray(codes))
    }
    return reply
  }

  private fun signed(path: String, r: JSONObject): JSONObject {
    val phone = phones[r.optString("phoneId")] ?: return fail("unlinked", "This phone isn't linked any more.")
    val time = r.optLong("time")
    val challenge = if (path == "answer") {
      "${r.optString("ask")}\n${if (r.optBoolean("approve")) "approve" else "deny"}\n${r.optInt("number")}"
    } else ""
    checkProof(phone.key, "vendor-link\n$path\n${phone.id}\n$time\n$challenge", time, r.optString("proof"))?.let { return it }
    val now = System.currentTimeMillis()
    asks.values.removeAll { it.expiresAt <= now }
    return when (path) {
      "pending" -> ok().put("activeAt", "").put("asks", JSONArray(asks.values.map {
        JSONObject().put("id", it.id).put("app", it.app).put("action", it.action).put("where", it.where)
            .put("expiresIn", (it.expiresAt - now) / 1000).put("choices", JSONArray(it.choices))
      }))
      "answer" -> {
        val ask = asks[r.optString("ask")] ?: return fail("gone", "That request has expired.")
        val approve = r.optBoolean("approve")
        val number = r.optInt("number")
        if (approve && number !in ask.choices) return fail("bad_number", "That choice isn't offered.")
        asks.remove(ask.id)
        answers.add(Answer(ask.id, approve, number))
        ok().put("status", if (approve) "approved" else "denied")
      }
      else -> {
        phones.remove(phone.id)
        ok()
      }
    }
  }

  private fun checkProof(key: PublicKey, message: String, time: Long, proof: String): JSONObject? {
    if (Math.abs(System.currentTimeMillis() / 1000 - time) > 300) return fail("bad_time", "The phone's clock is off.")
    val valid = try {
      Signature.getInstance("SHA256withECDSA").run {
        initVerify(key)
        update(message.toByteArray())
        verify(Base64.getDecoder().decode(proof))
      }
    } catch (e: Exception) {
      false
    }
    return if (valid) null else fail("bad_proof", "The phone's signature didn't match.")
  }

  /** The claims of a stand-in Google ID token, or null when it isn't one or has expired. */
  private fun account(idToken: String): JSONObject? = try {
    val parts = idToken.split('.')
    // Only the middle, claims part of the token is Base64url-decoded and read. A real Google ID
    // token check also verifies Google's signature and that the aud claim names the app's client
    // ID. Neither is checked here. The issuer must also match the one string below exactly, while
    // Google's tokens may also carry the issuer written without the scheme.
    val claims = JSONObject(String(Base64.getUrlDecoder().decode(parts[1]), Charsets.UTF_8))
    if (claims.optString("iss") == "https://accounts.google.com" && claims.optString("email").isNotBlank() &&
        claims.optLong("exp") > System.currentTimeMillis() / 1000) claims else null
  } catch (e: Exception) {
    null
  }

  private fun relay(endpoint: String, ex: HttpExchange, body: ByteArray): JSONObject {
    val licence = ex.requestHeaders.getFirst("X-Licence")
    if (licence == null || licence !in licences) return fail("licence", "This licence isn't valid any more.")
    return when (endpoint) {
      "pcs" -> ok().put("pcs", JSONArray(pcs.map {
        JSONObject().put("id", it.id).put("name", it.name).put("model", it.model).put("lastSeen", it.lastSeen)
      }))
      "send" -> {
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
          URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val to = query["to"]
        when {
          pcs.isEmpty() -> fail("no_pc", "No PC is linked to this licence yet.")
          to != null && pcs.none { it.id == to } -> fail("no_pc", "That PC isn't linked any more.")
          else -> {
            received.add(Received(query["kind"].orEmpty(), query["name"].orEmpty(), to,
                ex.requestHeaders.getFirst("Content-Type"), body, licence))
            ok()
          }
        }
      }
      else -> fail("not_found", "No such endpoint.")
    }
  }

  companion object {
    /** Starts a server on a free port of 127.0.0.1 and points flexpdf.server at it. */
    @JvmStatic
    fun start(): StandInServer {
      val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
      val s = StandInServer(http)
      http.createContext("/") { s.handle(it) }
      http.start()
      System.setProperty("flexpdf.server", s.url)
      return s
    }

    /** Runs the server until the process ends and prints its address. */
    @JvmStatic
    fun main(args: Array<String>) {
      val s = start()
      println("flexpdf.server=" + s.url)
      Thread.currentThread().join()
    }
  }
}
