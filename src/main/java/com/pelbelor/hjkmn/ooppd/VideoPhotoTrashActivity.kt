/*
 * Lists the device's photos or videos, lets the user pick up to 20, copies each picked file to the
 * file FileUtils.getSaveFile gives for its name, and then offers to delete the originals. initView
 * reads the extras and binds the buttons, and loadData fills fileList on an io thread before
 * setupRecyclerView shows it on the main thread. In folder mode the copies become Photo records
 * that toNext hands back as the result. Otherwise each copy is inserted as a FileEntity, and the
 * dialog waits for every insertResult. Both dialog buttons end in toNext; confirming first runs
 * deleteVideoPhoto.
 */
package com.pelbelor.hjkmn.ooppd

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelbelor.hjkmn.base.BaseVmActivity
import com.pelbelor.hjkmn.ooppd.ghgjd.FileViewModel
import com.pelbelor.hjkmn.ooppd.nmbjn.EventMessage
import com.pelbelor.hjkmn.ooppd.nmbjn.FileEntity
import com.pelbelor.hjkmn.ooppd.nmbjn.MediaFile
import com.pelbelor.hjkmn.ooppd.nmbjn.Photo
import com.hzqj.player.midnight.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.DeleteConfirmDialog
import unnamed.FileCopier
import unnamed.FileUtils
import unnamed.LoadingDialog
import unnamed.MediaRepository
import unnamed.PrivacyItemBinder
import unnamed.ToastUtil
import unnamed.UiStyleHelper
import unnamed.VideoPhotoAdapter

/**
 * The view model comes from Koin through initVM, and the activity reaches it as mViewModel.
 */
class VideoPhotoTrashActivity : BaseVmActivity<FileViewModel>() {
    /**
     * Nothing is observed up front; the insertResult observer is attached inside the clear
     * button's handler.
     */
    override fun startObserve() {
    }

    override fun initData() {
    }

    override fun initVM(): FileViewModel {
        return getViewModel<FileViewModel>()
    }

    /**
     * Read from the "isFolder" extra; it decides whether copies become in-memory Photo records or
     * inserted FileEntity rows, and whether toNext sets a result.
     */
    private var isFolder = false

    override val layoutId: Int
        get() = R.layout.activity_video_photo


    /**
     * 1 loads photos and 2 loads videos; any other value loads nothing, so the grid shows its
     * empty view.
     */
    private var fileType: Int = 0

    /**
     * Holds the loading subscription so onDestroy and onBackPressed can dispose it, which stops
     * setupRecyclerView from running after the screen is left.
     */
    private var mdDisposable: Disposable? = null

    // LoadingDialog实例
    private var loadingDialog: LoadingDialog? = null

    /**
     * Stays null until loading completes, so taps before then find no data: select-all marks
     * nothing and clear shows the "请选择文件" toast.
     */
    private var mAdapter: VideoPhotoAdapter? = null

    /**
     * Filled on the io thread in loadData and then given to the adapter as its data.
     */
    private var fileList: MutableList<MediaFile> = mutableListOf()

    /**
     * Gathers one Photo per copied file in folder mode; toNext returns it under
     * FolderActivity.EXTRA_PHOTO.
     */
    private var photoList = ArrayList<Photo>()


