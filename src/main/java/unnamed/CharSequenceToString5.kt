/*
 * Stateless function object returning toString() of the given CharSequence.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object CharSequenceToString5 : Lambda<String>(1), (CharSequence) -> String {
    override operator fun invoke(it: CharSequence): String = it.toString()
}
