// Stands in for the Google ID library (googleid): the sign-in option and the ID token credential.
package com.google.android.libraries.identity.googleid

import android.os.Bundle
import androidx.credentials.CredentialOption

class GetGoogleIdOption private constructor(val serverClientId: String, val filterByAuthorizedAccounts: Boolean) :
    CredentialOption(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL,
        Bundle().apply { putString("serverClientId", serverClientId) }) {
  class Builder {
    private var serverClientId = ""
    private var filter = true
    fun setServerClientId(id: String): Builder = apply { serverClientId = id }
    fun setFilterByAuthorizedAccounts(filter: Boolean): Builder = apply { this.filter = filter }
    fun build(): GetGoogleIdOption = GetGoogleIdOption(serverClientId, filter)
  }
}

/**
 * Unlike the library's, it does not extend CustomCredential, and createFrom throws
 * IllegalArgumentException on a missing token where the library throws
 * GoogleIdTokenParsingException.
 */
class GoogleIdTokenCredential(val id: String, val idToken: String, val displayName: String?) {
  companion object {
    const val TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
    const val BUNDLE_KEY_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID"
    const val BUNDLE_KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN"
    const val BUNDLE_KEY_DISPLAY_NAME = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME"

    @JvmStatic
    fun createFrom(data: Bundle): GoogleIdTokenCredential = GoogleIdTokenCredential(
        data.getString(BUNDLE_KEY_ID).orEmpty(),
        data.getString(BUNDLE_KEY_ID_TOKEN) ?: throw IllegalArgumentException("no ID token in the credential"),
        data.getString(BUNDLE_KEY_DISPLAY_NAME))

    @JvmStatic
    fun toBundle(id: String, idToken: String, displayName: String?): Bundle = Bundle().apply {
      putString(BUNDLE_KEY_ID, id)
      putString(BUNDLE_KEY_ID_TOKEN, idToken)
      putString(BUNDLE_KEY_DISPLAY_NAME, displayName)
    }
  }
}
