/*
 * Runs on the IO dispatcher, stores a login response's token as a per-account JSON file and
 * records the account id in an accounts.json index. It first deletes every entry of the accounts
 * directory and resets an existing index to an empty array. It then writes the account file,
 * tightens its permissions and appends the id to the index. Any exception is reported and returned
 * as a failed Result, and success carries the account id.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

suspend fun LoginResponse.saveCredentials(): Result<String> {
  return withContext(Dispatchers.IO) {
    try {
      if (this@saveCredentials.token == null) {
        return@withContext Result.failure(Exception("Missing bot_token"))
      }
      if (this@saveCredentials.botId == null) {
        return@withContext Result.failure(Exception("Missing ilink_bot_id"))
      }

      val accountId = this@saveCredentials.botId!!.replace("@", "-").replace(".", "-")
      
      // Clean up and recreate accounts list to store ONLY the current user
      val accountsDir = File(
        "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw/openclaw-weixin", "accounts")
      if (accountsDir.exists() && accountsDir.isDirectory()) {
        accountsDir.listFiles()?.forEach { it.delete() }
      }
      
      // Clean up accounts.json as well
      val rootAccountsFile = File(
        "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw/openclaw-weixin", "accounts.json")
      if (rootAccountsFile.exists()) {
        rootAccountsFile.writeText(JSONArray().toString())
      }

      val accountDir = File(
        "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw/openclaw-weixin", "accounts")
      accountDir.mkdirs()

      val accountFile = File(accountDir, "$accountId.json")
      // Existing keys are kept and the four fields below overwrite theirs. After the cleanup
      // above, the file is normally absent, which gives an empty object.
      val json = if (accountFile.exists()) {
        JSONObject(accountFile.readText(Charsets.UTF_8))
      } else {
        JSONObject()
      }

      // Formats the save time in UTC with milliseconds and a literal Z suffix.
      val iso8601 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
      iso8601.timeZone = TimeZone.getTimeZone("UTC")

      json.put("token", this@saveCredentials.token)
      json.put("savedAt", iso8601.format(Date()))
      val baseUrl = this@saveCredentials.baseUrl
      json.put("baseUrl", baseUrl ?: ChannelHosts.weixin)
      val userId = this@saveCredentials.userId
      json.put("userId", userId ?: "")

      accountFile.writeText(json.toString(2))

      // Restrict the credentials file to the owner.
      accountFile.setReadable(false, false)
      accountFile.setReadable(true, true)

      accountFile.setWritable(false, false)
      accountFile.setWritable(true, true)

      val indexFile = File(
          "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw/openclaw-weixin", "accounts.json")

      val ids =
          if (indexFile.exists()) {
            JSONArray(indexFile.readText(Charsets.UTF_8))
          } else {
            JSONArray()
          }

      // The id is appended, and the index rewritten, only when the id is absent, so an id never
      // appears twice.
      val existing = (0 until ids.length()).map { ids.getString(it) }
      if (!existing.contains(accountId)) {
        ids.put(accountId)
        indexFile.writeText(ids.toString(2))
      }

      Result.success(accountId)
    } catch (e: Exception) {
      ErrorReporter.report("WeixinQrLogin", e, "save_credentials")
      Result.failure(e)
    }
  }
}
