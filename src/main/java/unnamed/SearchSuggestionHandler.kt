/*
 * Bridges SearchView suggestion events to suspend lambdas. Each event launches its listener in a
 * new GlobalScope coroutine on the given context and returns the preset boolean at once, so the
 * listener's own return value is ignored. Select and click each keep their own listener and
 * result, and setting a listener again replaces the previous pair.
 */
package unnamed

import android.widget.SearchView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class SearchSuggestionHandler(val context: CoroutineContext) :
    SearchView.OnSuggestionListener {
    /**
     * 选择搜索建议的处理函数
     */
    private var selectListener: (suspend CoroutineScope.(Int) -> Boolean)? = null
    /**
     * Returned by onSuggestionSelect as "consumed"; it stays false until a listener is set.
     */
    private var selectResult = false

    /**
     * 设置选中监听器
     * @param result 事件回调的返回值
     * @param listener 监听器
     */
    fun setSelectListener(
        result: Boolean = false, listener: suspend CoroutineScope.(Int) -> Boolean
    ) {
        selectListener = listener
        selectResult = result
    }

    /**
     * 搜索建议的处理函数
     */
    private var clickListener: (suspend CoroutineScope.(Int) -> Boolean)? = null
    private var clickResult = false

    /**
     * 设置点击监听器
     * @param result 事件回调的返回值
     * @param listener 监听器
     */
    fun setClickListener(
        result: Boolean = false, listener: suspend CoroutineScope.(Int) -> Boolean
    ) {
        clickListener = listener
        clickResult = result
    }

    /**
     * 点击搜索建议
     * @param position 搜索建议的位置
     * @return 是否消费了该事件
     */
    override fun onSuggestionClick(position: Int): Boolean {
        // The result is read before launching, so the return value never waits on the coroutine.
        val result = clickResult
        // With no listener, nothing is launched, but the preset result is still returned.
        clickListener?.let { listener -> GlobalScope.launch(context) { listener(position) } }
        return result
    }

    /**
     * 选择搜索建议
     * @param position 搜索建议的位置
     * @return 是否消费了该事件
     */
    override fun onSuggestionSelect(position: Int): Boolean {
        val result = selectResult
        selectListener?.let { listener -> GlobalScope.launch(context) { listener(position) } }
        return result
    }
}
