package com.jd.lib.cart.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.lib.cart.R;
import com.weltetia.common.controller.SubShoppingBaseController;
import com.weltetia.jdsdk.JdSdk;

import java.util.Map;

/**
 * The sub-carts (prescription drugs, 7FRESH, home wish list) shown as entries of the head and of
 * the empty page, keyed by their count keys.
 */
public class CartTabUtils {
    public static final String KEY_DRUG = "shoppingCartDrugListCount";
    public static final String KEY_SEVEN_FRESH = "shoppingCart7freshListCount";
    public static final String KEY_HOME_WISH = "shoppingCartHomeWishListCount";

    /** Simple mode shows only the entries the empty-cart AB cards switch on. */
    public static boolean isSimpleMode;
    /** Label of the sub-cart the head entry points at. */
    public static String selectedSubCart = "";

    private static Map<String, Integer> subCartEntries;

    /** The sub-cart entries (count key -> count); the platform's counts until refreshed. */
    public static Map<String, Integer> getSubCartEntries() {
        return subCartEntries != null ? subCartEntries : SubShoppingBaseController.subCartMap;
    }

    public static void refreshSubCartEntries(Activity activity, Map<String, Integer> entries) {
        subCartEntries = entries;
    }

    public static void setSelectedSubCart(String label) {
        selectedSubCart = label;
    }

    /** Display name of a sub-cart: the configured text, else a plain default. */
    public static String getSubCartName(String key) {
        if (KEY_DRUG.equals(key)) {
            return CartJumpUtils.getTextInfoWithDefaultValue("drugListName", "处方药");
        } else if (KEY_SEVEN_FRESH.equals(key)) {
            return CartJumpUtils.getTextInfoWithDefaultValue("sevenFreshName", "7FRESH");
        } else if (KEY_HOME_WISH.equals(key)) {
            return CartJumpUtils.getTextInfoWithDefaultValue("homeWishName", "心愿单");
        }
        return key == null ? "" : key;
    }

    public static String getSubCartLabel(String key) {
        return getSubCartName(key);
    }

    /** Entry icon of a sub-cart in the current light / dark mode, 0 for an unknown key. */
    public static int getSubCartIcon(String key) {
        if (KEY_DRUG.equals(key)) {
            return CartThemeUtils.getThemeRes(R.drawable.lib_cart_drug_entry, R.drawable.lib_cart_drug_entry_dark);
        } else if (KEY_SEVEN_FRESH.equals(key)) {
            return CartThemeUtils.getThemeRes(R.drawable.lib_cart_seven_fresh_entry, R.drawable.lib_cart_seven_fresh_entry_dark);
        } else if (KEY_HOME_WISH.equals(key)) {
            return CartThemeUtils.getThemeRes(R.drawable.lib_cart_home_wish_entry, R.drawable.lib_cart_home_wish_entry_dark);
        }
        return 0;
    }

    /** Opens the sub-cart whose display name is name, through its configured jump. */
    public static void openSubCart(String name) {
        for (String key : new String[]{KEY_DRUG, KEY_SEVEN_FRESH, KEY_HOME_WISH}) {
            if (TextUtils.equals(getSubCartName(key), name)) {
                CartJumpUtils.jumpToSubCart(JdSdk.getInstance().getApplicationContext(), key);
                return;
            }
        }
    }
}
