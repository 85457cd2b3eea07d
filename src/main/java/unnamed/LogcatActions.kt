/*
 * Runs one of two actions on the view model's log lines. Action 0 replaces them with an empty
 * list. Any other value joins each entry's raw JSON with newlines, copies the text to the
 * clipboard and shows a toast.
 */
package unnamed

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

import com.garnolio.kimiclaw.R

class LogcatActions(private val viewModel: WebViewModel, private val action: Int) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                val lines = viewModel.lines
                val cleared = emptyList<LogEntry>()
                lines.value = cleared
            }
            else -> {
                val model = viewModel
                // If the clipboard service cannot be obtained or cast, the action returns without
                // copying.
                val clipboard = try {
                    val context = model.getApplication<Application>().applicationContext
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                } catch (e: Exception) {
                    e.message
                    return
                }
                val lineState = model.lines
                try {
                    // For example, entries whose rawJson values are a and b produce the clip text
                    // "a\nb".
                    val text = lineState.value.joinToString("\n") { it.rawJson }
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText(AppContextHolder.getString(R.string.logcat_clipboard_label), text)
                    )
                    Toast.makeText(model.getApplication(), AppContextHolder.getString(R.string.logs_copied_toast), Toast.LENGTH_SHORT).show()
                    lineState.value.size
                } catch (e: Exception) {
                    e.message
                }
            }
        }
    }
}
