package unnamed

import android.app.Activity
import android.app.AppOpsManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hzqj.player.midnight.R
import com.pelbelor.hjkmn.ooppd.MainActivity
import com.pelbelor.hjkmn.ooppd.VideoPlayActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalVideoFragmentTest {

    @Test
    fun panelAsksForAccessThenListsVideosNewestFirstAndPlaysTheTappedOne() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowEnvironment.addExternalDir("sdcard") // Environment.isExternalStorageManager() reads the first one
        val allFiles = { mode: Int -> shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, activity.applicationInfo.uid, activity.packageName, mode) }
        allFiles(AppOpsManager.MODE_DEFAULT)
        TestMedia.install(videos = listOf("old.mp4", "new.mp4").map { File(activity.filesDir, it) })
        activity.findViewById<View>(R.id.tv_tab_video).performClick()
        val panel = activity.findViewById<View>(R.id.ll_no_permission)
        val list = activity.findViewById<RecyclerView>(R.id.rv_video)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(View.GONE, list.visibility)

        activity.findViewById<View>(R.id.tv_open_permission).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.action)
        allFiles(AppOpsManager.MODE_ALLOWED)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(View.GONE, panel.visibility)
        assertEquals(View.VISIBLE, list.visibility)
        repeat(100) { if (list.adapter == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(listOf("new.mp4", "old.mp4"), (list.adapter as VideoPhotoAdapter).data.map { it.name })
        val first = list.adapter
        activity.findViewById<View>(R.id.tv_open_permission).performClick() // granted now: loads again
        repeat(100) { if (list.adapter === first) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(listOf("new.mp4", "old.mp4"), (list.adapter as VideoPhotoAdapter).data.map { it.name })

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        assertEquals(VideoPlayActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("new.mp4", VideoPlayActivity.videoTitle)
    }
}
