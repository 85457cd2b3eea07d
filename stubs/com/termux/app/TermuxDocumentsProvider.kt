package com.termux.app

import android.database.Cursor
import android.database.MatrixCursor
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract.Document
import android.provider.DocumentsContract.Root
import android.provider.DocumentsProvider
import android.webkit.MimeTypeMap
import java.io.File
import unnamed.ClawConfigStore

/**
 * Stand-in for the terminal side's documents provider, which the debug menu's "Open files" opens: one
 * root, `root_openclaw`, whose document is the OpenClaw folder of the Debian rootfs, served to the system
 * file manager. Document ids are the files' paths.
 */
class TermuxDocumentsProvider : DocumentsProvider() {
    private val openclawDir = ClawConfigStore.rootDir

    override fun onCreate() = true

    override fun queryRoots(projection: Array<String>?): Cursor =
        MatrixCursor(projection ?: arrayOf(Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS)).apply {
            newRow().add(Root.COLUMN_ROOT_ID, "root_openclaw").add(Root.COLUMN_DOCUMENT_ID, openclawDir.path)
                .add(Root.COLUMN_TITLE, "OpenClaw").add(Root.COLUMN_FLAGS, Root.FLAG_LOCAL_ONLY)
        }

    override fun queryDocument(documentId: String, projection: Array<String>?): Cursor =
        documents(projection).apply { addRow(this, File(documentId)) }

    override fun queryChildDocuments(parentDocumentId: String, projection: Array<String>?, sortOrder: String?): Cursor =
        documents(projection).apply { File(parentDocumentId).listFiles()?.forEach { addRow(this, it) } }

    override fun openDocument(documentId: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(documentId), ParcelFileDescriptor.parseMode(mode))

    private fun documents(projection: Array<String>?) = MatrixCursor(projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID,
        Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS))

    private fun addRow(cursor: MatrixCursor, file: File) {
        val mimeType = if (file.isDirectory) Document.MIME_TYPE_DIR
            else MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "application/octet-stream"
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, file.path).add(Document.COLUMN_DISPLAY_NAME, file.name)
            .add(Document.COLUMN_MIME_TYPE, mimeType).add(Document.COLUMN_SIZE, file.length())
            .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
            .add(Document.COLUMN_FLAGS, if (file.isDirectory) 0 else Document.FLAG_SUPPORTS_WRITE)
    }
}
