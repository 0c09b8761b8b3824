package unnamed

import okhttp3.Protocol
import org.conscrypt.Conscrypt
import javax.net.ssl.SSLSocket

class ConscryptPlatform: Platform {
    public override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Only Conscrypt sockets are configured; any other socket is left untouched.
        if (!isConscryptSocket(sslSocket)) return

        // Enable session tickets and set the application protocols.
        Conscrypt.setUseSessionTickets(sslSocket, true)
        // ALPN takes protocol names, so the protocol list is converted to strings first.
        Conscrypt.setApplicationProtocols(sslSocket, ProtocolSupport.toNames(protocols).toTypedArray())
    }

    public override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Returns null for sockets that Conscrypt cannot query.
        if (!isConscryptSocket(sslSocket)) return null

        return Conscrypt.getApplicationProtocol(sslSocket)
    }

    public override fun isSupported(): Boolean {
        return PlatformSupport.isSupported
    }

    public override fun isConscryptSocket(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    public companion object {
        public val conscryptFactory: PlatformFactory.Factory = object : PlatformFactory.Factory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                // && short-circuits, so isConscrypt is never called when PlatformSupport reports
                // no support.
                return PlatformSupport.isSupported && Conscrypt.isConscrypt(sslSocket)
            }

            override fun create(sslSocket: SSLSocket): Platform {
                // Creates a new instance per socket; ConscryptPlatform holds no state.
                return ConscryptPlatform()
            }
        }
    }
}
