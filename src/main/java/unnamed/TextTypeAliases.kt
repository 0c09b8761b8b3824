package unnamed

/**
 * These aliases let callers name the JDK types without importing java packages.
 */
@SinceKotlin("1.4")
public typealias CharacterCodingException = java.nio.charset.CharacterCodingException

/**
 * An object to which chars or character sequences can be appended.
 */
@SinceKotlin("1.1")
public typealias StringBuilder = java.lang.StringBuilder

/**
 * An object to which chars or character sequences can be appended.
 */
@SinceKotlin("1.1")
public typealias Appendable = java.lang.Appendable
