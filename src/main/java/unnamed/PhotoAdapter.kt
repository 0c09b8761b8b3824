/*
 * Binds Photo items to item_file rows, loading each image from its path and showing its title and
 * formatted creation time. The isShow flag shows or hides the selection and editing controls on a
 * row, and isChoose sets the selected state of the selection icon. The toggle and set-all methods
 * change these flags in the adapter's data and then refresh the list, so convert redraws the
 * affected rows.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbelor.hjkmn.ooppd.nmbjn.Photo
import com.hzqj.player.midnight.R

class PhotoAdapter(val mContext: Context) : BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.item_file) {

    init {
        // Taps on these views go to the adapter's child-click listener instead of the row
        // click; iv_rename and iv_delete sit inside cl_coT and cl_holder.
        addChildClickViewIds(R.id.iv_selected)
        addChildClickViewIds(R.id.cl_coT)
        addChildClickViewIds(R.id.cl_holder)
        addChildClickViewIds(R.id.iv_rename, R.id.iv_delete)

    }

    @SuppressLint("CheckResult")
    override fun convert(holder: BaseViewHolder, item: Photo) {
        ImageLoader.with(mContext).load(item.absolutePath).into(holder.getView<ImageView>(R.id.iv_image))

        holder.setText(R.id.tv_name, item.title)
        holder.setText(R.id.tv_date, DateUtil.format(item.createTime))
        // The three controls follow isShow together, and setGone removes hidden ones from the
        // layout rather than leaving blank space.
        holder.setGone(R.id.iv_selected, !item.isShow)
        holder.setGone(R.id.cl_coT, !item.isShow)
        holder.setGone(R.id.cl_holder, !item.isShow)

        holder.getView<ImageView>(R.id.iv_selected).isSelected = item.isChoose
    }


    fun toggleChoose(p: Int) {
        // p must be a valid index into data, and only that row is redrawn.
        data[p].isChoose = !data[p].isChoose
        notifyItemChanged(p)
    }

    /**
     * 设置所有项目显示/隐藏
     */
    fun setAllShow(isShow: Boolean) {
        data.forEach {
            it.isShow = isShow
        }
        notifyDataSetChanged()
    }

    /**
     * 设置所有项目选中或者不选
     */
    fun setAllChoose(isChoose: Boolean) {
        data.forEach {
            it.isChoose = isChoose
        }
        notifyDataSetChanged()
    }

}
