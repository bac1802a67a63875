/*
 * Loads one of two egg GIFs into a SimpleDraweeView through a Fresco controller. Both URLs are
 * read once, when the companion object is first used, so later changes to those texts are not
 * seen.
 */
package com.jd.lib.cart.utils

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.cart.ui.CartEggView

class EggGifLoader
{
    companion object {
        private val beginUrl:String
        private val endUrl:String

        init
        {
            beginUrl = CartJumpUtils.getTextWithDefault("eggBeginUrl","http://cdn.example/egg/begin.gif")
            endUrl = CartJumpUtils.getTextWithDefault("eggEndUrl","https://cdn.example/egg/end.gif")
        }

        fun loadEggGif(img:SimpleDraweeView,isBegin:Boolean,listener: CartEggView.IGifLoaderListener?){
            val uri =Uri.parse(if(isBegin){beginUrl} else{endUrl})
            val controll = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setOldController(img.controller)
                    .setControllerListener(EggGifListener(listener))
                    .setAutoPlayAnimations(true).build()

            img.controller = controll
        }
    }


}
