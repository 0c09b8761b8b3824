/*
 * A shared no-op lambda; invoking it has no effect and returns Unit.
 */
package unnamed

val emptyAction4: () -> Unit = {}
