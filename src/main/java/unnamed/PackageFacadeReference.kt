/*
 * Wraps a Java class as a declaration container when Kotlin reflection is absent, so asking for
 * members throws.
 */
package unnamed

import kotlin.jvm.KotlinReflectionNotSupportedError
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KCallable

class PackageFacadeReference(
        override val jClass: Class<*>,
        val moduleName: String
) : ClassBasedDeclarationContainer {
    /**
     * Only jClass counts here and in hashCode, so moduleName never affects equality.
     */
    override fun equals(other: Any?): Boolean =
            other is PackageFacadeReference && jClass == other.jClass

    override fun hashCode(): Int =
            jClass.hashCode()

    override fun toString(): String =
            "$jClass (Kotlin reflection is not available)"

    override val members: Collection<KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()
}
