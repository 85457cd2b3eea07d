/*
 * Holds an email account's login and server settings as a serializable value. A factory builds the
 * id from the provider's enum name and the address, and fills any IMAP or SMTP value left null
 * from the provider's own defaults.
 */
package com.garnolio.kimiclaw.api.email.model

import kotlinx.serialization.Serializable

/** 邮箱账号 */
@Serializable
data class EmailAccount(
    val id: String,                     // "provider:email"
    val email: String,
    val password: String,
    val provider: EmailProvider,
    val displayName: String,
    val imapHost: String,
    val imapPort: Int,
    val ssl: Boolean,
    val smtpHost: String = "",
    val smtpPort: Int = 587,
) {
    companion object {
        /**
         * Only null arguments take the provider value; for example, passing imapPort = 143 alone
         * keeps the provider's imapHost, ssl, smtpHost and smtpPort, unlike the constructor's
         * fixed smtpHost and smtpPort defaults.
         */
        fun create(
            email: String, password: String,
            provider: EmailProvider, displayName: String,
            imapHost: String? = null, imapPort: Int? = null, ssl: Boolean? = null,
            smtpHost: String? = null, smtpPort: Int? = null
        ): EmailAccount {
            return EmailAccount(
                id = "${provider.name}:$email",
                email = email,
                password = password,
                provider = provider,
                displayName = displayName,
                imapHost = imapHost ?: provider.imapHost,
                imapPort = imapPort ?: provider.imapPort,
                ssl = ssl ?: provider.ssl,
                smtpHost = smtpHost ?: provider.smtpHost,
                smtpPort = smtpPort ?: provider.smtpPort
            )
        }
    }
}
