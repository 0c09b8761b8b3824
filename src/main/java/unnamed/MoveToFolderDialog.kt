/*
 * Builds one tappable row per folder, in list order, in initViews. A tap hands that folder to the
 * listener and closes the dialog; cancel only closes it.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.hzqj.player.midnight.R
import com.pelbelor.hjkmn.ooppd.nmbjn.FileEntity

/**
 * 移动到文件夹弹窗: lists the folders' titles; a tap picks one.
 */
class MoveToFolderDialog(context: Context, private val folders: List<FileEntity>) :
    BaseAnimatedDialog(context) {

    private var listener: OnFolderSelectedListener? = null

    fun setListener(listener: OnFolderSelectedListener?) {
        this.listener = listener
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_move_to_folder
    }

    override fun initViews() {
        val container = findViewById<LinearLayout>(R.id.ll_folders)
        // Inflating with attachToRoot false returns the row itself, which the TextView cast needs,
        // and keeps the container's layout params; addView attaches it afterwards.
        folders.forEach { folder ->
            val item = LayoutInflater.from(context)
                .inflate(R.layout.item_move_folder, container, false) as TextView
            item.text = folder.title
            item.setOnClickListener {
                // Each row captures its own folder, so a tap reports that row's entry.
                listener?.onFolderSelected(folder)
                dismiss()
            }
            container.addView(item)
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    interface OnFolderSelectedListener {
        fun onFolderSelected(targetFolder: FileEntity)
    }
}
