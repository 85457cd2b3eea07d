/*
 * Wraps account work in suspend functions that run it on Dispatchers.IO. It also offers two
 * blocking helpers for accounts.json and the accounts directory under one fixed directory: one
 * resets them and the other reads the first entry of the array. Both helpers swallow every
 * exception, so a failure shows up only as no effect or a null result.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.io.File

object AccountStore {

    suspend fun fetchAccounts(): Result<QrCodeInfo> {
        return withContext(Dispatchers.IO) { AccountsLoadTask().run() }
    }

    suspend fun fetchAccountsUsing(credentials: LoginResponse): Result<String> {
        return withContext(Dispatchers.IO) { credentials.saveCredentials() }
    }

    suspend fun fetchAccountsFor(s: String): Result<LoginResponse> {
        return withContext(Dispatchers.IO) { QrStatusContinuation(s).run() }
    }

    @JvmStatic
    fun clearAccountFiles() {
        // accounts.json is overwritten with an empty JSON array rather than deleted, so
        // readFirstAccount then sees zero entries and returns null. A file that does not exist is
        // not created.
        try {
            val file = File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw/openclaw-weixin", "accounts.json")
            if (file.exists()) {
                val emptyList = JSONArray().toString()
                file.writeText(emptyList)
            }
            val file2 = File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw/openclaw-weixin", "accounts")
            if (file2.exists() && file2.isDirectory) {
                val listFiles = file2.listFiles()
                if (listFiles != null) {
                    // Only direct entries are deleted and each delete() result is ignored, so a
                    // non-empty subdirectory survives.
                    for (file3 in listFiles) {
                        file3.delete()
                    }
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }

    @JvmStatic
    fun readFirstAccount(): String? {
        try {
            val file = File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw/openclaw-weixin", "accounts.json")
            if (file.exists()) {
                val jSONArray = JSONArray(file.readText(Charsets.UTF_8))
                if (jSONArray.length() > 0) {
                    return jSONArray.getString(0)
                }
            }
        } catch (e: Exception) {
            e.message
        }
        return null
    }
}
