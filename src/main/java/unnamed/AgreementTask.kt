package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * What TaskRunner's agreement branch launches once the user agrees: the agreement is kept, telemetry
 * is set up and started (SwitchFactory's kind 3), then [onAgreed] runs.
 */
class AgreementTask(val onAgreed: Function0<*>, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        KvStore.defaultKV.encode(PrivacyConsent.KEY_AGREED, true)
        PrivacyConsent.agreed.value = true
        setUpTelemetry()
        onAgreed()
    }
}
