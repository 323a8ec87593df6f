// Stands in for androidx.credentials (Credential Manager): the members LicenceClient calls.
package androidx.credentials

import android.app.Activity
import android.content.Context
import android.os.Bundle
import unnamed.ModeHandler

abstract class CredentialOption(@JvmField val type: String, @JvmField val requestData: Bundle)

abstract class Credential(val type: String, val data: Bundle)

class CustomCredential(type: String, data: Bundle) : Credential(type, data)

class GetCredentialResponse(val credential: Credential)

class GetCredentialRequest(@JvmField val credentialOptions: List<CredentialOption>) {
  class Builder {
    private val options = ArrayList<CredentialOption>()
    fun addCredentialOption(option: CredentialOption): Builder = apply { options.add(option) }
    fun build(): GetCredentialRequest = GetCredentialRequest(options.toList())
  }
}

/**
 * getCredential casts its context to Activity, so any other Context throws ClassCastException; the
 * library takes any Context.
 */
class CredentialManager private constructor(private val context: Context) {
  /** Runs through ModeHandler.getCredential, which picks the provider. */
  suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse =
      ModeHandler.getCredential(ModeHandler.DEFAULT_MODE, context as Activity, request) as GetCredentialResponse

  companion object {
    @JvmStatic fun create(context: Context): CredentialManager = CredentialManager(context)
  }
}