    override fun initView(savedInstanceState: Bundle?) {
        // 应用统一布局样式
        val rootView = findViewById<RelativeLayout>(R.id.rl_waste)
        UiStyleHelper.adjustTopLayout(rootView)

        // 设置状态栏样式
        UiStyleHelper.setStatusBarLight(this, true)

        // With no extra the screen defaults to photos.
        fileType = intent.getIntExtra("file_type", 1)
        isFolder = intent?.getBooleanExtra("isFolder", false) ?: false

        PrivacyItemBinder.bindClick(findViewById<ImageView>(R.id.iv_back), object : PrivacyItemBinder.ItemClickListener {
            override fun onClick() {
                onBackPressed()
            }

        })

        PrivacyItemBinder.bindClick(findViewById<TextView>(R.id.tv_select_all), object : PrivacyItemBinder.ItemClickListener {
            override fun onClick() {
                // The button's own label holds the toggle state, so the label text must match
                // these literals exactly.
                if ("全选" == findViewById<TextView>(R.id.tv_select_all).text) {
                    findViewById<TextView>(R.id.tv_select_all).text = "取消"
                    for (index in fileList.indices) {
                        // Select-all marks only the first 20 items, matching the 20-file cap
                        // enforced on item clicks; later items are cleared.
                        mAdapter?.getItem(index)?.isSelect = index < 20
                    }
                    // The whole grid is redrawn because any item may have changed; with 30 items,
                    // 20 are now marked and 10 cleared.
                    mAdapter?.notifyDataSetChanged()

                } else {
                    findViewById<TextView>(R.id.tv_select_all).text = "全选"
                    for (index in fileList.indices) {
                        mAdapter?.getItem(index)?.isSelect = false
                    }
                    mAdapter?.notifyDataSetChanged()
                }
                // The counter is recounted from adapter data, so it matches after either branch.
                refreshCount()
            }
        })

        PrivacyItemBinder.bindClick(findViewById<TextView>(R.id.tv_clear), object : PrivacyItemBinder.ItemClickListener {
            override fun onClick() {
                // A snapshot of the current selection; the same list sizes the delete dialog and
                // is what deleteVideoPhoto removes, even if the selection changes later.
                val lists = mAdapter?.data?.filter { it.isSelect }
                if (lists.isNullOrEmpty()) {
                    ToastUtil.showShort("请选择文件")
                    return
                }
                showLoading()
                // Local to this tap and captured by the observer below, so each tap counts only
                // its own inserts.
                var pendingInserts = 0
                // Counts this tap's insert results and finishes once all have arrived, then posts
                // "update" so listeners reload. A result left from an earlier tap arrives at once,
                // while none is pending, and is skipped.
                mViewModel.insertResult.observe(this@VideoPhotoTrashActivity) {
                    // With three inserts the counter goes 3, 2, 1, 0, and only the third result
                    // hides the loading dialog and opens the delete dialog.
                    if (pendingInserts > 0 && --pendingInserts == 0) {
                        hideLoading()
                        EventBus.getDefault().post(EventMessage("update"))
                        showDeleteDialog(lists)
                    }
                }
                lists.forEach { mediaFile ->
                    if (mediaFile.isSelect) {
                        mediaFile.path.let {
                            // Items with a null or empty path, or whose file is gone, are skipped
                            // without notice, but they still count in lists and in the delete
                            // dialog's number.
                            if (!it.isNullOrEmpty()) {
                                val file = File(it)
                                if (file.exists()) {
                                    val newFile =
                                        FileUtils.getSaveFile(this@VideoPhotoTrashActivity, mediaFile.name)
                                    // The copy is made before the record is built, so the record's
                                    // path points at the new file.
                                    FileCopier.copyFile(it, newFile.absolutePath)
                                    if (isFolder) {
                                        // Folder mode keeps the record only in photoList; nothing
                                        // goes through the view model.
                                        val photoInfo = Photo().apply {
                                            title = newFile.name
                                            createTime = System.currentTimeMillis()
                                            fileType =
                                                this@VideoPhotoTrashActivity.fileType // 文件类型：1=照片，2=视频
                                            absolutePath = newFile.absolutePath // 完整绝对路径
                                        }
                                        photoList.add(photoInfo)
                                    } else {
                                        // A top-level (level 0) file row that insertFile stores
                                        // under the "save_id_insert" tag.
                                        val entity = FileEntity().apply {
                                            isFolder = false // 是否为文件夹
                                            title = newFile.name
                                            createTime = System.currentTimeMillis()
                                            level = 0 // 文件夹层级
                                            type = 1
                                            fileType =
                                                this@VideoPhotoTrashActivity.fileType // 文件类型：1=照片，2=视频
                                            absolutePath = newFile.absolutePath // 完整绝对路径
                                        }
                                        // Counted before insertFile is called, so the counter
                                        // already includes this insert when its result arrives.
                                        pendingInserts++
                                        mViewModel.insertFile(entity, "save_id_insert")
                                    }

                                }
                            }
                        }
                    }
                }
                // With no insert pending (folder mode, or no original left on disk) the loading
                // dialog is hidden and the delete dialog shown once every item is processed.
                if (pendingInserts == 0) {
                    hideLoading()
                    showDeleteDialog(lists)
                }
            }
        })
        loadData()
    }


