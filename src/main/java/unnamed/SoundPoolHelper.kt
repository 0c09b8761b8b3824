/*
 * Loads a fixed set of audio clips into one shared SoundPool and records each returned sound ID in
 * soundIds. The keys are digit strings, Chinese numeral characters, sign strings, view resource
 * IDs or the three Int constants below. All state lives in the object's mutable fields, so
 * loadSounds must run before anything reads soundIds or plays from soundPool. release frees the
 * pool and nulls every field, after which loadSounds has to run again. Keys mix String and Int
 * values, which is why the map is typed by Any.
 */
package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Vibrator

import com.brideren.hjjhg.PlayerApplication
import com.hzqj.player.midnight.R

object SoundPoolHelper {
    @JvmField
    var currentId: Int = 0

    /**
     * Int keys for the tap, percent and bracket clips, kept apart from the String keys used for
     * digits and signs.
     */
    const val tapSoundPool:Int = 100000
    const val centSoundPool:Int = 200000
    const val bracketSoundPool:Int = 300000

    @JvmField
    var audioManager: AudioManager? = null
    @JvmField
    var soundPool: SoundPool? = null
    @JvmField
    var vibrator: Vibrator? = null
    @JvmField
    var soundIds: MutableMap<Any, Int>? = null

    /**
     * Each call replaces soundIds with an empty map but keeps an existing pool, so repeated calls
     * load every clip again into the same pool.
     */
    fun  loadSounds(context: Context) {
        soundIds = HashMap<Any,Int>()
        if (soundPool == null) {
            val audioAttributes: AudioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            // At most 16 streams can play at once; starting another makes SoundPool stop one of
            // the lower-priority streams.
            soundPool = SoundPool.Builder().setMaxStreams(16).setAudioAttributes(audioAttributes).build()
        }
        // Each load call returns its own sound ID, so an Arabic digit and its Chinese numeral,
        // such as "0" and "零", get separate IDs for the same clip. Loading is asynchronous, so an
        // ID may not play until its load finishes.
        SoundPoolLoader.loadSound(soundPool,context, R.raw.zero, 1, soundIds!!, "0")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.one, 1, soundIds!!, "1")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.two, 1, soundIds!!, "2")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.three, 1, soundIds!!, "3")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.four, 1, soundIds!!, "4")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.five, 1, soundIds!!, "5")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.six, 1, soundIds!!, "6")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.seven, 1, soundIds!!, "7")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.eight, 1, soundIds!!, "8")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.nine, 1, soundIds!!, "9")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.zero, 1, soundIds!!, "零")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.one, 1, soundIds!!, "壹")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.two, 1, soundIds!!, "贰")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.three, 1, soundIds!!, "叁")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.four, 1, soundIds!!, "肆")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.five, 1, soundIds!!, "伍")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.six, 1, soundIds!!, "陆")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.seven, 1, soundIds!!, "柒")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.eight, 1, soundIds!!, "捌")
        SoundPoolLoader.loadSound(soundPool,context, R.raw.nine, 1, soundIds!!, "玖")
        // These load through PlayerApplication.mContext rather than the passed context.
        soundIds!!.put("拾", soundPool!!.load(PlayerApplication.mContext, R.raw.ten, 1))
        soundIds!!.put("佰", soundPool!!.load(PlayerApplication.mContext, R.raw.hundred, 1))
        soundIds!!.put("仟", soundPool!!.load(PlayerApplication.mContext, R.raw.thousand, 1))
        soundIds!!.put("万", soundPool!!.load(PlayerApplication.mContext, R.raw.tenthousand, 1))
        soundIds!!.put("亿", soundPool!!.load(PlayerApplication.mContext, R.raw.hundredmillion, 1))
        soundIds!!.put("-", soundPool!!.load(PlayerApplication.mContext, R.raw.fuhao, 1))
        soundIds!!.put(".", soundPool!!.load(PlayerApplication.mContext, R.raw.point, 1))
        // From here the keys are Int resource IDs, so a lookup by a view's id finds its clip.
        soundIds!!.put(R.id.key_eq, soundPool!!.load(context, R.raw.equal, 1))
        soundIds!!.put(R.id.key_ac, soundPool!!.load(context, R.raw.ac, 1))
        soundIds!!.put(R.id.key_del, soundPool!!.load(context, R.raw.del, 1))
        soundIds!!.put(R.id.key_divide, soundPool!!.load(context, R.raw.divide, 1))
        soundIds!!.put(R.id.key_multiply, soundPool!!.load(context, R.raw.multiply, 1))
        soundIds!!.put(R.id.key_minus, soundPool!!.load(context, R.raw.minus, 1))
        soundIds!!.put(R.id.key_plus, soundPool!!.load(context, R.raw.plus, 1))
        soundIds!!.put(tapSoundPool, soundPool!!.load(context, R.raw.tap, 1))
        soundIds!!.put(centSoundPool, soundPool!!.load(context, R.raw.percent, 1))
        soundIds!!.put(bracketSoundPool, soundPool!!.load(context, R.raw.bracket, 1))
    }

    fun checkId(id:Any) {
    }

    private fun onRemoved() {
    }


    fun remove(key:Any) {
        checkId(key)
        onRemoved()
    }

    /**
     * Releases the pool's native resources before dropping the reference; audioManager and
     * vibrator are only set to null.
     */
    fun release() {
        if (audioManager != null) {
            audioManager = null
        }

        if (soundPool != null) {
            soundPool!!.release()
            soundPool = null
        }

        if (soundIds != null) {
            soundIds!!.clear()
            soundIds = null
        }

        if (vibrator != null) {
            vibrator = null
        }
    }
}
