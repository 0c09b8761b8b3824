/*
 * Gives each fragment a view model and a cache of found views. onViewCreated builds the view model
 * before the base setup and initView run, and onDestroy empties the cache.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.pelbelor.hjkmn.ooppd.ghgjd.BaseFileViewModel

abstract class BaseVmFragment<VM : BaseFileViewModel> : BaseFragment() {

    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    lateinit var mViewModel: VM

    abstract fun initView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is assigned first so that initView, and anything the base setup calls, can read the
        // lateinit mViewModel without an uninitialized-property error.
        mViewModel = createViewModel()
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    // Looks the view up once and keeps it for later calls with the same id.
    override fun findCachedView(id: Int): View? {
        val cache = viewCache
        return cache[id] ?: view?.findViewById<View>(id)?.also { cache[id] = it }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
    }

    abstract fun createViewModel(): VM

}
