package unnamed

import android.content.Context
import java.io.File

/** Copies files and folders the app ships in its assets onto the file system. */
object AssetCopier {
    /** Copies the asset [name] to [target]; false when the asset is missing or the copy fails. */
    fun copyAssetFile(context: Context, name: String, target: File): Boolean = try {
        target.parentFile?.mkdirs()
        context.assets.open(name).use { input -> target.outputStream().use { input.copyTo(it) } }
        true
    } catch (e: Exception) {
        e.message
        target.delete()
        false
    }

    /** Copies the asset folder [name] into [target], sub-folders included; false if any copy fails. */
    fun copyAssetDirectory(context: Context, name: String, target: File): Boolean {
        val entries = try { context.assets.list(name) ?: emptyArray() } catch (e: Exception) { return false }
        target.mkdirs()
        var ok = true
        for (entry in entries) {
            val path = "$name/$entry"
            // An entry that lists children is a folder; a file lists none.
            val isFolder = try { !context.assets.list(path).isNullOrEmpty() } catch (e: Exception) { false }
            ok = (if (isFolder) copyAssetDirectory(context, path, File(target, entry)) else copyAssetFile(context, path, File(target, entry))) && ok
        }
        return ok
    }
}
