/*
 * Loads one sound and stores its sample id; a null pool throws NullPointerException before the map
 * changes.
 */
package unnamed

import android.content.Context
import android.media.SoundPool

object SoundPoolLoader {
    /** Loads the raw sample into the pool and records its sample id in the map under the key. */
    fun loadSound(pool: SoundPool?, context: Context, rawId: Int, priority: Int, map: MutableMap<Any, Int>, key: Any) {
        map[key] = pool!!.load(context, rawId, priority)
    }
}
