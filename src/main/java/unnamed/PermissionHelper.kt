/*
 * Requests permissions through a temporary headless ResultFragment, which receives the system's
 * answer. requestPermission checks the grant, shows the tip dialog and attaches the fragment, then
 * opens either the all-files settings screen or the system prompt. The fragment's onResult closes
 * the tip, removes the fragment and continues with onGranted or the denied dialog.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brideren.hjjhg.PlayerApplication

/**
 * Runtime permissions with the app's dialogs. On Android 11 (API R) and later, storage means
 * all-files access (Environment.isExternalStorageManager), as LocalVideoFragment checks.
 */
object PermissionHelper {

    /** Request code of the all-files access settings screen. */
    const val REQUEST_CODE_ALL_FILES = 1000
    /**
     * Kept apart from REQUEST_CODE_ALL_FILES so that each fragment callback answers only its own
     * request.
     */
    private const val REQUEST_CODE_PERMISSIONS = 1001
    private const val FRAGMENT_TAG = "unnamed.PermissionHelper"

    /** The storage permissions. */
    fun getPermissions(): Array<String> =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * True only when every permission is granted; an empty list gives true.
     */
    fun hasPermissions(vararg permissions: String): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(PlayerApplication.mContext, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Runs [onGranted] at once when [permissions] are granted. Otherwise shows PermissionDialog(type)
     * at the top while the system asks, then runs [onGranted] or, when refused, shows
     * PermissionDeniedDialog(type), whose sure button opens the app's settings page.
     * [activity] must be a FragmentActivity: the answer comes back to a headless fragment.
     */
    @Suppress("DEPRECATION")
    fun requestPermission(activity: Activity, permissions: Array<String>, type: Int, onGranted: () -> Unit) {
        // All-files mode needs API R or later and at least one storage permission in the request,
        // so asking only for CAMERA on API 30 takes the normal prompt.
        val allFiles = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            permissions.any { it in getPermissions() }
        // In all-files mode only isExternalStorageManager decides, and the runtime grants are not
        // checked.
        val granted = if (allFiles) Environment.isExternalStorageManager() else hasPermissions(*permissions)
        if (granted) {
            onGranted()
            return
        }
        val tipDialog = PermissionDialog(activity, type)
        tipDialog.show()
        val fragmentManager = (activity as FragmentActivity).supportFragmentManager
        val fragment = ResultFragment()
        // Closes the tip and removes the fragment before continuing; allowing state loss keeps the
        // removal from throwing after the activity has saved its state.
        fragment.onResult = { isGranted ->
            tipDialog.dismiss()
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            if (isGranted) {
                onGranted()
            } else {
                PermissionDeniedDialog(activity, type).onSure {
                    activity.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                    )
                }.show()
            }
        }
        // commitNow attaches the fragment synchronously, which requestPermissions and
        // startActivityForResult need, since both throw on a fragment that is not yet attached.
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow()
        if (allFiles) {
            // The settings screen returns no grant result, so the answer is read again from
            // isExternalStorageManager.
            fragment.startActivityForResult(
                Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.fromParts("package", activity.packageName, null)),
                REQUEST_CODE_ALL_FILES
            )
        } else {
            fragment.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS)
        }
    }

    /**
     * Receives the system's answer for [requestPermission]; after a screen is recreated it has no
     * callback and ignores the answer.
     */
    @Suppress("DEPRECATION")
    class ResultFragment : Fragment() {
        var onResult: ((Boolean) -> Unit)? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode == REQUEST_CODE_PERMISSIONS) {
                // An empty grantResults, which the system sends when the request is interrupted,
                // counts as refused.
                onResult?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == REQUEST_CODE_ALL_FILES && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                onResult?.invoke(Environment.isExternalStorageManager())
            }
        }
    }
}
