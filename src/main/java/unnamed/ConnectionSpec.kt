/*
 * Holds the settings for setting up a socket connection: whether it uses TLS, whether TLS
 * extensions are supported, and optional lists of allowed cipher suite and TLS version names,
 * where null means no restriction. The companion builds MODERN_TLS and CLEARTEXT once, when the
 * class loads. The getters turn the stored names back into Am and WR0 values. isCompatible checks
 * the names against a socket's enabled settings. equals, hashCode and toString treat every non-TLS
 * spec as the same value.
 */
package unnamed

import java.util.ArrayList
import java.util.Arrays
import java.util.Objects
import javax.net.ssl.SSLSocket

class ConnectionSpec(
    val isTls: Boolean,
    val supportsTlsExtensions: Boolean,
    val cipherSuiteNames: Array<String>?,
    val tlsVersionNames: Array<String>?
) {
    companion object {
        @JvmField
        val MODERN_TLS: ConnectionSpec

        @JvmField
        val CLEARTEXT: ConnectionSpec

        init {
            // Sixteen cipher suites; arr2 below holds the first nine of them, in the same order.
            val arr = arrayOf(
                Am.r, Am.s, Am.t, Am.l, Am.n,
                Am.m, Am.o, Am.q, Am.p, Am.j, Am.k, Am.h, Am.i,
                Am.f, Am.g, Am.e
            )
            val arr2 = arrayOf(
                Am.r, Am.s, Am.t, Am.l, Am.n,
                Am.m, Am.o, Am.q, Am.p
            )
            val wr = WR0.TLS_1_3
            val wr2 = WR0.TLS_1_2

            val tr = Tr()
            tr.b(*arr2)
            tr.d(*arrayOf(wr, wr2))
            if (!tr.a) throw IllegalArgumentException("no TLS extensions for cleartext connections")
            tr.b = true
            tr.a()

            val tr2 = Tr()
            tr2.b(*arr)
            tr2.d(wr, wr2)
            if (!tr2.a) throw IllegalArgumentException("no TLS extensions for cleartext connections")
            tr2.b = true
            // MODERN_TLS takes the full sixteen-suite list with TLS 1.3 and 1.2, in that order.
            MODERN_TLS = tr2.a()

            val tr3 = Tr()
            tr3.b(*arr)
            // This version list adds TLS 1.1 and 1.0 after 1.3 and 1.2.
            tr3.d(wr, wr2, WR0.TLS_1_1, WR0.TLS_1_0)
            if (!tr3.a) throw IllegalArgumentException("no TLS extensions for cleartext connections")
            tr3.b = true
            tr3.a()

            // With isTls false, equals treats this like any other non-TLS spec whatever its other
            // fields hold, and toString prints ConnectionSpec().
            CLEARTEXT = ConnectionSpec(false, false, null, null)
        }
    }

    fun getCipherSuites(): List<Am>? {
        // A null array gives null rather than an empty list. Each stored name is mapped through
        // Am.b.s in order, so an empty array yields an empty list before jo.a1.
        val names = cipherSuiteNames ?: return null
        val arrayList = ArrayList<Am>(names.size)
        for (name in names) {
            arrayList.add(Am.b.s(name))
        }
        return jo.a1(arrayList)
    }

    fun getTlsVersions(): List<WR0>? {
        val names = tlsVersionNames ?: return null
        val arrayList = ArrayList<WR0>(names.size)
        for (name in names) {
            arrayList.add(Jw0.p(name))
        }
        return jo.a1(arrayList)
    }

    fun isCompatible(sslSocket: SSLSocket): Boolean {
        // A non-TLS spec never matches. Each non-null name array is passed to ByteTable.k with
        // what the socket has enabled, and a null array skips its check. So a TLS spec with both
        // arrays null accepts any socket.
        if (!isTls) return false
        val protocols = tlsVersionNames
        if (protocols != null && !ByteTable.k(protocols, sslSocket.enabledProtocols, zf0.b)) {
            return false
        }
        val suites = cipherSuiteNames
        return suites == null || ByteTable.k(suites, sslSocket.enabledCipherSuites, Am.c)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ConnectionSpec) return false
        if (other === this) return true
        if (isTls != other.isTls) return false
        // For TLS specs, the arrays compare element by element in order, and two null arrays count
        // as equal. Non-TLS specs compare equal no matter what their arrays or extension flag
        // hold.
        if (isTls) {
            return Arrays.equals(cipherSuiteNames, other.cipherSuiteNames) &&
                Arrays.equals(tlsVersionNames, other.tlsVersionNames) &&
                supportsTlsExtensions == other.supportsTlsExtensions
        }
        return true
    }

    override fun hashCode(): Int {
        // Kept in step with equals: every non-TLS spec hashes to 17. For a TLS spec, a null array
        // adds 0 and the extensions flag adds 0 when true and 1 when false. Both arrays null with
        // extensions gives 31*(31*(31*17)) = 506447, and without extensions 506448.
        if (!isTls) return 17
        var result = 17
        result = 31 * result + (cipherSuiteNames?.let { Arrays.hashCode(it) } ?: 0)
        result = 31 * result + (tlsVersionNames?.let { Arrays.hashCode(it) } ?: 0)
        return 31 * result + (if (supportsTlsExtensions) 0 else 1)
    }

    override fun toString(): String {
        // A null list prints as [all enabled].
        if (!isTls) return "ConnectionSpec()"
        return StringBuilders.p(
            StringBuilder("ConnectionSpec(cipherSuites=")
                .append(Objects.toString(getCipherSuites(), "[all enabled]"))
                .append(", tlsVersions=")
                .append(Objects.toString(getTlsVersions(), "[all enabled]"))
                .append(", supportsTlsExtensions="),
            supportsTlsExtensions,
            ')'
        )
    }
}
