package com.garnolio.kimiclaw.openclaw

import android.content.Context

object BackupCrypto {
    /**
     * The app ships its install and repair scripts encrypted in assets. Those assets are not part of
     * this source tree and no decoder for them is written here, so a script asked for is not had.
     */
    fun decryptAsset(context: Context, name: String): ByteArray? = null
}
