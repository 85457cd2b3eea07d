package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import java.security.KeyPair

/**
 * One Kimi sign-in: the launcher that starts the Kimi app's auth activity, the RSA key pair whose
 * public half went out with the request, and [attempt], the auth scope asked for (the bits of
 * ClawAuthData.isValid that the answer must pass).
 */
class AuthSession {
    var launcher: ActivityResultLauncher<in Intent>? = null
    var keyPair: KeyPair? = null
    var attempt: Int = 0
}
