// Stands in for the platform's favourites deep link: the host's favourites page (HostTarget "favourites").
package com.weltetia.common.deeplinkhelper;

import android.os.Bundle;

import com.weltetia.common.frame.IMyActivity;

public final class DeepLinkFavouritesHelper {
    /** Set by the cart while it moves items to the favourites. */
    public static boolean isCartToFavorite;

    private DeepLinkFavouritesHelper() {
    }

    public static void launchFavouritActivity(IMyActivity myActivity, String title, int tabIndex) {
        if (myActivity == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putInt("tabIndex", tabIndex);
        HostTarget.start(myActivity.getThisActivity(), "favourites", extras);
    }
}
