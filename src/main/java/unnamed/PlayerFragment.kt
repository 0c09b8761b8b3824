/*
 * Sets up a screen that shows a banner, switches the status bar to light mode, and wires three
 * image items and one text link to open other screens. Each privacy item starts FileListActivity
 * or PasswordSetFirstActivity through ActivityLauncher, and FileListActivity gets a file_type pair
 * as its argument. When data is initialised, three FileEntity records with fixed ids are saved
 * through the FileViewModel that createViewModel returns.
 */
package unnamed

import android.graphics.Paint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.pelbelor.hjkmn.ooppd.PasswordSetFirstActivity
import com.pelbelor.hjkmn.ooppd.FileListActivity
import com.pelbelor.hjkmn.ooppd.ghgjd.FileViewModel
import com.pelbelor.hjkmn.ooppd.nmbjn.FileEntity
import com.hzqj.player.midnight.R

import org.koin.androidx.viewmodel.ext.android.getViewModel

class PlayerFragment : BaseVmFragment<FileViewModel>() {

    override fun initView() {
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // requireView throws if the fragment has no view, so every lookup in this method and in
        // initPrivacyItems needs the view to exist already.
        UiStyleHelper.loadBanner(requireView().findViewById<ImageView>(R.id.iv_banner))
        UiStyleHelper.setStatusBarLight(requireActivity(), true)
        initPrivacyItems()
    }

    private fun initPrivacyItems() {
        // 隐私视频
        PrivacyItemBinder.bindClick(
            requireView().findViewById<ImageView>(R.id.iv_privacy_video),
            object : PrivacyItemBinder.ItemClickListener {
                override fun onClick() {
                    // Both privacy items open the same FileListActivity, and only the file_type
                    // value tells them apart: 2 here and 1 for pictures.
                    ActivityLauncher.internalStartActivity(requireActivity(), FileListActivity::class.java, arrayOf("file_type" to 2))
                }

            }
        )

        // 隐私图片
        PrivacyItemBinder.bindClick(
            requireView().findViewById<ImageView>(R.id.iv_privacy_picture),
            object : PrivacyItemBinder.ItemClickListener {
                override fun onClick() {
                    ActivityLauncher.internalStartActivity(requireActivity(), FileListActivity::class.java, arrayOf("file_type" to 1))
                }

            }
        )

        // 设置
        PrivacyItemBinder.bindClick(
            requireView().findViewById<ImageView>(R.id.iv_password_set),
            object : PrivacyItemBinder.ItemClickListener {
                override fun onClick() {
                    // The empty array passes no argument pairs.
                    ActivityLauncher.internalStartActivity(requireActivity(), PasswordSetFirstActivity::class.java, emptyArray())
                }

            }
        )

        // Assigning paintFlags replaces any earlier flags with the underline flag alone.
        requireView().findViewById<TextView>(R.id.tv_beian).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        // The TextView is found by id again rather than held in a variable, so both lines act on
        // the same view.
        requireView().findViewById<TextView>(R.id.tv_beian).setOnClickListener {

            WebPageHelper.showSkipWeb(
                requireActivity(),
                "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                "ICP/IP地址/域名信息备案管理系统",
                showType = 1
            )
        }
    }

    override fun initData() {
        insertDefaultFiles()
    }

    /**
     * 插入默认文件夹
     */
    private fun insertDefaultFiles() {
        // Ids 1, 2 and 3 are fixed, so every run of initData saves the same three ids; this first
        // entity sets only its id.
        FileEntity().apply {
            id = 1
            // The entity is saved inside apply, after its fields are set, and under the same tag
            // as the two folders.
            mViewModel.insertFile(this, "save_id_insert")
        }

        // 默认文件夹
        FileEntity().apply {
            isFolder = true
            id = 2
            type = 2
            title = "默认文件夹"
            // The two folder entities differ only in id and fileType, which are 2 and 3 here and 3
            // and 4 below.
            fileType = 3
            level = 0
            // Each folder reads the clock on its own, so the two createTime values may differ by a
            // few milliseconds.
            createTime = System.currentTimeMillis()
            mViewModel.insertFile(this, "save_id_insert")
        }

        // 默认文件夹
        FileEntity().apply {
            isFolder = true
            id = 3
            type = 2
            title = "默认文件夹"
            fileType = 4
            level = 0
            createTime = System.currentTimeMillis()
            mViewModel.insertFile(this, "save_id_insert")
        }
    }

    override fun createViewModel(): FileViewModel {
        // Koin resolves FileViewModel with this fragment as its owner.
        return getViewModel()
    }

    override fun getLayoutId(): Int {
        // This layout must contain iv_banner, the three item image views and tv_beian, because
        // they are all looked up by id.
        return R.layout.fragment_player
    }
}
