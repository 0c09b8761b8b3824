/*
 * Returns Glide's request manager, which ties each load to the lifecycle of the given context.
 */
package unnamed

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * `ImageLoader.with(context).load(path).into(imageView)`, handed on to Glide.
 */
object ImageLoader {

    fun with(context: Context): RequestManager = Glide.with(context)
}
