/*
 * Checks that EggGifLoader points a Fresco view's controller at the begin or end gif. It also
 * checks that EggGifListener passes only final results and failures to the egg view's listener,
 * and does nothing when it has none.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.ui.CartEggView;
import com.jd.lib.cart.utils.EggGifListener;
import com.jd.lib.cart.utils.EggGifLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EggGifLoaderTest {

    @Test
    public void loadSetsAFrescoControllerForTheBeginOrEndGif() {
        SimpleDraweeView view = new SimpleDraweeView(RuntimeEnvironment.getApplication());
        // true picks the begin gif and false the end gif; the controller's string form holds the
        // chosen path.
        EggGifLoader.Companion.loadEggGif(view, true, null);
        assertTrue(String.valueOf(view.getController()).contains("/egg/begin.gif"));
        EggGifLoader.Companion.loadEggGif(view, false, null);
        assertTrue(String.valueOf(view.getController()).contains("/egg/end.gif"));
    }

    @Test
    public void listenerForwardsOnlyTheFinalResult() {
        StringBuilder heard = new StringBuilder();
        CartEggView.IGifLoaderListener egg = new CartEggView.IGifLoaderListener() {
            @Override
            public void loadSucess() {
                heard.append("success ");
            }

            @Override
            public void loadFailed() {
                heard.append("failed ");
            }
        };
        EggGifListener listener = new EggGifListener(egg);
        // The intermediate image adds nothing, so heard ends as "success failed ".
        listener.onIntermediateImageSet("egg", null);
        listener.onFinalImageSet("egg", null, null);
        listener.onFailure("egg", new Exception("no gif"));
        assertEquals("success failed ", heard.toString());
        // A listener built with null must take both calls without throwing.
        new EggGifListener(null).onFinalImageSet("egg", null, null);
        new EggGifListener(null).onFailure("egg", new Exception("no gif"));
    }
}
