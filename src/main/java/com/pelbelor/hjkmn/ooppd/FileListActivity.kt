/*
 * Shows the top level of one vault category and sends each tap to the right screen: folders open
 * FolderActivity, and files open the picture or video viewer chosen by the screen's fileType. Data
 * flows one way. queryFileList fills FileViewModel.folderList, and its observer filters the rows
 * and hands them to FileAdapter. A new query runs after every finished insert or update
 * (moveResult) and after every EventBus "update" message. The add button offers two things: an
 * import, which first asks for storage permission, or a new folder, which is inserted through the
 * view model. The EventBus registration made in initView lasts until onDestroy.
 */
package com.pelbelor.hjkmn.ooppd

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.hzqj.player.midnight.R
import com.pelbelor.hjkmn.base.BaseVmActivity
import com.pelbelor.hjkmn.ooppd.ghgjd.FileViewModel
import com.pelbelor.hjkmn.ooppd.nmbjn.EventMessage
import com.pelbelor.hjkmn.ooppd.nmbjn.FileEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.ActivityLauncher
import unnamed.CreateFolderDialog
import unnamed.ImageLoader
import unnamed.ImportCreateDialog
import unnamed.PermissionDialog
import unnamed.PermissionHelper
import unnamed.PrivacyItemBinder
import unnamed.UiStyleHelper

/**
 * The vault's top level for one "file_type" (1 pictures, 2 videos): its files and its folders.
 */
class FileListActivity : BaseVmActivity<FileViewModel>() {

    /**
     * Read from the intent in initView. 1 gives the picture title and viewer; any other value
     * gives the video title and viewer.
     */
    private var fileType = 1
    private val fileAdapter = FileAdapter()

    override val layoutId: Int
        get() = R.layout.activity_file_list

    override fun initVM(): FileViewModel = getViewModel()

    override fun startObserve() {
        // LiveData calls this only while the activity is started, and it delivers the latest list
        // when the activity becomes active again.
        mViewModel.folderList().observe(this) { list ->
            // Files (type 1) of this fileType and folders (type 2) of this fileType or its default
            // folder's (3 for pictures, 4 for videos), all at the top level.
            fileAdapter.setList(list.filter { entity ->
                entity.level == 0 && when (entity.type) {
                    1 -> entity.fileType == fileType
                    2 -> entity.fileType == fileType || entity.fileType == fileType + 2
                    else -> false
                }
            })
        }
        // The list is queried again whatever key the finished operation carries, so a newly
        // created folder shows up without extra code.
        mViewModel.moveResult().observe(this) { mViewModel.queryFileList() }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra falls back to pictures (1).
        fileType = intent.getIntExtra("file_type", 1)
        UiStyleHelper.adjustTopLayout(findViewById(R.id.rl_top))
        UiStyleHelper.setStatusBarLight(this, true)
        findViewById<TextView>(R.id.tv_title).text = if (fileType == 1) "隐私图片" else "隐私视频"
        PrivacyItemBinder.bindClick(findViewById(R.id.iv_back)) { finish() }
        PrivacyItemBinder.bindClick(findViewById(R.id.iv_add)) { showAddDialog() }

        val recyclerView = findViewById<RecyclerView>(R.id.rv_file)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = fileAdapter
        // The adapter shows this layout whenever the filtered list is empty, for example when the
        // vault has no top-level rows of this category yet.
        fileAdapter.setEmptyView(R.layout.recycler_file_empty)
        fileAdapter.setOnItemClickListener { _, _, position -> open(fileAdapter.getItem(position)) }
        // Paired with the unregister in onDestroy. Until then, onEvent runs on the main thread for
        // every posted EventMessage.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        mViewModel.queryFileList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        // Any other message text is ignored.
        if (event.message == "update") {
            mViewModel.queryFileList()
        }
    }

    private fun open(entity: FileEntity) {
        // A folder is passed whole, as Gson JSON under "fileDao", together with the screen's
        // fileType. A file is passed only by its title and path.
        if (entity.type == 2) {
            ActivityLauncher.internalStartActivity(
                this,
                FolderActivity::class.java,
                arrayOf(Pair("file_type", fileType), Pair("fileDao", Gson().toJson(entity)))
            )
        } else if (fileType == 1) {
            // The viewer is picked from the screen's fileType, not from the entity's own fileType.
            PhotoPlayActivity.start(this, entity.title, entity.absolutePath)
        } else {
            VideoPlayActivity.start(this, entity.title, entity.absolutePath)
        }
    }

    private fun showAddDialog() {
        val dialog = ImportCreateDialog(this, fileType)
        dialog.setImportCreateListener(object : ImportCreateDialog.Listener {
            override fun onImport() {
                // The import screen is started only from the callback given to requestPermission,
                // and it gets the same file_type as this screen.
                PermissionHelper.requestPermission(this@FileListActivity, PermissionHelper.getPermissions(), PermissionDialog.PERMISSION_STORAGE) {
                    startActivity(
                        Intent(this@FileListActivity, VideoPhotoTrashActivity::class.java).putExtra("file_type", fileType)
                    )
                }
            }

            override fun onCreate() {
                val createDialog = CreateFolderDialog(this@FileListActivity)
                createDialog.setOnConfirmListener(object : CreateFolderDialog.OnConfirmListener {
                    override fun onConfirm(name: String) {
                        // id stays 0, so FileDao.insert lets the database assign one. level 0 puts
                        // the folder at the top level that the list filter shows.
                        val folder = FileEntity().apply {
                            isFolder = true
                            type = 2
                            title = name
                            fileType = this@FileListActivity.fileType
                            level = 0
                            createTime = System.currentTimeMillis()
                        }
                        // The "create_folder" key goes along with the insert. The list refresh
                        // itself comes from the moveResult observer in startObserve.
                        mViewModel.insertFile(folder, "create_folder")
                    }
                })
                createDialog.show()
            }
        })
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private class FileAdapter : BaseQuickAdapter<FileEntity, BaseViewHolder>(R.layout.item_file_list) {
        override fun convert(holder: BaseViewHolder, item: FileEntity) {
            holder.setText(R.id.tv_name, item.title)
            // Folders always show the fixed default_photo image. Files load a thumbnail from
            // absolutePath through ImageLoader.
            if (item.type == 2) {
                holder.setImageResource(R.id.iv_image, R.mipmap.default_photo)
            } else {
                ImageLoader.with(context).load(item.absolutePath).into(holder.getView<ImageView>(R.id.iv_image))
            }
        }
    }
}
