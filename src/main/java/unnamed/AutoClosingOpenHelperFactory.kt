/*
 * Wraps each helper the delegate factory creates in an AutoClosingOpenHelper, so every helper from
 * this factory shares the one AutoCloser passed in.
 */
package unnamed

/**
 * Creates an [AutoClosingOpenHelper] delegating calls to an existing
 *  [OpenHelperApi.Factory].
 *
 */
class AutoClosingOpenHelperFactory(
    private val delegate: OpenHelperApi.Factory,
    private val autoCloser: AutoCloser
) : OpenHelperApi.Factory {

    override fun create(
        configuration: OpenHelperApi.Configuration
    ): AutoClosingOpenHelper {
        return AutoClosingOpenHelper(
            delegate.create(configuration),
            autoCloser
        )
    }

}
