package unnamed

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.PrivateKey
import java.security.interfaces.RSAKey
import javax.crypto.Cipher

/** Decryption of what the Kimi app sends back, encrypted with the request's RSA public key. */
object CryptoHelper {
    /**
     * [data] is Base64 of RSA/PKCS#1 blocks of the key's size, one per piece of the plain text;
     * each is decrypted and the pieces joined as UTF-8.
     */
    fun decrypt(data: String, privateKey: PrivateKey): String {
        val bytes = Base64.decode(data, Base64.DEFAULT)
        val blockSize = ((privateKey as RSAKey).modulus.bitLength() + 7) / 8
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        val out = ByteArrayOutputStream()
        var offset = 0
        while (offset < bytes.size) {
            val len = minOf(blockSize, bytes.size - offset)
            out.write(cipher.doFinal(bytes, offset, len))
            offset += len
        }
        return out.toString(Charsets.UTF_8.name())
    }
}
