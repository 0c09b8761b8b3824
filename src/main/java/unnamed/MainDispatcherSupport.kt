/*
 * Always throws IllegalStateException when the Main coroutine dispatcher is absent; it never
 * returns.
 */
package unnamed

internal fun throwMissingMainDispatcherException(): Nothing {
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. " +
            "Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android'"
    )
}
