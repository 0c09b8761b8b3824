package unnamed

/**
 * A failed result's state: its exception.
 */
class FailureState(val cause: Throwable)

/**
 * A successful result's value, with the function to call if it is cancelled.
 */
class CancellableValue(val value: Any?, val onCancellation: (Throwable) -> Unit)
