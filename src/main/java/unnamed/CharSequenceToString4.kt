/*
 * Singleton function object turning any CharSequence into its String form.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object CharSequenceToString4 : Lambda<String>(1), (CharSequence) -> String {
    override operator fun invoke(it: CharSequence): String = it.toString()
}
