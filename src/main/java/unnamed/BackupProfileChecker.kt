/*
 * Reports whether an encrypted backup behind a Uri holds at least one auth profile with a
 * non-blank "key". The Uri is copied to a temp file, decrypted into a timestamped tar.gz under the
 * app's tmp directory, and its auth-profiles JSON is read. A missing step, an empty "profiles"
 * object or any exception yields false.
 */
package unnamed

import android.net.Uri
import com.garnolio.kimiclaw.openclaw.BackupCrypto
import java.io.File
import org.json.JSONObject

object BackupProfileChecker {
    suspend fun check(uri: Uri): Boolean {
        var tempInput: File? = null
        var tempDec: File? = null
        return try {
            val input = BackupManager.copyUriToTempFile(uri) ?: return false
            tempInput = input
            val dec = File(File("/data/data/com.garnolio.kimiclaw/files/usr/tmp"), "openclaw-apicheck-${System.currentTimeMillis()}.tar.gz")
            tempDec = dec
            if (!BackupCrypto.decryptFile(input, dec)) return false
            val json = BackupManager.readAuthProfiles(dec.absolutePath) ?: return false
            val profiles = (JSONObject(json).optJSONObject("profiles")) ?: return false
            if (profiles.length() == 0) return false
            val it = profiles.keys()
            while (it.hasNext()) {
                val p = profiles.optJSONObject(it.next())
                if (p?.optString("key", "")?.isNotBlank() == true) return true
            }
            false
        } catch (e: Exception) {
            e.message; false
        } finally {
            // Runs on every exit path, including the early returns, so whichever temp files were
            // created are removed.
            tempInput?.delete(); tempDec?.delete()
        }
    }
}
