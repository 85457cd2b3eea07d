/*
 * Copies one MMS part's content from the content provider into the attachments directory and
 * returns a path naming the copy. The file name comes from the part's cl column when it is not
 * blank. Otherwise it is the part id plus an extension for the ct type. Otherwise it is
 * messageId_partId.
 */
package unnamed

import android.database.Cursor
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

suspend fun saveMmsPart(partId: Long, messageId: Long): String {
    if (!SmsState.ATTACHMENTS_DIR.exists()) {
        SmsState.ATTACHMENTS_DIR.mkdirs()
    }
    val partUri = Uri.parse("content://mms/part/${partId}")
    val cursor: Cursor? = SmsState.getResolver().query(
        Uri.parse("content://mms/${messageId}/part"),
        arrayOf("_id", "cl", "ct"),
        "_id = ?",
        arrayOf(partId.toString()),
        null
    )
    var fileName = "${messageId}_${partId}"
    cursor?.use {
        if (it.moveToFirst()) {
            val clValue = it.getString(it.getColumnIndex("cl"))
            val ctValue = it.getString(it.getColumnIndex("ct"))
            // For message 5 and part 9 with a blank cl and a non-null ct, the name becomes 5_9.
            // followed by whatever extensionFor returns for that type.
            fileName = when {
                !clValue.isNullOrBlank() -> "${messageId}_${clValue}"
                ctValue != null -> "${messageId}_${partId}.${SmsState.extensionFor(ctValue)}"
                else -> fileName
            }
        }
    }
    // Only letters, digits, '.', '_' and '-' are kept in the local file name.
    val localFileName = Regex("[^a-zA-Z0-9._-]").replace(fileName, "_")
    val outputFile = File(SmsState.ATTACHMENTS_DIR, localFileName)
    // A null input stream throws before the output file is opened, so no empty file is created in
    // that case.
    SmsState.getResolver().openInputStream(partUri).use { inputStream ->
        if (inputStream == null) {
            throw IllegalStateException("Cannot open MMS part: $partId")
        }
        FileOutputStream(outputFile).use { output ->
            inputStream.copyTo(output)
        }
    }
    // The returned path joins the literal directory string with the sanitized name. It is not
    // built from ATTACHMENTS_DIR's own path.
    return "/tmp/sms_attachments/${localFileName}"
}
