/*
 * Declares a byte source type that adds no members of its own to PrimitiveIteratorBase.
 */
package unnamed

public interface ByteSource : PrimitiveIteratorBase
