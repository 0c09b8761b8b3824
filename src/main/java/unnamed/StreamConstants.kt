/*
 * Holds a default buffer size, a default block size and a minimum block size.
 */
package unnamed

object StreamConstants {
    const val DEFAULT_BUFFER_SIZE = 8192

    const val DEFAULT_BLOCK_SIZE = 4096

    const val MINIMUM_BLOCK_SIZE = 512
}
