/*
 * Builds a host's peer chain on demand: when certificatePinner.b is non-null, its cleanChain
 * output for the hostname is used, otherwise the raw chain, and each entry is cast to
 * X509Certificate.
 */
package unnamed

import java.security.cert.Certificate
import java.security.cert.X509Certificate

private class PeerCertificatesLambda(
    private val certificatePinner: Tk,
    private val peerCertificates: List<Certificate>,
    private val hostname: String,
) : () -> List<X509Certificate> {
    override fun invoke(): List<X509Certificate> {
        val cleanedPeerCertificatesList = certificatePinner.b?.let {
            it.cleanChain(hostname, peerCertificates)
        } ?: peerCertificates
        return cleanedPeerCertificatesList.map { it as X509Certificate }
    }
}
