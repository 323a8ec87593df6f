// Stands in for kotlin-stdlib I/O helpers (closeFinally, ByteStreamsKt, FilesKt) reached under made-up names.
package unnamed

import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.io.OutputStream

object CloseUtils {
    @JvmStatic fun closeFinally(c: Closeable?, cause: Throwable?) {
        if (c == null) return
        if (cause == null) c.close() else try { c.close() } catch (t: Throwable) { cause.addSuppressed(t) }
    }
}

object AutoCloseUtils {
    @JvmStatic fun closeFinally(c: AutoCloseable?, cause: Throwable?) {
        if (c == null) return
        if (cause == null) c.close() else try { c.close() } catch (t: Throwable) { cause.addSuppressed(t) }
    }
}

object ResourceUtils {
    @JvmStatic fun closeFinally(c: AutoCloseable?, cause: Throwable?) = AutoCloseUtils.closeFinally(c, cause)
}

object StreamUtils {
    @JvmStatic fun copy(input: InputStream, output: OutputStream): Long = input.copyTo(output, 8192)
    @JvmStatic fun readBytes(input: InputStream): ByteArray = input.readBytes()
}

object FileUtils {
    @JvmStatic fun deleteRecursively(f: File): Boolean = f.deleteRecursively()
    @JvmStatic fun nameWithoutExtension(f: File): String = f.nameWithoutExtension
}

object r90 {
    @JvmStatic fun c(f: File): String = f.nameWithoutExtension
    @JvmStatic fun d(f: File): ByteArray = f.readBytes()
}
