/*
 * Shows the device's videos in a list once storage access is granted, and opens a player when a
 * row is tapped. onViewCreated either shows the list and starts a load, or shows a no-permission
 * panel whose button asks for access. A granted request, or an activity result with request code
 * 1000, switches panels and loads the same way. Each load reads and sorts videos on an io thread,
 * then rebuilds the adapter on the main thread from the shared videos field.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelbelor.hjkmn.ooppd.VideoPlayActivity
import com.pelbelor.hjkmn.ooppd.nmbjn.MediaFile
import com.hzqj.player.midnight.R

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class LocalVideoFragment : BaseFragment() {
    /**
     * Holds only the latest load, because each subscribeVideos call overwrites it; onDestroy
     * disposes just that one.
     */
    private var disposable: Disposable? = null
    private var adapter: VideoPhotoAdapter? = null
    /**
     * Written on the io thread by subscribeVideos and read on the main thread by
     * setupRecyclerView, which runs only after the load completes.
     */
    private var videos: MutableList<MediaFile> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_video
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        UiStyleHelper.adjustTopLayout(requireView().findViewById<RelativeLayout>(R.id.rl_waste))
        UiStyleHelper.setStatusBarLight(requireActivity(), true)

        // Exactly one of the list and the no-permission panel is made visible here.
        if (hasStoragePermission()) {
            requireView().findViewById<RecyclerView>(R.id.rv_video).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_no_permission).visibility = View.GONE
            subscribeVideos()
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_video).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_permission).visibility = View.VISIBLE
        }

        setupPermissionButton()
    }

    /**
     * On API 30 (R) and above, access means the all-files manager grant; below that, it means the
     * runtime permissions listed by PermissionHelper.getPermissions.
     */
    private fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager() else true
        } else {
            PermissionHelper.hasPermissions(*PermissionHelper.getPermissions())
        }
    }

    private fun setupPermissionButton() {
        val btnOpen = requireView().findViewById<TextView>(R.id.tv_open_permission)
        PrivacyItemBinder.bindClick(btnOpen, object : PrivacyItemBinder.ItemClickListener {
            override fun onClick() {
                PermissionHelper.requestPermission(
                    requireActivity(),
                    PermissionHelper.getPermissions(),
                    PermissionDialog.PERMISSION_STORAGE
                ) {
                    // This callback runs once access is granted and repeats the panel switch and
                    // load from onViewCreated.
                    requireView().findViewById<RecyclerView>(R.id.rv_video).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_no_permission).visibility =
                        View.GONE
                    subscribeVideos()
                }
            }
        })
    }

    private fun subscribeVideos() {
        // Nothing is emitted; the sorted rows replace videos, which setupRecyclerView hands to
        // a new adapter, so a later load shows each video once.
        disposable = Flowable.create<Any>(
            { emitter ->
                val videoArray = MediaRepository.getInstance(requireActivity()).getVideos()
                // newest first
                videoArray.sortWith { p1: MediaFile, p2: MediaFile -> compareValues(p2.updateTime, p1.updateTime) }
                // The comparator puts p2 before p1, so update times 5, 9, 7 come out as 9, 7, 5.
                videos = videoArray
                // Completion is the only signal; doOnComplete then builds the list on the main
                // thread, where views may be touched.
                emitter.onComplete()
            }, BackpressureStrategy.ERROR
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                setupRecyclerView()
            }
            .subscribe()
    }

    private fun setupRecyclerView() {
        // A new adapter is made for each load, so the RecyclerView is rebound rather than appended
        // to.
        adapter = VideoPhotoAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_video).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_video).adapter = adapter
        // The empty layout appears when the sorted list has no entries.
        adapter?.setEmptyView(R.layout.recycler_file_empty)
        adapter?.setNewData(videos)
        adapter?.setOnItemClickListener { quickAdapter, _, position ->
            val mediaEntity = quickAdapter.getItem(position) as MediaFile
            // The tapped row's name and path go to the player, and the adapter's data is the
            // sorted videos list.
            VideoPlayActivity.start(requireActivity(), mediaEntity.name!!, mediaEntity.path!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 reloads; other results are left to the superclass.
        if (requestCode == 1000) {
            requireView().findViewById<RecyclerView>(R.id.rv_video).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_no_permission).visibility = View.GONE
            subscribeVideos()
        }
    }

    override fun onDestroy() {
        // Disposing the load keeps its completion step from calling setupRecyclerView after this
        // point.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun initData() {
    }
}
