// Stand-in for the ML Kit document scanner client (play-services-mlkit-document-scanner): options,
// client, start Task and result. The scanning itself is a device: the start intent is an
// IntentSender for ACTION_SCAN, which the host (a test, or the start command) answers with
// GmsDocumentScanningResult.toResultIntent(pdfUri, pageCount) as the scanner activity would.
package com.google.mlkit.vision.documentscanner

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import unnamed.Task
import unnamed.TaskImpl

class GmsDocumentScannerOptions private constructor(
    @JvmField val scannerMode: Int,
    @JvmField val galleryImportAllowed: Boolean,
    @JvmField val pageLimit: Int,
    @JvmField val resultFormats: IntArray
) {
    class Builder {
        private var mode = SCANNER_MODE_FULL
        private var gallery = false
        private var limit = 0
        private var formats = intArrayOf(RESULT_FORMAT_JPEG)
        fun setScannerMode(mode: Int) = apply { this.mode = mode }
        fun setGalleryImportAllowed(allowed: Boolean) = apply { gallery = allowed }
        fun setPageLimit(limit: Int) = apply {
            require(limit > 0) { "Page limit must be positive" }
            this.limit = limit
        }
        fun setResultFormats(format: Int, vararg more: Int) = apply { formats = intArrayOf(format, *more) }
        fun build() = GmsDocumentScannerOptions(mode, gallery, limit, formats)
    }

    companion object {
        const val SCANNER_MODE_FULL = 1
        const val RESULT_FORMAT_JPEG = 101
    }
}

class GmsDocumentScanner internal constructor(private val options: GmsDocumentScannerOptions) {
    /** The scanner activity's start intent, as a Task of IntentSender (already complete). */
    fun getStartScanIntent(activity: Activity): Task {
        GmsDocumentScanning.startError?.let { return TaskImpl.failed(it) }
        val intent = Intent(GmsDocumentScanning.ACTION_SCAN)
            .setPackage(activity.packageName)
            .putExtra(GmsDocumentScanning.EXTRA_MODE, options.scannerMode)
            .putExtra(GmsDocumentScanning.EXTRA_GALLERY, options.galleryImportAllowed)
            .putExtra(GmsDocumentScanning.EXTRA_PAGE_LIMIT, options.pageLimit)
            .putExtra(GmsDocumentScanning.EXTRA_FORMATS, options.resultFormats)
        val pending = PendingIntent.getActivity(activity, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        return TaskImpl.succeeded(pending.intentSender)
    }
}

object GmsDocumentScanning {
    /** Action of the scanner "device" the start IntentSender points at. */
    const val ACTION_SCAN = "com.google.mlkit.vision.documentscanner.SCAN"
    const val EXTRA_MODE = "scanner_mode"
    const val EXTRA_GALLERY = "gallery_import"
    const val EXTRA_PAGE_LIMIT = "page_limit"
    const val EXTRA_FORMATS = "result_formats"

    /** Host hook: when set, getStartScanIntent's Task fails with it (no scanner on the device). */
    @JvmField @Volatile var startError: Exception? = null

    @JvmStatic fun getClient(options: GmsDocumentScannerOptions) = GmsDocumentScanner(options)
}

class GmsDocumentScanningResult private constructor(private val pdf: Pdf?) {
    class Pdf(private val uri: Uri, private val pageCount: Int) {
        fun getUri() = uri
        fun getPageCount() = pageCount
    }

    fun getPdf(): Pdf? = pdf

    companion object {
        const val EXTRA_PDF_URI = "pdf_uri"
        const val EXTRA_PDF_PAGES = "pdf_page_count"

        /** Reads the scanner activity's result intent; null when it carries no result. */
        @JvmStatic fun fromActivityResultIntent(data: Intent?): GmsDocumentScanningResult? {
            val uri = data?.getParcelableExtra<Uri>(EXTRA_PDF_URI) ?: return null
            val count = data.getIntExtra(EXTRA_PDF_PAGES, 0)
            return GmsDocumentScanningResult(Pdf(uri, count))
        }

        /** Host side: the result intent the scanner activity returns for a PDF of pageCount pages. */
        @JvmStatic fun toResultIntent(pdfUri: Uri, pageCount: Int): Intent =
            Intent().putExtra(EXTRA_PDF_URI, pdfUri).putExtra(EXTRA_PDF_PAGES, pageCount)
    }
}
