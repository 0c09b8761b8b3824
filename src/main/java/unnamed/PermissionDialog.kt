/*
 * Shows a dialog pinned to the top of the window, without dimming, that explains why one
 * permission is requested. The type code given to the constructor selects, in initViews, the
 * title, explanation and image written into the layout's three shared views. Codes 1 and 4 both
 * show the storage text.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.hzqj.player.midnight.R

/**
 * 权限申请通用介绍弹窗
 */
class PermissionDialog(context: Context, private val type: Int) : BaseAnimatedDialog(context) {

    /**
     * These are the values accepted for type; any other value is allowed but shows no
     * permission-specific content.
     */
    companion object {
        const val PERMISSION_STORAGE = 1
        const val PERMISSION_CAMERA = 2
        const val PERMISSION_LOCATION = 3
        const val PERMISSION_STORAGE_ALT = 4
    }

    override fun getLayoutResId(): Int = R.layout.dialog_request_permission_top

    override fun getWidthRatio(): Float = 1.0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window may be null before the dialog is attached, so both calls are skipped in that
        // case.
        window?.setGravity(Gravity.TOP)
        // Setting dimAmount to 0 and assigning the attributes back to the window keeps the content
        // behind the dialog undarkened.
        window?.attributes = window?.attributes?.apply { dimAmount = 0f }
    }

    override fun initViews() {
        // A type matching no branch leaves the layout's default title, text and image unchanged.
        when (type) {
            PERMISSION_CAMERA -> showCameraPermissionInfo()
            PERMISSION_LOCATION -> showLocationPermissionInfo()
            PERMISSION_STORAGE, PERMISSION_STORAGE_ALT -> showStoragePermissionInfo()
        }
    }

    private fun showCameraPermissionInfo() {
        // The views are looked up by id on each call, so the layout must contain all three ids or
        // the call will fail.
        findViewById<TextView>(R.id.tv_permission_title).text = "相机权限使用说明"
        findViewById<TextView>(R.id.tv_permission_content).text = "用于拍摄图片和视频，请开启权限，方便您继续使用功能"
        findViewById<ImageView>(R.id.iv_permission_image).setImageResource(R.mipmap.icon_permission_carme)
    }

    private fun showLocationPermissionInfo() {
        findViewById<TextView>(R.id.tv_permission_title).text = "位置权限使用说明"
        findViewById<TextView>(R.id.tv_permission_content).text = "用于提供精确的定位导航类服务，请开启权限"
        findViewById<ImageView>(R.id.iv_permission_image).setImageResource(R.mipmap.icon_permission_location)
    }

    private fun showStoragePermissionInfo() {
        findViewById<TextView>(R.id.tv_permission_title).text = "存储权限使用说明"
        findViewById<TextView>(R.id.tv_permission_content).text = "用于读取和写入相册内容，请开启权限"
        findViewById<ImageView>(R.id.iv_permission_image).setImageResource(R.mipmap.icon_permission_external)
    }
}
