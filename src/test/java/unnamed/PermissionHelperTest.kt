package unnamed

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.hzqj.player.midnight.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
    private val activity = Robolectric.buildActivity(WebPageActivity::class.java).setup().get()
    private val app = shadowOf(RuntimeEnvironment.getApplication())
    private var granted = false

    init {
        ShadowEnvironment.addExternalDir("sdcard") // Environment.isExternalStorageManager() reads it
    }

    private fun allFilesAccess(mode: Int) = shadowOf(activity.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, activity.applicationInfo.uid, activity.packageName, mode)

    private fun request(vararg permissions: String) =
        PermissionHelper.requestPermission(activity, arrayOf(*permissions), 1) { granted = true }

    private fun assertRefusedDialogOpensSettings() {
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(granted)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is PermissionDeniedDialog && dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_request_permission_sure).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun grantedRunsCallbackAtOnce() {
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        request(*PermissionHelper.getPermissions())
        assertTrue(granted)
        granted = false
        app.grantPermissions(Manifest.permission.CAMERA)
        request(Manifest.permission.CAMERA)
        assertTrue(granted)
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun refusedAllFilesAccessShowsPermissionDeniedDialog() {
        allFilesAccess(AppOpsManager.MODE_ERRORED)
        request(*PermissionHelper.getPermissions())
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.intent.action)
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        assertRefusedDialogOpensSettings()
    }

    @Test
    fun refusedRuntimePermissionShowsPermissionDeniedDialog() {
        app.denyPermissions(Manifest.permission.CAMERA)
        request(Manifest.permission.CAMERA)
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertRefusedDialogOpensSettings()
    }
}
