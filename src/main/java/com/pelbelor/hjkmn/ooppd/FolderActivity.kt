/*
 * Shows the photos or videos held by one folder entity and lets the user open, rename, delete,
 * move, import or add them. The folder arrives as JSON in the launching intent, and its photoList
 * field is itself a JSON array that is parsed into photoList for the adapter. Every edit changes
 * photoList in place and then calls updateFolderData, which writes the reserialized list back
 * through the view model and waits on moveResult for the save's tag. Moving begins with
 * queryFileList, and each folderList emission picks either a move into another folder or a move
 * back to the top level. Adding goes through a picker activity whose reply is handled in
 * onActivityResult.
 */
package com.pelbelor.hjkmn.ooppd

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelbelor.hjkmn.base.BaseVmActivity
import com.pelbelor.hjkmn.ooppd.ghgjd.FileViewModel
import com.pelbelor.hjkmn.ooppd.nmbjn.EventMessage
import com.pelbelor.hjkmn.ooppd.nmbjn.FileEntity
import com.pelbelor.hjkmn.ooppd.nmbjn.Photo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hzqj.player.midnight.R
import kotlinx.android.synthetic.main.activity_folder.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.ActivityLauncher
import unnamed.DeleteConfirmDialog
import unnamed.FileUtils
import unnamed.ImportDialog
import unnamed.MoveToFolderDialog
import unnamed.PermissionDialog
import unnamed.PermissionHelper
import unnamed.PhotoAdapter
import unnamed.PrivacyItemBinder
import unnamed.RenameDialog
import unnamed.SaveToAlbumDialog
import unnamed.ToastUtil
import unnamed.UiStyleHelper

class FolderActivity : BaseVmActivity<FileViewModel>() {

    companion object {
        /**
         * Extra key under which the picker activity returns a parcelable list of Photo.
         */
        const val EXTRA_PHOTO = "photo"
        const val REQUEST_PICK_PHOTOS = 700
        /**
         * The picker must finish with exactly this code; onActivityResult ignores any other code,
         * RESULT_OK included.
         */
        const val RESULT_PHOTOS_PICKED = 701
    }

    /**
     * Taken from the "file_type" extra, defaulting to 1. With 1, the folder filter accepts entity
     * fileType 1 or 3 and import takes the image path; any other value accepts 2 or 4 and takes
     * the video path.
     */
    private var fileType = 0
    /**
     * The folder being shown; every use goes through ?. so the screen still opens without a parsed
     * entity.
     */
    private var currentFolder: FileEntity? = null
    private var fileAdapter: PhotoAdapter? = null
    /**
     * Reassigned once in initDataFromIntent and afterwards only edited in place; updateFolderData
     * serializes exactly this list into currentFolder.
     */
    private var photoList: MutableList<Photo> = mutableListOf()

