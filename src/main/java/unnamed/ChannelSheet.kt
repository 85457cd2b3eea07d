package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnolio.kimiclaw.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What the channel sheet shows: nothing, or one channel by its key (enabled: already configured). */
sealed class ChannelState

/** The sheet hidden. */
data object ChannelSheetHidden : ChannelState()

data class LoadedChannel(val channelId: String, val enabled: Boolean) : ChannelState()

/** The sheet's buttons by kind: 0 signs in to Kimi again; 1, 2 and 3 remove Feishu, Telegram and the custom channel. */
class CallbackAction(val callbacks: ChannelCallbacks, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> callbacks.onKimiChannelReAuth()
            1 -> callbacks.submit(ChannelType.FEISHU.key())
            2 -> callbacks.submit(ChannelType.TELEGRAM.key())
            else -> callbacks.submit(ChannelType.CUSTOM.key())
        }
    }
}

/** The custom channel's switch: switched off, the channel is removed. */
class ToggleAction(val kind: Int, val callbacks: ChannelCallbacks, val enabled: Boolean) : (Any?) -> Any? {
    override fun invoke(checked: Any?): Any? {
        if (enabled && checked == false) callbacks.submit(ChannelType.CUSTOM.key())
        return Unit
    }
}

/** The sheet's frame: a title, the section's content and its buttons (close, and remove when [onClear] is given). */
@Composable
private fun SheetCard(title: String, onClose: () -> Any?, onClear: (() -> Unit)?, content: @Composable () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            content()
            Row {
                if (onClear != null) TextButton(onClick = onClear) { Text(stringResource(R.string.channel_remove)) }
                TextButton(onClick = { onClose() }) { Text(stringResource(R.string.cancel)) }
            }
        }
    }
}

/** Two fields and a save that needs both filled. */
@Composable
private fun TwoFieldSection(title: String, firstLabel: String, secondLabel: String, first: String, second: String,
    onClose: () -> Any?, onSubmit: (String, String) -> Unit, onClear: (() -> Unit)?, extra: @Composable () -> Unit = {}) {
    var firstValue by remember(first) { mutableStateOf(first) }
    var secondValue by remember(second) { mutableStateOf(second) }
    SheetCard(title, onClose, onClear) {
        OutlinedTextField(firstValue, { firstValue = it }, Modifier.fillMaxWidth(), label = { Text(firstLabel) }, singleLine = true)
        OutlinedTextField(secondValue, { secondValue = it }, Modifier.fillMaxWidth(), label = { Text(secondLabel) }, singleLine = true)
        Button(onClick = { onSubmit(firstValue.trim(), secondValue.trim()) }, enabled = firstValue.isNotBlank() && secondValue.isNotBlank()) {
            Text(stringResource(R.string.save))
        }
        extra()
    }
}

object KimiAccountViews {
    /** The Kimi channel: the signed-in account, whether its bot is linked, and a new sign-in. */
    @Composable
    fun KimiAccountSection(accountName: String, hasKimiClaw: Boolean, onClose: () -> Any?, onReAuth: () -> Unit) {
        SheetCard(stringResource(R.string.channel_kimi_title), onClose, null) {
            Text(if (accountName.isEmpty()) stringResource(R.string.channel_kimi_not_signed_in) else stringResource(R.string.channel_kimi_account, accountName))
            Text(stringResource(if (hasKimiClaw) R.string.channel_kimi_linked else R.string.channel_kimi_not_linked))
            Button(onClick = onReAuth) { Text(stringResource(R.string.channel_kimi_reauth)) }
        }
    }
}

