/*
 * Starts a new thread that calls callback.run() and returns without waiting.
 */
package unnamed

fun runThread(callback: RunnableTask) {
    Thread { callback.run() }.start()
}
