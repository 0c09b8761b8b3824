/*
 * An open-helper contract with no members, a factory that builds one from a configuration with an
 * optional name, and a wrapper pairing a helper with an AutoCloser.
 */
package unnamed

/**
 * A database open helper; a [Factory] makes one per [Configuration].
 */
interface OpenHelperApi {
    class Configuration(val name: String?)

    fun interface Factory {
        fun create(configuration: Configuration): OpenHelperApi
    }
}

/**
 * One per database, shared by all of its auto-closing helpers.
 */
class AutoCloser

class AutoClosingOpenHelper(val delegate: OpenHelperApi, val autoCloser: AutoCloser) : OpenHelperApi