object FeishuViews {
    /**
     * The Feishu channel: its app's id and secret. A new one can also get them by the device-code login
     * (DeviceAuthPollCoroutine): its QR code scanned with the Feishu app, the new app's id and secret saved.
     */
    @Composable
    fun FeishuSection(enabled: Boolean, appId: String, appSecret: String, onClose: () -> Any?, onSubmit: (String, String) -> Unit, onClear: (() -> Unit)?) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val mode = remember { mutableStateOf<Any?>(null) }
        val pollingJob = remember { mutableStateOf<Job?>(null) }
        val messages = listOf(R.string.channel_feishu_browser_failed, R.string.channel_feishu_denied, R.string.channel_feishu_expired).map { stringResource(it) }
        TwoFieldSection(stringResource(R.string.channel_feishu_title), stringResource(R.string.channel_feishu_app_id),
            stringResource(R.string.channel_feishu_app_secret), appId, appSecret, onClose, onSubmit, onClear) {
            if (!enabled) {
                // The poll runs in the section's scope, so it ends when the sheet closes.
                Button(onClick = { scope.launch { DeviceAuthPollCoroutine(false, context, messages[0], mode, scope, pollingJob,
                    { result -> (result as AuthSuccess).let { onSubmit(it.clientId, it.clientSecret) } }, messages[1], messages[2]) } }) {
                    Text(stringResource(R.string.channel_feishu_device_login))
                }
                (mode.value as? AuthQrStatus)?.qrBitmap?.let { qr ->
                    Text(stringResource(R.string.channel_feishu_scan, (mode.value as AuthQrStatus).userCode ?: ""))
                    Image(qr, null, Modifier.size(200.dp))
                }
            }
        }
    }
}

object ErrorFactory {
    /** The Telegram channel: its bot's token and the chat it talks in. */
    @Composable
    fun TelegramSection(enabled: Boolean, token: String, chatId: String, onClose: () -> Any?, onSubmit: (String, String) -> Unit, onClear: (() -> Unit)?) {
        TwoFieldSection(stringResource(R.string.channel_telegram_title), stringResource(R.string.channel_telegram_token),
            stringResource(R.string.channel_telegram_chat_id), token, chatId, onClose, onSubmit, onClear)
    }
}

object ChannelToggleViews {
    /** A channel with no settings of its own: a switch. */
    @Composable
    fun ToggleSection(enabled: Boolean, onClose: () -> Any?, onToggle: (Any?) -> Any?, onClear: (() -> Unit)?) {
        SheetCard(stringResource(R.string.channel_custom_title), onClose, onClear) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.channel_custom_enabled), Modifier.padding(end = 8.dp))
                Switch(enabled, { onToggle(it) })
            }
        }
    }
}

object WeixinViews {
    /**
     * The WeChat channel. A new one logs in by QR code (WeixinLoginQrCoroutine): the code to scan, the
     * scan, then the saved account, with which the gateway restarts. A logged-in one shows its account.
     */
    @Composable
    fun WeixinSection(enabled: Boolean, callbacks: ChannelCallbacks) {
        val account = remember(enabled) { AccountStore.readFirstAccount() }
        var event by remember { mutableStateOf<Any?>(null) }
        if (!enabled) {
            LaunchedEffect(Unit) {
                event = try {
                    withContext(Dispatchers.IO) { WeixinLoginQrCoroutine().run(FlowCollector { event = it }) }
                    event
                } catch (e: ChannelLoginException) {
                    e
                }
                if (event is LoginSuccess) {
                    GatewayManager.refreshChannels()
                    GatewayManager.dispatch(RestartRequested("channel_added:weixin"))
                }
            }
        }
        SheetCard(stringResource(R.string.channel_weixin_title), callbacks.handler,
            if (enabled) ({ callbacks.submit(ChannelType.WEIXIN.key()); Unit }) else null) {
            when (val shown = event) {
                null -> Text(if (enabled) stringResource(R.string.channel_weixin_account, account ?: "") else stringResource(R.string.channel_weixin_loading))
                is QrCodeReady -> {
                    Text(stringResource(R.string.channel_weixin_scan))
                    Image(shown.bitmap.asImageBitmap(), null, Modifier.size(200.dp))
                }
                ScanStartedEvent -> Text(stringResource(R.string.channel_weixin_scanned))
                is LoginSuccess -> Text(stringResource(R.string.channel_weixin_success))
                ScanExpiredEvent -> Text(stringResource(R.string.channel_weixin_expired))
                is ChannelLoginException -> Text(stringResource(R.string.channel_weixin_failed, shown.message ?: ""))
            }
        }
    }
}
