/*
 * Keeps bytes in a fixed array of the given capacity. write stores a byte at position and advances
 * it, and toByteArray copies filledLength bytes into a new array.
 */
package unnamed

class ByteArrayBuffer(capacity: Int) : ArrayBuffer<ByteArray>(capacity) {
    override fun ByteArray.arrayLength(): Int = this.size
    private val array: ByteArray = ByteArray(capacity)
    fun toByteArray(): ByteArray {
        return this.array.copyTo(ByteArray(this.filledLength))
    }

    fun write(data: Byte) {
        // A write at position equal to capacity throws ArrayIndexOutOfBoundsException, because the
        // array never grows.
        array[position++] = data
    }
}
