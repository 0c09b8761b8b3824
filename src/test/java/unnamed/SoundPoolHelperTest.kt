/*
 * Checks under Robolectric that SoundPoolHelper.loadSounds gives every key the calculator can
 * sound its own sample id, and that release empties that same map and drops the pool.
 */
package unnamed

import com.hzqj.player.midnight.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SoundPoolHelperTest {
    @Test
    fun loadSoundsFillsEveryKeyAndReleaseEmptiesTheMap() {
        SoundPoolHelper.loadSounds(RuntimeEnvironment.getApplication())
        // The map reference is kept so that the check after release tests this very object, not
        // whatever soundIds holds afterwards.
        val map = SoundPoolHelper.soundIds!!
        // The expected keys mix single-character strings (Arabic digits and Chinese numerals) with
        // R.id values and three SoundPoolHelper constants, so a key of the wrong type fails the
        // set comparison.
        val keys = (0..9).map { it.toString() } + "零壹贰叁肆伍陆柒捌玖拾佰仟万亿".map { it.toString() } +
            listOf("-", ".", R.id.key_eq, R.id.key_ac, R.id.key_del, R.id.key_divide, R.id.key_multiply,
                R.id.key_minus, R.id.key_plus, SoundPoolHelper.tapSoundPool, SoundPoolHelper.centSoundPool,
                SoundPoolHelper.bracketSoundPool)
        assertEquals(keys.toSet(), map.keys)
        // every key holds its own loaded sample
        assertEquals(keys.size, map.values.toSet().size)
        SoundPoolHelper.release()
        assertTrue(map.isEmpty())
        assertNull(SoundPoolHelper.soundPool)
    }
}