    /**
     * Only a result tagged "update_folder" refreshes the list and broadcasts "update". Other tags
     * on the same result stream are ignored here. One instance, so observing it again adds nothing.
     */
    private val folderSaved = Observer<String> { result ->
        if (result == "update_folder") {
            fileAdapter?.notifyDataSetChanged()
            EventBus.getDefault().post(EventMessage("update"))
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_folder

    override fun initData() {}

    /**
     * initDataFromIntent must run before setupRecyclerView, because it reassigns photoList, which
     * the adapter receives at setup; updateUIState runs last so the buttons match the loaded list.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupStatusBar()
        initDataFromIntent()
        setupRecyclerView()
        setupClickListeners()
        updateUIState()
    }

    /**
     * The view model is resolved through Koin and becomes mViewModel for every call below.
     */
    override fun initVM(): FileViewModel = getViewModel()

    /**
     * Each non-null emission opens one move dialog, whatever triggered it. The filter keeps
     * entities of type 2, skips the current folder and keeps the same media kind. Example: with
     * fileType 1 and current id 4, {type 2, id 5, fileType 3} is kept, while {type 2, fileType 2}
     * and {type 1} are dropped; no survivors means the move-to-top-level dialog.
     */
    override fun startObserve() {
        mViewModel.folderList().observe(this) { result ->
            result ?: return@observe
            
            // filterTo builds a MutableList because showMoveToFolderDialog takes that type.
            val folders = result.filterTo(mutableListOf()) { entity ->
                entity.type == 2 && 
                entity.id != currentFolder?.id &&
                when (fileType) {
                    1 -> entity.fileType == 1 || entity.fileType == 3
                    else -> entity.fileType == 2 || entity.fileType == 4
                }
            }
            
            if (folders.isEmpty()) {
                showMoveToRootDialog()
            } else {
                showMoveToFolderDialog(folders)
            }
        }
    }

    private fun setupStatusBar() {
        UiStyleHelper.adjustTopLayout(rl_top)
        UiStyleHelper.setStatusBarLight(this, true)
    }

    private fun initDataFromIntent() {
        // A missing intent or missing extra both give 1.
        fileType = intent?.getIntExtra("file_type", 1) ?: 1
        
        // Same key and JSON shape that showMoveToFolderDialog uses when it relaunches this
        // activity on another folder.
        val fileDao = intent.getStringExtra("fileDao")
        currentFolder = Gson().fromJson(fileDao, FileEntity::class.java)
        tv_title.text = currentFolder?.title
        
        // 初始化照片列表
        val type = object : TypeToken<List<Photo>>() {}.type
        currentFolder?.photoList?.let { photosJson ->
            if (photosJson.isNotEmpty()) {
                photoList = Gson().fromJson(photosJson, type)
                // Both flags are reset so the screen always opens outside edit mode with nothing
                // selected, whatever was stored.
                photoList.forEach { photo ->
                    photo.isShow = false
                    photo.isChoose = false
                }
            }
        }
    }

    private fun setupRecyclerView() {
        fileAdapter = PhotoAdapter(this)
        rv_file.layoutManager = LinearLayoutManager(this)
        rv_file.adapter = fileAdapter
        fileAdapter?.setNewData(photoList)
        fileAdapter?.setEmptyView(R.layout.recycler_file_empty)
        
        fileAdapter?.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as Photo).let { photo ->
                if (photo.fileType == 1) {
                    PhotoPlayActivity.start(this, photo.title, photo.absolutePath)
                } else {
                    VideoPlayActivity.start(this, photo.title, photo.absolutePath)
                }
            }
        }
        
        fileAdapter?.setOnItemChildClickListener { adapter, view, position ->
            (adapter.getItem(position) as Photo).let { photo ->
                when (view.id) {
                    R.id.iv_rename -> showRenameDialog(photo)
                    R.id.iv_delete -> showDeleteDialog(photo)
                    // Selection is toggled by adapter position; the move, delete and import
                    // actions later read these isChoose flags from the adapter data.
                    R.id.iv_selected -> fileAdapter?.toggleChoose(position)
                }
            }
        }
    }

    private fun setupClickListeners() {
        PrivacyItemBinder.bindClick(iv_back, object : PrivacyItemBinder.ItemClickListener {
            override fun onClick() {
                finish()
            }
        })
        
        PrivacyItemBinder.bindClick(iv_add, object : PrivacyItemBinder.ItemClickListener {
            override fun onClick() {
                // The picker starts only inside the permission callback, and the request code
                // pairs it with onActivityResult.
                PermissionHelper.requestPermission(this@FolderActivity, PermissionHelper.getPermissions(), PermissionDialog.PERMISSION_STORAGE) {
                    val intent = Intent(this@FolderActivity, VideoPhotoTrashActivity::class.java)
                    intent.putExtra("isFolder", true)
                    intent.putExtra("file_type", fileType)
                    startActivityForResult(intent, REQUEST_PICK_PHOTOS)
                }
            }
        })
        
        PrivacyItemBinder.bindClick(tv_edit, object : PrivacyItemBinder.ItemClickListener {
            override fun onClick() {
                toggleEditMode()
            }
        })
        
        PrivacyItemBinder.bindClick(tv_all, object : PrivacyItemBinder.ItemClickListener {
            override fun onClick() {
                fileAdapter?.setAllChoose(true)
            }
        })
        
        PrivacyItemBinder.bindClick(tv_move, object : PrivacyItemBinder.ItemClickListener {
            override fun onClick() {
                handleMoveFiles()
            }
        })
        
        PrivacyItemBinder.bindClick(tv_import, object : PrivacyItemBinder.ItemClickListener {
            override fun onClick() {
                handleImportFiles()
            }
        })
        
        PrivacyItemBinder.bindClick(tv_delete, object : PrivacyItemBinder.ItemClickListener {
            override fun onClick() {
                handleDeleteFiles()
            }
        })
    }