    /**
     * Ends the screen once the delete dialog is answered, whichever button was pressed.
     */
    private fun toNext() {
        if (isFolder) {
            val intent =
                Intent().apply {
                    putExtra(FolderActivity.EXTRA_PHOTO, photoList)
                }
            // RESULT_PHOTOS_PICKED carries the collected photoList under the EXTRA_PHOTO extra; the
            // non-folder path finishes with no result.
            setResult(FolderActivity.RESULT_PHOTOS_PICKED, intent)
            finish()
        } else {

            finish()
        }
    }

    private fun refreshCount() {
        // The count is null before the adapter exists, and that case shows "已选0".
        val count = mAdapter?.data?.count { it.isSelect }
        if (count != null && count > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选${count}"
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选0"
        }
    }


    /**
     * The dialog shows the number of items snapshotted when clear was tapped.
     */
    private fun showDeleteDialog(lists: List<MediaFile>) {
        // 创建对话框
        val dialog = DeleteConfirmDialog(this@VideoPhotoTrashActivity, lists.size)

        // 设置删除按钮点击监听
        dialog.setListener(object : DeleteConfirmDialog.OnDeleteListener {
            override fun onConfirm() {
                deleteVideoPhoto(lists) // 确认删除
            }

            override fun cancel() {
                toNext()
            }
        })

        // 显示对话框
        dialog.show()
    }


    /**
     * 加载数据
     */
    private fun loadData() {
        // The Flowable emits no items; only its completion matters, as the signal that fileList is
        // ready.
        mdDisposable = Flowable.create({ emitter: FlowableEmitter<Any?> ->
            when (fileType) {
                1 -> {
                    val photos =
                        MediaRepository.getInstance(this).getPhotos()
                    fileList.addAll(photos)
                }

                2 -> {
                    val videos =
                        MediaRepository.getInstance(this).getVideos()
                    fileList.addAll(videos)
                }
            }

            // Completion reaches doOnComplete on the main thread, where building the grid is
            // allowed.
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                setupRecyclerView()
            }
            .subscribe()
    }

    override fun onDestroy() {
        mdDisposable?.dispose()
        super.onDestroy()
    }

    override fun onBackPressed() {
        mdDisposable?.dispose()
        super.onBackPressed()
    }


    /**
     * 初始化 RecyclerView
     */
    private fun setupRecyclerView() {
        mAdapter = VideoPhotoAdapter(this)
        // A four-column grid.
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.initialPrefetchItemCount = 1
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter!!.setEmptyView(R.layout.recycler_file_empty)
        mAdapter!!.setNewData(fileList)
        // Enforces the 20-file cap: with 20 selected, tapping an unselected item shows the toast,
        // while tapping a selected one still deselects it.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as MediaFile
            val count = mAdapter?.data?.count { it.isSelect }
            if (count != null && count >= 20 && !item.isSelect) {
                ToastUtil.showShort("一次最多导入20个文件")
                return@setOnItemClickListener
            }
            item.isSelect = !item.isSelect
            adapter.notifyItemChanged(position)
            refreshCount()
        }
        // Sets the counter once the initial data is in place.
        refreshCount()
    }


    // 显示LoadingDialog
    private fun showLoading() {
        // 显示加载动画
        runOnUiThread {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(this)
                loadingDialog?.show()
            } else {
                loadingDialog?.show()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun deleteVideoPhoto(lists: List<MediaFile>?) {
        // Null or empty input does nothing, so toNext is not called and the screen stays open.
        if (!lists.isNullOrEmpty()) {
            for (list in lists) {
                // Only items that isTrashed reports as true leave the grid; the others stay, and
                // toNext runs either way.
                if (MediaRepository.getInstance(this)
                        .isTrashed(list)
                ) {
                    mAdapter?.data?.remove(list)
                }
            }
            mAdapter?.notifyDataSetChanged()
            refreshCount()
            toNext()
        }

    }

    // 隐藏LoadingDialog
    private fun hideLoading() {
        // 隐藏加载动画
        runOnUiThread {
            // Dismisses only a dialog that is showing, so calling this with no dialog open does
            // nothing.
            if (loadingDialog != null && loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }

    }


}
