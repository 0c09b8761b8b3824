/*
 * Declares a single run operation with no arguments and no result.
 */
package unnamed

interface RunnableTask {
    fun run()
}