    /**
     * The label text serves as the mode flag: its initial text means not editing. Leaving edit
     * mode also clears every selection, so a later action never sees stale choices.
     */
    private fun toggleEditMode() {
        if (tv_edit.text == "操作") {
            tv_edit.text = "取消"
            ll_more.visibility = View.VISIBLE
            iv_add.visibility = View.GONE
            fileAdapter?.setAllShow(true)
        } else {
            tv_edit.text = "操作"
            ll_more.visibility = View.GONE
            iv_add.visibility = View.VISIBLE
            fileAdapter?.setAllShow(false)
            fileAdapter?.setAllChoose(false)
        }
    }

    private fun showRenameDialog(photo: Photo) {
        val dialog = RenameDialog(this, photo.title)
        dialog.setOnRenameListener(object : RenameDialog.OnRenameListener {
            override fun onRename(newName: String) {
                // The Photo object inside photoList is changed in place, so the list needs no
                // other edit before saving.
                photo.title = newName
                updateFolderData()
            }
        })
        dialog.show()
    }

    private fun showDeleteDialog(photo: Photo) {
        // Passes a count of 1, the same parameter that handleDeleteFiles fills with the selection
        // size.
        val dialog = DeleteConfirmDialog(this, 1)
        dialog.setListener(object : DeleteConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                photoList.remove(photo)
                updateFolderData()
                updateUIState()
                ToastUtil.showShort("删除成功")
            }
        })
        dialog.show()
    }

    private fun updateFolderData() {
        // The folder keeps its photos as one JSON string. Every change reserializes the whole list
        // and writes the entity back; the list on screen follows the change at once.
        fileAdapter?.notifyDataSetChanged()
        val photoListJson = Gson().toJson(photoList)
        currentFolder?.photoList = photoListJson
        // The "update_folder" tag is what folderSaved waits for, which keeps this save apart from
        // the "update_other_folder" save of a move.
        currentFolder?.let { mViewModel.updateEntity(it, "update_folder") }
        mViewModel.moveResult().observe(this, folderSaved)
    }

    /**
     * An empty list hides the edit button and resets its label to the initial text, so the next
     * toggle enters edit mode. A non-empty list only reveals the button and leaves the current
     * mode as it is.
     */
    private fun updateUIState() {
        if (photoList.isEmpty()) {
            tv_edit.text = "操作"
            tv_edit.visibility = View.GONE
            ll_more.visibility = View.GONE
            iv_add.visibility = View.VISIBLE
        } else {
            tv_edit.visibility = View.VISIBLE
        }
    }

    private fun handleDeleteFiles() {
        // Selection comes from the adapter's items and is removed from photoList by equality; no
        // selection means a toast and no dialog.
        val selected = fileAdapter?.data?.filter { it.isChoose } ?: emptyList()
        if (selected.isEmpty()) {
            ToastUtil.showShort("请选择文件")
            return
        }
        
        // The dialog receives the number of selected items, for example 3 when three are chosen.
        val dialog = DeleteConfirmDialog(this, selected.size)
        dialog.setListener(object : DeleteConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                photoList.removeAll(selected)
                updateFolderData()
                updateUIState()
                ToastUtil.showShort("删除成功")
            }
        })
        dialog.show()
    }

    private fun handleMoveFiles() {
        // The folder query runs only when something is selected.
        val selected = fileAdapter?.data?.filter { it.isChoose } ?: emptyList()
        if (selected.isEmpty()) {
            ToastUtil.showShort("请选择文件")
            return
        }
        queryFolderList()
    }

    private fun queryFolderList() {
        try {
            mViewModel.queryFileList()
        } catch (e: Exception) {
        }
    }

    /**
     * On a choice, the target's JSON list is parsed, the selected items are appended to it and
     * removed here. Example: moving 3 of 5 leaves 2 here and adds 3 to the target. The target is
     * saved first, and only after its tag returns is this folder saved and the screen reopened on
     * the target.
     */
    private fun showMoveToFolderDialog(folderList: MutableList<FileEntity>) {
        val dialog = MoveToFolderDialog(this, folderList)
        dialog.setListener(object : MoveToFolderDialog.OnFolderSelectedListener {
            override fun onFolderSelected(targetFolder: FileEntity) {
                val type = object : TypeToken<List<Photo>>() {}.type
                var targetList: MutableList<Photo> = mutableListOf()
                if (targetFolder.photoList.isNotEmpty()) {
                    targetList = Gson().fromJson(targetFolder.photoList, type)
                }
                
                val selected = fileAdapter?.data?.filter { it.isChoose } ?: emptyList()
                targetList.addAll(selected)
                photoList.removeAll(selected)
                
                // updateUIState runs only when the list empties, because for a non-empty list it
                // would only show the edit button again.
                if (photoList.isEmpty()) {
                    updateUIState()
                }
                
                val listJson = Gson().toJson(targetList)
                targetFolder.photoList = listJson
                mViewModel.updateEntity(targetFolder, "update_other_folder")
                
                // This observer waits for the target's save; once the tag arrives, it saves the
                // shrunken source list, opens the target folder with the same file_type and closes
                // this screen.
                mViewModel.moveResult().observe(this@FolderActivity) { result ->
                    if (result == "update_other_folder") {
                        updateFolderData()
                        val fileDao = Gson().toJson(targetFolder)
                        ActivityLauncher.internalStartActivity(
                            this@FolderActivity,
                            FolderActivity::class.java,
                            arrayOf(Pair("fileDao", fileDao), Pair("file_type", fileType))
                        )
                        finish()
                    }
                }
            }
        })
        dialog.show()
    }

    private fun handleImportFiles() {
        val selected = fileAdapter?.data?.filter { it.isChoose } ?: emptyList()
        if (selected.isEmpty()) {
            ToastUtil.showShort("请选择文件")
            return
        }
        
        val dialog = SaveToAlbumDialog(this)
        dialog.setListener(object : SaveToAlbumDialog.OnConfirmListener {
            override fun onConfirm() {
                // Each selected item is saved separately. Images are decoded from their bytes,
                // saved as a new bitmap and announced to the media scanner through a file URI.
                // Videos are handed to the album saver and also removed from this folder.
                selected.forEachIndexed { index, photo ->
                    if (fileType == 1) {
                        val bitmapToSave = FileUtils.bytes2Bitmap(FileUtils.readFileByBytes(photo.absolutePath))
                        val savedPath = FileUtils.saveBitmap(bitmapToSave, this@FolderActivity)
                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.parse("file://$savedPath")))
                    } else {
                        FileUtils.saveVideoToAlbum(this@FolderActivity, photo.absolutePath)
                        photoList.remove(photo)
                        updateFolderData()
                        updateUIState()
                    }
                    // The toast appears only once, after the last item has been processed.
                    if (index == selected.size - 1) {
                        ToastUtil.showShort("已保存到手机相册")
                    }
                }
            }
        })
        dialog.show()
    }

    /**
     * Each selected item becomes a standalone top-level entity (level 0, type 1, the current
     * fileType and its own path) instead of staying in the folder's JSON list; type 1 is why
     * startObserve's type 2 filter never lists these as folders.
     */
    private fun showMoveToRootDialog() {
        val dialog = ImportDialog(this)
        dialog.setListener(object : ImportDialog.OnImportListener {
            override fun onImport() {
                val selected = fileAdapter?.data?.filter { it.isChoose } ?: emptyList()
                photoList.removeAll(selected)
                
                if (photoList.isEmpty()) {
                    updateUIState()
                }
                
                // One counter is shared by all the insert observers created in the loop below.
                var inserted = 0
                selected.forEachIndexed { index, photo ->
                    val folder = FileEntity().apply {
                        isFolder = false
                        title = photo.title
                        createTime = System.currentTimeMillis()
                        level = 0
                        type = 1
                        fileType = this@FolderActivity.fileType
                        absolutePath = photo.absolutePath
                    }
                    
                    mViewModel.insertFile(folder, "save_id_insert")
                    mViewModel.insertResult().observe(this@FolderActivity) { resultId ->
                        // The last item's observer counts every insert result and saves once all are in.
                        if (index == selected.size - 1 && ++inserted == selected.size) {
                            updateFolderData()
                            finish()
                        }
                    }
                }
            }
        })
        dialog.show()
    }

    /**
     * Picked items are appended only when both codes match and data is present; an empty or
     * missing list changes nothing, and otherwise the list is saved and the buttons are refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQUEST_PICK_PHOTOS && resultCode == RESULT_PHOTOS_PICKED && data != null) {
                val selected = data.getParcelableArrayListExtra<Photo>(EXTRA_PHOTO)
                if (!selected.isNullOrEmpty()) {
                    photoList.addAll(selected)
                    updateFolderData()
                    updateUIState()
                }
            }
        } catch (e: Exception) {
        }
    }
}
