// Stand-in for the Kimi app's sign-in activity (package com.garnolio.kimichat), another app on the
// phone. It answers an AuthRequest ("auth_request" extra, JSON with the RSA public key) with the
// account it has signed in, as JSON encrypted with that key ("encrypted_data"), or cancels when no
// one is signed in. The app under test finds it through the package manager as it would the real one.
package com.garnolio.kimichat.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import com.garnolio.kimiclaw.model.ClawAuthData
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import kotlinx.serialization.json.Json
import org.json.JSONObject

class AuthActivity3 : Activity() {
    companion object {
        /** The account signed in to this Kimi app; null means no one is. */
        var signedIn: ClawAuthData? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val account = signedIn
        val request = intent.getStringExtra("auth_request")
        if (account == null || request.isNullOrEmpty()) {
            setResult(RESULT_CANCELED, Intent().putExtra("error_code", 1001).putExtra("error_message", "not signed in"))
        } else {
            val publicKey = KeyFactory.getInstance("RSA").generatePublic(
                X509EncodedKeySpec(Base64.decode(JSONObject(request).getString("public_key"), Base64.DEFAULT)),
            ) as RSAPublicKey
            val plain = Json.encodeToString(ClawAuthData.serializer(), account).toByteArray(Charsets.UTF_8)
            setResult(RESULT_OK, Intent().putExtra("encrypted_data", encrypt(plain, publicKey)))
        }
        finish()
    }

    /** RSA/PKCS#1 in pieces that fit the key (its size less 11 bytes), joined and Base64-encoded. */
    private fun encrypt(plain: ByteArray, key: RSAPublicKey): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val piece = (key.modulus.bitLength() + 7) / 8 - 11
        val out = ByteArrayOutputStream()
        var offset = 0
        while (offset < plain.size) {
            val len = minOf(piece, plain.size - offset)
            out.write(cipher.doFinal(plain, offset, len))
            offset += len
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
