// Stands in for androidx.core's FileProvider.SimplePathStrategy (the roots a FileProvider serves).
package unnamed

import java.io.File

class SimplePathStrategy(@JvmField val authority: String) {
    /** root name -> canonical folder, in the order of res/xml/file_paths.xml. */
    @JvmField val roots: HashMap<String, File> = LinkedHashMap()

    fun addRoot(name: String, root: File) {
        require(name.isNotEmpty()) { "Name must not be empty" }
        roots[name] = root.canonicalFile
    }

    /** content://authority/<root>/<path> -> the file, only inside that root. */
    fun getFileForUri(uri: android.net.Uri): File {
        val segments = uri.encodedPath?.trimStart('/') ?: ""
        val name = android.net.Uri.decode(segments.substringBefore('/'))
        val rest = android.net.Uri.decode(segments.substringAfter('/', ""))
        val root = roots[name] ?: throw IllegalArgumentException("Unable to find configured root for $uri")
        val file = File(root, rest).canonicalFile
        if (!file.path.startsWith(root.path + "/")) throw SecurityException("Resolved path jumped beyond configured root")
        return file
    }
}
