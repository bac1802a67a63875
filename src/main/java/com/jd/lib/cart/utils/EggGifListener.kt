/*
 * Bridges Fresco image-load callbacks to the cart egg view's listener: a final image set reports
 * loadSucess and a failure reports loadFailed. A null listener leaves only the base behaviour.
 */
package com.jd.lib.cart.utils

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.jd.lib.cart.ui.CartEggView

class EggGifListener(private val listener: CartEggView.IGifLoaderListener?):BaseControllerListener<ImageInfo>() {
    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        super.onFinalImageSet(id, imageInfo, animatable)
        listener?.loadSucess()
    }

    override fun onFailure(id: String?, throwable: Throwable?) {
        super.onFailure(id, throwable)
        listener?.loadFailed()
    }
}
