/*
 * A base dialog with a transparent window, a width taken from a share of the screen width, a
 * dimmed background, and no closing by back key or outside touch. Subclasses can supply enter and
 * exit AnimatorSets. onCreate checks and inflates the layout from getLayoutResId, sizes the
 * window, then calls initViews. onAttachedToWindow sizes the window again and starts the enter
 * animation. dismiss runs the exit animation and closes through dismissDirectly when it ends or is
 * cancelled; with no exit animation it closes at once.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager
import com.hzqj.player.midnight.R

/**
 * 全局美化动画对话框
 * 为所有继承的对话框提供入场和退场动画
 */
abstract class BaseAnimatedDialog(
    context: Context
) : Dialog(context, R.style.BaseNewDialog) {

    val displayMetrics: DisplayMetrics = context.resources.displayMetrics
    var baseWidthRatio: Float = 0.85f
    val hostContext: Context = context
    var enterAnimator: AnimatorSet? = null
    var exitAnimator: AnimatorSet? = null

    /**
     * 获取布局资源ID
     */
    abstract fun getLayoutResId(): Int

    /**
     * 初始化视图
     */
    abstract fun initViews()

    /**
     * 创建入场动画
     */
    open fun createEnterAnimator(): AnimatorSet? = null

    /**
     * 创建退场动画
     */
    open fun createExitAnimator(): AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A zero or negative id throws before any window setup; getLayoutResId is called again
        // below to inflate the layout.
        if (getLayoutResId() <= 0) {
            throw IllegalArgumentException("Layout resource ID must be defined")
        }

        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // 设置内容视图
        setContentView(getLayoutResId())

        // 配置窗口
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            // With the default ratio 0.85 on a screen 1080 px wide, the width is (1080 *
            // 0.85).toInt() = 918 px.
            params.width = calculateWidth()
            params.dimAmount = 0.5f // 设置背景变暗
            attributes = params
        }

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // 初始化视图
        initViews()
    }

    /**
     * The width is computed again here through getWidthRatio, so a ratio that changes after
     * onCreate still applies when the window attaches.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // 设置窗口宽度配置
        window?.attributes = window?.attributes?.apply { width = calculateWidth() }

        // 启动入场动画
        enterAnimator = createEnterAnimator()
        // The enter animation's normal end does nothing, but a cancel closes the dialog through
        // dismissDirectly, skipping any exit animation.
        enterAnimator?.apply{
            addListener(createListener(onEnd = {

            },
                onCancel = {
                    // 动画被取消时也移除
                    dismissDirectly()
                }))
            start()
        }
    }

    override fun dismiss() {
        // Each call asks the subclass for a fresh exit animator and stores it in exitAnimator,
        // replacing any earlier one.
        exitAnimator = createExitAnimator()
        if (exitAnimator == null) {
            dismissDirectly()
            return
        }
        exitAnimator?.apply {
            addListener(createListener(onEnd = { dismissDirectly() }, onCancel = { dismissDirectly() }))
            start()
        }
    }

    /**
     * Calls Dialog.dismiss without the exit animation; the animation listeners use it as their
     * final step.
     */
    fun dismissDirectly() {
        super.dismiss()
    }

    /**
     * 获取宽度比例 (0-1)，默认为0.85 这个方法会在onCreate 和 onAttachedToWindow 中两次调用 确保calculateWidth计算正确
     */
    open fun getWidthRatio(): Float {
        return baseWidthRatio
    }

    /**
     * 计算窗口宽度
     */
    private fun calculateWidth(): Int {
        // A ratio of 0 or less gives WRAP_CONTENT, and 1 or more gives MATCH_PARENT; anything
        // between becomes pixels, truncated toward zero.
        val ratio = getWidthRatio()
        return when {
            ratio <= 0f -> WindowManager.LayoutParams.WRAP_CONTENT
            ratio >= 1f -> WindowManager.LayoutParams.MATCH_PARENT
            else -> (displayMetrics.widthPixels * ratio).toInt()
        }
    }

    /**
     * 创建动画监听器
     */
    private fun createListener(
        onStart: (Animator) -> Unit = {},
        onEnd: (Animator) -> Unit = {},
        onCancel: (Animator) -> Unit = {},
        onRepeat: (Animator) -> Unit = {}
    ): Animator.AnimatorListener {
        return CallbackAnimatorListener(onStart, onEnd, onCancel, onRepeat)
    }

    /**
     * 动画监听器实现
     */
    private class CallbackAnimatorListener(
        private val onStart: (Animator) -> Unit,
        private val onEnd: (Animator) -> Unit,
        private val onCancel: (Animator) -> Unit,
        private val onRepeat: (Animator) -> Unit
    ) : Animator.AnimatorListener {
        /**
         * Each callback passes the Animator through unchanged; createListener fills any callback
         * it isn't given with a no-op.
         */
        override fun onAnimationStart(animation: Animator) = onStart(animation)
        override fun onAnimationEnd(animation: Animator) = onEnd(animation)
        override fun onAnimationCancel(animation: Animator) = onCancel(animation)
        override fun onAnimationRepeat(animation: Animator) = onRepeat(animation)
    }
}
