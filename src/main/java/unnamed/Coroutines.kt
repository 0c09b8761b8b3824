/*
 * Returns the given suspending lambda unchanged, typed as a suspend function.
 */
package unnamed

fun <R> toSuspendFunction2(block: suspend () -> R): suspend () -> R = block
