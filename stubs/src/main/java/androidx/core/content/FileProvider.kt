// Stands in for androidx.core.content.FileProvider (paths read from the provider's res/xml meta-data) and
// androidx.core.content's SharedPreferences.edit { } extension; the real ones come only as AARs.
package androidx.core.content

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import org.xmlpull.v1.XmlPullParser
import unnamed.SimplePathStrategy
import java.io.File

inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.action()
    if (commit) editor.commit() else editor.apply()
}

/** Serves the files under the roots of its res/xml paths as content:// URIs, read-only. */
open class FileProvider : ContentProvider() {
    private var paths: SimplePathStrategy? = null

    override fun onCreate(): Boolean = true

    /**
     * Skips the library's checks, which throw SecurityException when the provider is exported or
     * does not grant URI permissions.
     */
    override fun attachInfo(context: Context, info: ProviderInfo) {
        super.attachInfo(context, info)
        val authority = info.authority.split(';')[0]
        paths = getPathStrategy(0, context, authority)
    }

    private fun fileFor(uri: Uri): File = (paths ?: getPathStrategy(0, context!!, uri.authority ?: "")).getFileForUri(uri)

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor {
        val file = fileFor(uri)
        val cols = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        val names = ArrayList<String>()
        val values = ArrayList<Any?>()
        for (c in cols) {
            when (c) {
                OpenableColumns.DISPLAY_NAME -> { names += c; values += file.name }
                OpenableColumns.SIZE -> { names += c; values += file.length() }
            }
        }
        return MatrixCursor(names.toTypedArray(), 1).apply { addRow(values.toTypedArray()) }
    }

    override fun getType(uri: Uri): String {
        val ext = fileFor(uri).name.substringAfterLast('.', "").lowercase()
        // For a pdf extension the map does not know, this gives application/pdf where the library
        // gives application/octet-stream.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            ?: if (ext == "pdf") "application/pdf" else "application/octet-stream"
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // The library also opens files for writing ("w", "rw" and the like); here any mode but "r"
        // throws.
        if (mode != "r") throw SecurityException("Only read access is served")
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException("No external inserts")
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("No external updates")
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = if (fileFor(uri).delete()) 1 else 0

    companion object {
        /**
         * getPathStrategy: the roots the provider of [authority] declares (resource 0 = from its
         * meta-data), read each time: the host may give each run its own data folders.
         */
        @JvmStatic fun getPathStrategy(resourceId: Int, context: Context, authority: String): SimplePathStrategy =
            parsePaths(context, authority, resourceId)

        /** removeTrailingSlash. */
        @JvmStatic fun removeTrailingSlash(path: String): String = if (path.isNotEmpty() && path.endsWith("/")) path.substring(0, path.length - 1) else path

        private fun parsePaths(context: Context, authority: String, resourceId: Int): SimplePathStrategy {
            val strategy = SimplePathStrategy(authority)
            val parser: XmlPullParser = when {
                resourceId != 0 -> context.resources.getXml(resourceId)
                else -> {
                    // Falls back to an xml resource named file_paths when the meta-data is
                    // missing, where the library throws at once.
                    val info = context.packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                    info?.loadXmlMetaData(context.packageManager, "android.support.FILE_PROVIDER_PATHS")
                        ?: context.resources.getIdentifier("file_paths", "xml", context.packageName).takeIf { it != 0 }
                            ?.let { context.resources.getXml(it) }
                        ?: throw IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data")
                }
            }
            while (true) {
                val type = parser.next()
                if (type == XmlPullParser.END_DOCUMENT) break
                if (type != XmlPullParser.START_TAG) continue
                // A root tag without a name is skipped here, where the library throws
                // IllegalArgumentException.
                val name = parser.getAttributeValue(null, "name") ?: continue
                val path = parser.getAttributeValue(null, "path") ?: ""
                val base: File? = when (parser.name) {
                    "root-path" -> File("/")
                    "files-path" -> context.filesDir
                    "cache-path" -> context.cacheDir
                    "external-path" -> Environment.getExternalStorageDirectory()
                    "external-files-path" -> context.getExternalFilesDir(null)
                    "external-cache-path" -> context.externalCacheDir
                    else -> null
                }
                if (base != null) strategy.addRoot(name, File(base, path))
            }
            return strategy
        }
    }
}
