package unnamed

import okhttp3.Protocol
import org.conscrypt.Conscrypt
import javax.net.ssl.SSLSocket

/**
 * TLS extensions (session tickets, ALPN) of one kind of socket.
 */
interface Platform {
    fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
    fun getSelectedProtocol(sslSocket: SSLSocket): String?
    fun isSupported(): Boolean
    fun isConscryptSocket(sslSocket: SSLSocket): Boolean
}

object PlatformFactory {
    /**
     * Makes the Platform for a socket it matches.
     */
    interface Factory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean
        fun create(sslSocket: SSLSocket): Platform
    }
}

object PlatformSupport {
    /**
     * Conscrypt is usable on this machine (its native library loads).
     */
    val isSupported: Boolean
        get() = Conscrypt.isAvailable()
}

object ProtocolSupport {
    /**
     * The ALPN names of the protocols (HTTP/1.0 has none).
     */
    fun toNames(protocols: List<Protocol>): List<String> =
        okhttp3.internal.platform.Platform.alpnProtocolNames(protocols)
}
