/*
 * Checks Conscrypt afresh on every read, since isSupported is a computed getter and not a stored
 * value.
 */
package unnamed

import org.conscrypt.Conscrypt

object PlatformSupport {
    /**
     * Conscrypt is usable on this machine (its native library loads). OkHttp's own
     * ConscryptPlatform.isSupported is not used: read before OkHttp's Platform is loaded, it fails
     * in a class-initialisation cycle.
     */
    val isSupported: Boolean
        get() = Conscrypt.isAvailable()
}
