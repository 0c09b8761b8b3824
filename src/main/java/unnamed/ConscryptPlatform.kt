/*
 * Adapts OkHttp's TLS setup to Conscrypt sockets by enabling session tickets, setting the ALPN
 * protocol names, and later reading back the negotiated protocol. Each instance method first
 * checks that the socket is a Conscrypt socket, and otherwise does nothing or returns null. The
 * companion factory lets a DeferredSocketAdapter create this adapter lazily, once it sees a
 * matching socket.
 */
package unnamed

import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.conscrypt.Conscrypt
import javax.net.ssl.SSLSocket

class ConscryptPlatform: SocketAdapter {
    public override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Sockets from other providers are left untouched, so this adapter can be offered any
        // socket.
        if (!matchesSocket(sslSocket)) return

        // Enable session tickets and set the application protocols.
        Conscrypt.setUseSessionTickets(sslSocket, true)
        Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray())
    }

    public override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        if (!matchesSocket(sslSocket)) return null

        return Conscrypt.getApplicationProtocol(sslSocket)
    }

    public override fun isSupported(): Boolean {
        return PlatformSupport.isSupported
    }

    public override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    public companion object {
        public val conscryptFactory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                // Unlike the instance matchesSocket, the factory also requires
                // PlatformSupport.isSupported before claiming a socket.
                return PlatformSupport.isSupported && Conscrypt.isConscrypt(sslSocket)
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return ConscryptPlatform()
            }
        }
    }
}
