/*
 * Binds MediaFile items into item_video_photo rows. Each row sets the selection icon's state from
 * isSelect. For modeType 1 or 2, Glide loads the item's path into the image view with
 * default_photo as placeholder and error image and no animation.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbelor.hjkmn.ooppd.nmbjn.MediaFile
import com.hzqj.player.midnight.R

class VideoPhotoAdapter(context: Context) : BaseQuickAdapter<MediaFile, BaseViewHolder>(R.layout.item_video_photo) {

    override fun convert(holder: BaseViewHolder, item: MediaFile) {
        val selectImage = holder.getView<ImageView>(R.id.iv_selected)
        val imageView = holder.getView<ImageView>(R.id.iv_image)
        // isSelected is set on every bind, so a recycled row cannot keep the previous item's
        // selection state.
        selectImage.isSelected = item.isSelect
        // Both handled modeType values load the same way; any other value skips the load, leaving
        // whatever image the recycled view already held.
        when (item.modeType) {
            1 -> {
                Glide.with(context)
                        .load(item.path)
                        .placeholder(R.mipmap.default_photo)
                        .error(R.mipmap.default_photo)
                        .dontAnimate()
                        .into(imageView)
            }
            2 -> {
                Glide.with(context)
                        .load(item.path)
                        .placeholder(R.mipmap.default_photo)
                        .error(R.mipmap.default_photo)
                        .dontAnimate()
                        .into(imageView)
            }
        }
    }
}
