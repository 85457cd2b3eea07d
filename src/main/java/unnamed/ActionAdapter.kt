/*
 * Implements several callback interfaces in one class whose constructor takes an integer kind plus
 * two untyped slots, owner and extra. Each callback casts those slots to the types it needs, so
 * the creator must pass objects matching the callback that will fire; a mismatch throws
 * ClassCastException. Only onCommandResult reads kind. The callbacks format command output,
 * forward a format change, rename a session, advance a progress tracker, match a codec candidate
 * to a format, handle an auth activity result, and file a pending format by track type.
 */
package unnamed

import android.content.Context
import android.content.Intent

import com.google.common.base.Preconditions
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.model.ClawAuthData
import com.termux.app.TermuxService

import java.security.KeyPair
import kotlinx.serialization.builtins.nullable

/**
 * Shared callback adapter; [kind] selects the variant where a callback has more than one.
 */
class ActionAdapter(
    val kind: Int,
    val owner: Any?,
    val extra: Any?,
) : CommandResultListener, Callback, ResultListener,
    ReadyCheck, Scorer, TitleListener, EventHandler {

    /**
     * Builds one text from three parts and passes it with result.success to the owner lambda. The
     * parts are the cleaned output, an errors part only when the cleaned error text is non-empty,
     * and an exit-code line that is always added. For example, empty output, error text that
     * cleans to nothing and exit code 0 yield just the formatted exit-code string.
     */
    override fun onCommandResult(result: CommandResult) {
        when (kind) {
            // Kind 0 expects extra to be the bridge type cast here. Every other kind falls to the
            // else branch and expects a TerminalBridge, with the same formatting.
            0 -> {
                val output = buildString {
                    if (result.output.isNotEmpty()) {
                        append((extra as OpenClawBridge).cleanText(result.output))
                    }
                    if (result.error.isNotEmpty()) {
                        val err = (extra as OpenClawBridge).cleanText(result.error)
                        // The raw error is tested before cleaning and the cleaned text again, so
                        // error text that cleans down to nothing adds no errors prefix.
                        if (err.isNotEmpty()) {
                            append(AppContextHolder.getFormattedString(R.string.errors_prefix, err))
                        }
                    }
                    append(AppContextHolder.getFormattedString(R.string.exit_code_format, result.exitCode))
                }
                (owner as ComposeLambda).invoke(output, result.success)
            }
            else -> {
                // Same steps as kind 0, only with extra cast to TerminalBridge.
                val output = buildString {
                    if (result.output.isNotEmpty()) {
                        append((extra as TerminalBridge).cleanText(result.output))
                    }
                    if (result.error.isNotEmpty()) {
                        val err = (extra as TerminalBridge).cleanText(result.error)
                        if (err.isNotEmpty()) {
                            append(AppContextHolder.getFormattedString(R.string.errors_prefix, err))
                        }
                    }
                    append(AppContextHolder.getFormattedString(R.string.exit_code_format, result.exitCode))
                }
                (owner as ComposeLambda).invoke(output, result.success)
            }
        }
    }

    /**
     * Treats the argument as the listener and owner as the request context, then reports a format
     * change for that context's id and target period with the load data from extra; target must be
     * a PeriodId.
     */
    override fun accept(result: Any?) {
        val mb = result as MediaEventListener
        val b = owner as RequestContext
        mb.onFormatChanged(b.id, b.target as PeriodId, extra as LoadData)
    }

    /**
     * A null session in extra renames nothing. Otherwise the title is stored on the session and,
     * when the activity has a service and the service's call on this session returns non-null,
     * also set as that result's executionCommand.shellName.
     */
    override fun onTitleChanged(title: String) {
        val b = owner as SessionClient
        val sessionToRename = extra as com.termux.terminal.c?
        if (sessionToRename != null) {
            sessionToRename.j = title
            val service: TermuxService? = b.activity.termuxService
            if (service != null) {
                val activeSession = service.f(sessionToRename)
                if (activeSession != null) {
                    activeSession.executionCommand.shellName = title
                }
            }
        }
        // Reached in every case, so the session list redraws even when no session was renamed.
        b.activity.sessionListAdapter.notifyDataSetChanged()
    }

    /**
     * Once done is true the tracker is left alone and true comes back at once. Otherwise the
     * tracker updates, the interval start is realigned from its position, and done becomes the
     * negation of step's result.
     */
    override fun isSessionReady(): Boolean {
        val b = owner as ProgressTracker
        if (!b.done) {
            b.update()
            val host = b.position
            val mc = extra as Interval
            // The aligned value replaces mc.start and, plus mc.length, forms the bound given to
            // step; for example, an aligned start of 100 with length 20 passes 120.
            val newPid = Interval.align(host, mc.start)
            mc.start = newPid
            val alive = b.step(b.target, newPid + mc.length)
            // A false result from step marks the tracker done, so later calls return true without
            // stepping.
            b.done = !alive
        }
        return b.done
    }

    /**
     * Returns 1 when the candidate's MIME type equals the format's sample MIME type or
     * CodecLookup's alternative type, and the candidate supports the format (owner as Context,
     * flag false) and its adaptation; otherwise 0. The checks short-circuit, so a MIME mismatch
     * skips the support calls.
     */
    override fun matchesHost(hostAddress: Any?): Int {
        val address = hostAddress as CodecCandidate
        val instance = extra as TrackFormat
        val workingAddress = address.mimeType
        if ((workingAddress.equals(instance.sampleMimeType) || workingAddress.equals(CodecLookup.alternativeMimeType(instance)))
            && address.supportsFormat(owner as Context, instance, false)
            && address.supportsAdaptation(instance)
        ) {
            return 1
        }
        return 0
    }

    /**
     * Dispatches on the result code: -1 decrypts and decodes the returned auth data, 0 handles
     * cancellation, and any other code reports an unknown error. The session's key pair is cleared
     * after whichever branch completes normally.
     */
    override fun onAuthResult(result: Any?) {
        val s = result as ActivityResultData
        val a = s.resultCode
        val b = owner as AuthSession
        if (a != -1 && a != 0 && a != 1) {
            "UNKNOWN($a)"
        }
        b.attempt.toString(16)
        val bridge = extra as AuthFlowController
        val data: Intent? = s.data
        // -1 and 0 are the values of Android's Activity.RESULT_OK and RESULT_CANCELED.
        when (a) {
            -1 -> {
                // Success needs both the encrypted_data extra and a stored key pair; if either is
                // missing, the flow fails with the no-valid-data message and never tries to
                // decrypt.
                val encryptedData = data?.getStringExtra("encrypted_data")
                val statusCode: Int? = null
                val errorMessage: String? = null
                // Status code and message are both null here, so this result is logged with its
                // code alone.
                AuthAnalytics.logResult(a, statusCode, errorMessage)
                var authData: ClawAuthData? = null
                val keyPair = b.keyPair as KeyPair?
                if (encryptedData != null && keyPair != null) {
                    try {
                        // Decrypts with the private half of the session's key pair. A decryption
                        // exception goes to the outer catch, which reports the decrypt-failed
                        // message with the exception text, or an empty string when there is none.
                        val plainJson = CryptoHelper.decrypt(encryptedData, keyPair.private)
                        // Decoding failures are caught here and become null instead of reaching
                        // the outer catch, so malformed or blank plaintext, or JSON null via the
                        // nullable serializer, ends in the invalid-response branch.
                        authData = (try {
                            if (!plainJson.isBlank()) {
                                JsonFormat.serializer.decodeFromString(ClawAuthData.serializer().nullable, plainJson)
                            } else null
                        } catch (e: Exception) {
                            e.message
                            plainJson.take(200)
                            null
                        }) as ClawAuthData?
                        b.attempt.toString(16)
                        // Decoded data must also pass isValid against the session's attempt. The
                        // outcome log then records which of bot id, API key and account id are
                        // non-empty, before the bridge receives the data and the attempt.
                        if (authData != null && authData.isValid(b.attempt)) {
                            val botIdPresent = authData.bot.botId.isNotEmpty()
                            val apiKeyPresent = authData.apiKey.apiKey.isNotEmpty()
                            val accountIdPresent = authData.account.id.isNotEmpty()
                            AuthAnalytics.logOutcome(true, botIdPresent, apiKeyPresent, accountIdPresent)
                            bridge.onAuthSucceeded(authData, b.attempt)
                        } else {
                            b.attempt.toString(16)
                            AuthAnalytics.logOutcome(false)
                            bridge.onAuthFailed(AppContextHolder.getString(R.string.kimi_auth_invalid_response))
                        }
                    } catch (e: Exception) {
                        e.message
                        AuthAnalytics.logOutcome(false, errorMessage = e.message)
                        val msg = e.message ?: ""
                        bridge.onAuthFailed(AppContextHolder.getFormattedString(R.string.kimi_auth_decrypt_failed, msg))
                    }
                } else {
                    bridge.onAuthFailed(AppContextHolder.getString(R.string.kimi_auth_no_valid_data))
                }
            }
            0 -> {
                // Falls back to code 1002 when the intent or its extra is absent, and to the
                // user-cancelled string when no error_message is supplied.
                val errorCode = data?.getIntExtra("error_code", 1002) ?: 1002
                val errorMsg = data?.getStringExtra("error_message")
                    ?: AppContextHolder.getString(R.string.kimi_auth_user_cancelled)
                // Unlike the other branches, cancellation does not call bridge.onAuthFailed.
                AuthAnalytics.logResult(a, errorCode, errorMsg)
                // Clears the loading flag and shows the cancellation message.
                (bridge.state as AuthUiState).loading.value = false
                MessageHelper.show(errorMsg)
            }
            else -> {
                val statusCode: Int? = null
                val errorMessage: String? = null
                AuthAnalytics.logResult(a, statusCode, errorMessage)
                // Any other code reaches the bridge as an unknown-error message embedding that
                // code; for example, code 2 formats the string with 2.
                bridge.onAuthFailed(AppContextHolder.getFormattedString(R.string.kimi_auth_unknown_error, a))
            }
        }
        // Keeps a later result from reusing this key pair; an exception escaping a branch skips
        // this line.
        b.keyPair = null
    }

    /**
     * When the event has a period id, this builds a PendingFormat (first argument 11) from the
     * load data's format and the session id that the collector's sessions give for the event's
     * timeline and period. The result goes into a slot chosen by track type. A null period id, or
     * a track type outside 0 to 3, stores nothing.
     */
    override fun invoke(cmd: Any?) {
        val zb = cmd as MetricsCollector
        val b = owner as PlaybackEvent
        val resources = b.periodId
        if (resources != null) {
            val ca = extra as LoadData
            // Throws NullPointerException when the load data has no format, before anything is
            // stored.
            val capability = Preconditions.checkNotNull(ca.format)
            val minVer = Preconditions.checkNotNull(resources)
            val outSz = zb.sessions.sessionIdFor(b.timeline, minVer)
            val executor = PendingFormat(11, capability, outSz)
            // Types 0 and 2 both fill the main slot, 1 the alternate and 3 the extra one; a later
            // call for the same slot overwrites the earlier value.
            when (ca.trackType) {
                0 -> zb.pendingMainFormat = executor
                1 -> zb.pendingAltFormat = executor
                2 -> zb.pendingMainFormat = executor
                3 -> zb.pendingExtraFormat = executor
            }
        }
    }
}
