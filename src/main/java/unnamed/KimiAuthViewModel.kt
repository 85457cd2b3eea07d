/*
 * Starts the sign-in handoff to another installed app. It first checks that the package exists,
 * then makes a 2048-bit RSA key pair and keeps it on the session. It sends the Base64 public key,
 * the attempt value and the current bot id as AuthRequest JSON in an intent to one explicit
 * activity. Analytics events are sent before the launch. A failure becomes a shown message, and
 * success sets launchState to true. onCleared drops the launcher and key pair held by the session.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.model.AuthRequest
import com.garnolio.kimiclaw.model.ClawAuthData
import java.security.KeyPairGenerator
import java.util.Objects
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Kimi 第三方认证 ViewModel
 */
class KimiAuthViewModel(application: Application) : AndroidViewModel(application), AuthUiState {
    /**
     * The attempt starts at 7, and launchAuth sets it to 7 again before reading it.
     */
    val authSession = AuthSession().apply { attempt = 7 }
    var launchRequested = false
    val launchState = MutableStateFlow(false)
    /**
     * launched and loading both expose launchState, so they always carry the same value.
     */
    val launched = launchState
    override val loading get() = launchState
    val events = MutableSharedFlow<Any>()
    val authCallback = ResultHandler(this)
    /** The Kimi app, which the sign-in needs. */
    val kimiApp = Registrar("com.garnolio.kimichat")

    /**
     * Nulling both fields means the session holds no launcher or key pair once the view model is
     * gone.
     */
    public override fun onCleared() {
        authSession.launcher = null
        authSession.keyPair = null
    }

    fun launchAuth(launchRequested: Boolean) {
        this.launchRequested = launchRequested

        val context = getApplication<Application>().applicationContext
        val targetPackage = "com.garnolio.kimichat"

        authSession.attempt = 7
        // This attempt value is the one placed in the request's signatureHash slot.
        val signatureHash = authSession.attempt
        signatureHash.toString(16)
        Integer.toString(signatureHash, 16)

        // getPackageInfo throws NameNotFoundException for a missing package. Any other exception
        // is not caught here.
        val installed = try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(targetPackage, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        // A null result means the launch went ahead. Any text is shown to the user instead of
        // changing state.
        val errorMessage = when {
            !installed -> AppContextHolder.getString(R.string.kimi_launch_not_installed)
            else -> {
                val keyGen = KeyPairGenerator.getInstance("RSA")
                keyGen.initialize(2048)
                val keyPair = keyGen.generateKeyPair()
                // A new key pair is made on each call and replaces the previous one on the
                // session.
                authSession.keyPair = keyPair

                val publicKeyBase64 = Base64.encodeToString(
                    keyPair.public.encoded,
                    Base64.NO_WRAP
                )
                // Falls back to an empty id when there is no auth state, no bot, or no bot id.
                val botIdString = AccountManager.authStateHolder.value
                    ?.bot?.botId?:""
                val authData = AuthRequest(publicKeyBase64, signatureHash, botIdString)

                // If serialization fails, an empty string is sent as the extra.
                val json = try {
                    JsonFormat.serializer.encodeToString(AuthRequest.serializer(), authData)
                } catch (e: Exception) {
                    e.message
                    ""
                }
                val jsonString =  json
                json?.let{"AuthRequest JSON: " + json}

                val intent = Intent().apply {
                    component = ComponentName(
                        targetPackage,
                        "com.garnolio.kimichat.auth.AuthActivity3"
                    )
                    putExtra("auth_request", jsonString)
                }

                // The resolve result is only reported to analytics. The launch is tried either
                // way.
                val resolveInfo = intent.resolveActivity(context.packageManager)
                val isResolved = resolveInfo != null
                Objects.toString(resolveInfo)

                // 上报是否能解析到 KimiChat 的授权 Activity
                AnalyticsTracker.trackTechEvent(
                    "kimi_auth_resolve_activity",
                    mapOf("resolved" to isResolved)
                )

                // 启动计时埋点
                AnalyticsTracker2.pendingStartTimes.put("kimi_auth_launch_start", SystemClock.elapsedRealtime())
                AnalyticsTracker.trackTechEvent(
                    "kimi_auth_launch_start",
                    mapOf("scope" to "all")
                )

                // Any exception from the launch is turned into the version-unsupported message.
                try {
                    authSession.launcher?.launch(intent)
                    null
                } catch (e: Exception) {
                    e.message
                    AppContextHolder.getString(R.string.kimi_launch_version_unsupported)
                }
            }
        }

        if (errorMessage != null) {
            MessageHelper.show(errorMessage)
        } else {
            this.launchState.value = true
        }
    }
}
