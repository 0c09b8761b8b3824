/*
 * Lets a caller rebuild an exception as a new instance of a given class, keeping the original as
 * its cause. The constructor search runs once, when the function is made; each call of the
 * function only invokes the constructor it found.
 */
package unnamed

/**
 * Makes a function that builds a new exception of class [clz] carrying the given cause, through the
 * first of its constructors (message, cause), (cause), (message) or () that it has; a class with none
 * of them gives back the cause itself.
 */
internal fun createConstructor(clz: Class<out Throwable>): (Throwable) -> Throwable {
    val ctors = clz.constructors
    // Parameter types must match exactly and only public constructors count, so a (String,
    // Exception) constructor is not used.
    fun find(vararg types: Class<*>) = ctors.firstOrNull { it.parameterTypes.contentEquals(types) }
    find(String::class.java, Throwable::class.java)?.let { c -> return { e -> c.newInstance(e.message, e) as Throwable } }
    find(Throwable::class.java)?.let { c -> return { e -> c.newInstance(e) as Throwable } }
    find(String::class.java)?.let { c -> return { e -> (c.newInstance(e.message) as Throwable).apply { initCause(e) } } }
    find()?.let { c -> return { e -> (c.newInstance() as Throwable).apply { initCause(e) } } }
    return { e -> e }
}
