package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the user has agreed to the privacy policy (kept once agreed); no device id is made before. */
object PrivacyConsent {
    const val KEY_AGREED = "privacy_agreed"

    val agreed = MutableStateFlow(KvStore.defaultKV.decodeBool(KEY_AGREED, false))
}
