package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the user has agreed to the privacy policy; no device id is made before. */
object PrivacyConsent {
    val agreed = MutableStateFlow(false)
}
