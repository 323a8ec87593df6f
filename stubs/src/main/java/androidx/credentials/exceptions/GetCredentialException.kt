// Stands in for androidx.credentials.exceptions: the GetCredential exceptions.
package androidx.credentials.exceptions

/**
 * Open here, where the library's class is abstract.
 */
open class GetCredentialException(val type: String, val errorMessage: CharSequence? = null) :
    Exception(errorMessage?.toString())

class GetCredentialCancellationException(errorMessage: CharSequence? = null) :
    GetCredentialException(TYPE, errorMessage) {
  companion object {
    const val TYPE = "android.credentials.GetCredentialException.TYPE_USER_CANCELED"
  }
}
