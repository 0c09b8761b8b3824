/*
 * Tells the user that a permission was refused and offers a way on. The title and message are
 * chosen from permissionType, and the sure and cancel buttons run the callbacks set with onSure
 * and onCancel before closing. initViews fills in the text first and then wires the buttons. The
 * callbacks are read when a button is tapped, so they may be set before or after show.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.hzqj.player.midnight.R

/**
 * permissionType picks the message text and should be one of the companion constants.
 */
class PermissionDeniedDialog(context: Context, val permissionType: Int) : BaseAnimatedDialog(context) {

    var sureAction: (() -> Unit)? = null
    var cancelAction: (() -> Unit)? = null
    
    /**
     * The dialog accepts any int, and only these four values change the text.
     */
    companion object {
        /** 无存储权限*/
        const val PERMISSION_STORAGE = 1

        /** 无相机权限*/
        const val PERMISSION_CAMERA = 2

        /** 无位置权限*/
        const val PERMISSION_LOCATION = 3

        /** 无存储权限*/
        const val PERMISSION_STORAGE_ALT = 4
    }
    
    override fun getLayoutResId(): Int = layoutId
    
    val layoutId = R.layout.dialog_request_permission_fail

    /**
     * The message is set before listeners are bound; both need the inflated views.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        updateMessage()
        bindClickListeners()
    }
    
    private fun updateMessage() {
        val appName = context.getString(R.string.app_name)

        // Storage and its alternate share the same text; any unlisted type keeps the layout's
        // default text.
        when (permissionType) {
            // Storage, its alternate and camera share one template, and each value takes the
            // camera wording only for PERMISSION_CAMERA. For example, type 4 gets the title
            // 无法使用存储权限 and the 存储 settings entry.
            PERMISSION_STORAGE, PERMISSION_STORAGE_ALT, PERMISSION_CAMERA -> {
                val title = if (permissionType != PERMISSION_CAMERA) "无法使用存储权限" else "无法使用相机"
                val text = if (permissionType != PERMISSION_CAMERA) "存储" else "相机"
                val content = if (permissionType != PERMISSION_CAMERA) "照片存储权限" else "照相机"

                findViewById<TextView>(R.id.tv_request_permission_title).setText(title)
                // The message spells out the path through settings to this app's permission entry,
                // built from app_name and the chosen labels.
                findViewById<TextView>(R.id.tv_request_permission_content).setText("在【设置】>【应用程序】>【$appName】>【权限】>【$text】中启用$content")
            }
            PERMISSION_LOCATION -> {
                findViewById<TextView>(R.id.tv_request_permission_title).setText("无法使用位置权限")
                findViewById<TextView>(R.id.tv_request_permission_content).setText("在【设置】>【应用程序】>【$appName】>【权限】>【位置】中启用位置权限")
            }
        }
    }
    
    /**
     * Returns this so onSure and onCancel can be chained.
     */
    fun onSure(action: () -> Unit): PermissionDeniedDialog {
        // A second call replaces the earlier action instead of adding to it.
        sureAction = action
        return this
    }
    
    fun onCancel(action: () -> Unit): PermissionDeniedDialog {
        cancelAction = action
        return this
    }
    
    fun bindClickListeners() {
        // The callback runs before dismiss(); with no callback set, the button only dismisses.
        findViewById<TextView>(R.id.tv_request_permission_sure).setOnClickListener {
            sureAction?.invoke()
            dismiss()
        }
        
        findViewById<TextView>(R.id.tv_request_permission_cancel).setOnClickListener {
            cancelAction?.invoke()
            dismiss()
        }
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }
}
