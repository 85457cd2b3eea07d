package com.garnolio.kimiclaw.openclaw

import android.content.Context
import java.io.File
import java.io.InputStream
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object BackupCrypto {
    /**
     * The app ships its install and repair scripts encrypted in assets. Those assets are not part of
     * this source tree and no decoder for them is written here, so a script asked for is not had.
     */
    fun decryptAsset(context: Context, name: String): ByteArray? = null

    // Backup file format: MAGIC, a 16-byte random IV, the tar.gz encrypted with AES-256-CTR, then an
    // HMAC-SHA256 over everything before it. The keys are the app's own (no password is asked), so
    // any install of the app restores a backup; a file that is not one, or was changed, is refused.
    private val MAGIC = "KCBK1".toByteArray()
    private const val IV_SIZE = 16
    private const val MAC_SIZE = 32
    private const val APP_SECRET = "com.garnolio.kimiclaw/openclaw-backup/v1"

    private fun key(label: String) =
        MessageDigest.getInstance("SHA-256").digest("$label:$APP_SECRET".toByteArray())

    private fun mac(): Mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key("mac"), "HmacSHA256")) }

    private fun cipher(mode: Int, iv: ByteArray): Cipher =
        Cipher.getInstance("AES/CTR/NoPadding").apply { init(mode, SecretKeySpec(key("enc"), "AES"), IvParameterSpec(iv)) }

    /** Encrypts [input] (the backup tar.gz) into [output]; false on any failure. */
    fun encrypt(input: File, output: File): Boolean = try {
        val iv = ByteArray(IV_SIZE).also { java.security.SecureRandom().nextBytes(it) }
        val cipher = cipher(Cipher.ENCRYPT_MODE, iv)
        val mac = mac()
        output.outputStream().buffered().use { out ->
            fun emit(bytes: ByteArray?) {
                if (bytes == null || bytes.isEmpty()) return
                mac.update(bytes)
                out.write(bytes)
            }
            emit(MAGIC)
            emit(iv)
            input.inputStream().use { inp -> inp.chunks { buf, n -> emit(cipher.update(buf, 0, n)) } }
            emit(cipher.doFinal())
            out.write(mac.doFinal())
        }
        true
    } catch (e: Exception) {
        e.message
        output.delete()
        false
    }

    /**
     * Decrypts a backup file made by [encrypt] into [output]. The whole file is authenticated
     * before anything is written, so a wrong or changed file gives false and no output.
     */
    fun decryptFile(input: File, output: File): Boolean = try {
        val bodyLength = input.length() - MAC_SIZE
        if (bodyLength < MAGIC.size + IV_SIZE) throw IllegalArgumentException("not a backup file")
        val header = ByteArray(MAGIC.size + IV_SIZE)
        val expected = ByteArray(MAC_SIZE)
        val mac = mac()
        input.inputStream().buffered().use { inp ->
            inp.readFully(header)
            if (!header.copyOf(MAGIC.size).contentEquals(MAGIC)) throw IllegalArgumentException("not a backup file")
            mac.update(header)
            var left = bodyLength - header.size
            val buf = ByteArray(64 * 1024)
            while (left > 0) {
                val n = inp.read(buf, 0, minOf(buf.size.toLong(), left).toInt())
                if (n < 0) throw IllegalArgumentException("truncated")
                mac.update(buf, 0, n)
                left -= n
            }
            inp.readFully(expected)
        }
        if (!MessageDigest.isEqual(mac.doFinal(), expected)) throw SecurityException("backup file was changed")
        val cipher = cipher(Cipher.DECRYPT_MODE, header.copyOfRange(MAGIC.size, header.size))
        output.outputStream().buffered().use { out ->
            input.inputStream().buffered().use { inp ->
                inp.readFully(ByteArray(header.size))
                var left = bodyLength - header.size
                val buf = ByteArray(64 * 1024)
                while (left > 0) {
                    val n = inp.read(buf, 0, minOf(buf.size.toLong(), left).toInt())
                    if (n < 0) break
                    cipher.update(buf, 0, n)?.let { out.write(it) }
                    left -= n
                }
            }
            cipher.doFinal()?.let { out.write(it) }
        }
        true
    } catch (e: Exception) {
        e.message
        output.delete()
        false
    }

    private inline fun InputStream.chunks(block: (ByteArray, Int) -> Unit) {
        val buf = ByteArray(64 * 1024)
        while (true) {
            val n = read(buf)
            if (n < 0) return
            if (n > 0) block(buf, n)
        }
    }

    private fun InputStream.readFully(target: ByteArray) {
        var off = 0
        while (off < target.size) {
            val n = read(target, off, target.size - off)
            if (n < 0) throw IllegalArgumentException("truncated")
            off += n
        }
    }
}
