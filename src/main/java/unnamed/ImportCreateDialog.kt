/*
 * Shows an animated dialog offering either to import or to create, with its icon and label chosen
 * by importType. The create and import areas call the optional Listener and then close the dialog.
 * The close icon only closes it.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hzqj.player.midnight.R

class ImportCreateDialog(mActivity: Context, private var importType: Int) :
    BaseAnimatedDialog(mActivity) {

    var listener: Listener? = null
    var hostContext2: Context? = mActivity

    override fun initViews() {
        // Only the value 1 selects the picture variant. Any other value, including 0, shows the
        // video variant.
        if (importType == 1) {
            findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.icon_import_picture)
            findViewById<TextView>(R.id.tv_import).text = "导入图片"
        } else {
            findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.icon_import_video)
            findViewById<TextView>(R.id.tv_import).text = "导入视频"
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(View.OnClickListener { dismiss() })
        findViewById<TextView>(R.id.tv_create).setOnClickListener(View.OnClickListener {
            // The listener is called before dismiss. With no listener set, the click only closes
            // the dialog.
            listener?.onCreate()
            dismiss()
        })
        findViewById<LinearLayout>(R.id.ll_import).setOnClickListener(View.OnClickListener {
            listener?.onImport()
            dismiss()
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_import_or_create
    }

    fun setImportCreateListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun onImport()
        fun onCreate()
    }

}
