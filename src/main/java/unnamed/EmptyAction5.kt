/*
 * A lambda that does nothing when called and returns Unit.
 */
package unnamed

val emptyAction5: () -> Unit = {}
