/*
 * A plain dialog on the loading layout. It sets up no views and has no listeners.
 */
package unnamed

import android.content.Context
import com.hzqj.player.midnight.R

/**
 * Spinner shown while the chosen files are copied in.
 */
class LoadingDialog(context: Context) : BaseAnimatedDialog(context) {

    override fun getLayoutResId(): Int {
        return R.layout.dialog_loading
    }

    override fun getWidthRatio(): Float {
        return 0f
    }

    override fun initViews() {
    }
}
