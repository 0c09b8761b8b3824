/*
 * Adapts a lambda into a ThrowableHandler, forwarding each throwable, possibly null.
 */
package unnamed

class ThrowableConsumer(
    val action: (Throwable?) -> Unit
) : ThrowableHandler() {

    override fun invoke(e: Throwable?) {
        action(e)
    }
}
