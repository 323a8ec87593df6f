// Stands in for the Android key store's JCA provider "AndroidKeyStore": EC P-256 keys by alias, in memory.
package unnamed

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.StrongBoxUnavailableException
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration

/**
 * The host installs it before the app runs: `AndroidKeyStoreStandIn.install()`. A device without
 * StrongBox is modelled: asking for a StrongBox key throws StrongBoxUnavailableException.
 */
class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "In-memory stand-in for the Android key store") {
  init {
    putService(object : Service(this, "KeyStore", "AndroidKeyStore", KeyStoreSpiImpl::class.java.name, null, null) {
      override fun newInstance(param: Any?): Any = KeyStoreSpiImpl()
    })
    putService(object : Service(this, "KeyPairGenerator", "EC", GeneratorSpi::class.java.name, null, null) {
      override fun newInstance(param: Any?): Any = GeneratorSpi()
    })
  }

  private class Entry(val pair: KeyPair, val created: Date)

  private class GeneratorSpi : KeyPairGeneratorSpi() {
    private var alias: String? = null

    override fun initialize(keysize: Int, random: SecureRandom?) {
      throw InvalidAlgorithmParameterException("A KeyGenParameterSpec is needed")
    }

    /**
     * Reads only the alias, curve and StrongBox flag: only P-256 is accepted, and purposes,
     * digests and authentication rules, which the Android key store enforces, are ignored.
     */
    override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
      if (params !is KeyGenParameterSpec) throw InvalidAlgorithmParameterException("A KeyGenParameterSpec is needed")
      val curve = (params.algorithmParameterSpec as? ECGenParameterSpec)?.name ?: "secp256r1"
      if (curve != "secp256r1" && curve != "prime256v1" && curve != "P-256") {
        throw InvalidAlgorithmParameterException("Only P-256 here: $curve")
      }
      if (params.isStrongBoxBacked) throw StrongBoxUnavailableException()
      alias = params.keystoreAlias
    }

    override fun generateKeyPair(): KeyPair {
      val a = alias ?: throw IllegalStateException("Not initialised")
      val jdk = Security.getProviders().first { it !is AndroidKeyStoreStandIn && it.getService("KeyPairGenerator", "EC") != null }
      val gen = KeyPairGenerator.getInstance("EC", jdk)
      gen.initialize(ECGenParameterSpec("secp256r1"))
      val pair = gen.generateKeyPair()
      keys[a] = Entry(pair, Date())
      return pair
    }
  }

  private class KeyStoreSpiImpl : KeyStoreSpi() {
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
    /**
     * A software key with readable material, unlike the Android key store's, whose getEncoded
     * gives null.
     */
    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]?.pair?.private
    /**
     * Null for every alias, where the Android key store gives each generated pair a self-signed
     * certificate.
     */
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCreationDate(alias: String): Date? = keys[alias]?.created
    override fun engineSetKeyEntry(alias: String, key: Key?, password: CharArray?, chain: Array<out Certificate>?) =
        throw UnsupportedOperationException("Keys are made with KeyPairGenerator")
    override fun engineSetKeyEntry(alias: String, key: ByteArray?, chain: Array<out Certificate>?) =
        throw UnsupportedOperationException("Keys are made with KeyPairGenerator")
    override fun engineSetCertificateEntry(alias: String, cert: Certificate?) = throw UnsupportedOperationException()
    override fun engineDeleteEntry(alias: String) {
      keys.remove(alias)
    }
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
    override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
    override fun engineSize(): Int = keys.size
    override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
    override fun engineIsCertificateEntry(alias: String): Boolean = false
    override fun engineGetCertificateAlias(cert: Certificate?): String? = null
  }

  companion object {
    /**
     * In memory only, so entries vanish with the process; the Android key store keeps them across
     * runs.
     */
    private val keys = java.util.concurrent.ConcurrentHashMap<String, Entry>()

    /** Puts a fresh provider last in the list (as Android does), replacing an earlier one. */
    @JvmStatic
    fun install() {
      Security.removeProvider("AndroidKeyStore")
      Security.addProvider(AndroidKeyStoreStandIn())
    }
  }
}
