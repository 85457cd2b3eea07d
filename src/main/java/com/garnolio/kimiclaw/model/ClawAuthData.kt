/*
 * Serializable login state made of an account, an API key (JSON name api_key) and a bot, each
 * defaulting to its no-argument constructor value and checked through its own valid().
 */
package com.garnolio.kimiclaw.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClawAuthData(
    val account: AuthAccount = AuthAccount(),
    @SerialName("api_key") val apiKey: AuthApiKey = AuthApiKey(),
    val bot: AuthBot = AuthBot(),
) {
    fun isLoggedIn(): Boolean = account.valid() && apiKey.valid()

    // Bit 1 checks the account, bit 2 the API key, bit 4 the bot.
    fun isValid(flag: Int): Boolean {
        if ((flag and 1) != 0 && !account.valid()) return false
        if ((flag and 2) != 0 && !apiKey.valid()) return false
        if ((flag and 4) != 0 && !bot.valid()) return false
        // Flag 0 checks nothing and passes; flag 5 needs both account and bot to be valid.
        return true
    }
}
