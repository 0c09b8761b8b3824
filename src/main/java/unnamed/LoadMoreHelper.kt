/*
 * Holds load-more settings for a list adapter and calls the registered listener once a visible
 * position reaches the threshold.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.LoadMoreListenerImp
import com.chad.library.adapter.base.listener.OnLoadMoreListener

class LoadMoreHelper(private val adapter: BaseQuickAdapter<*, *>) : LoadMoreListenerImp {

    private var loadMoreListener: OnLoadMoreListener? = null
    var loadingMore = false
    var loadMoreEnabled = false
    var threshold = 1

    override fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        loadMoreListener = listener
    }

    fun tryLoadMore(lastVisiblePosition: Int) {
        // Needs loading enabled and no load in progress; with threshold 1, positions 0 and 1
        // trigger, 2 does not.
        if (loadMoreEnabled && !loadingMore && lastVisiblePosition <= threshold) {
            loadMoreListener?.onLoadMore()
        }
    }
}
