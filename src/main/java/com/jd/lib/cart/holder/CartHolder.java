package com.jd.lib.cart.holder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.JDShoppingCartFragment;
import com.jd.lib.cart.core.callback.CartCallbacks;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.engine.entity.param.CartRequestParam;
import com.jd.lib.cart.model.CartBaseViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSoldOffSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.aac.navigator.BaseNavigator;
import com.weltetia.sdk.aac.util.LifecycleUtil;

import java.util.ArrayList;

/**
 * Base of the cart list's rows. The list builds each row with (context, row view, manager key);
 * the manager key names the cart page, through which a row finds the cart fragment and the page's
 * ShopCartViewModel. A row that names its view model class (getViewModelClass) gets its own view
 * model, made through the class's String constructor with the manager key: show() hands it the
 * row value and the row observes its live data. UI mode and text size are applied on the first
 * bind and again on each bind after they changed.
 */
public class CartHolder<VM extends CartBaseViewModel, N extends BaseNavigator> extends RecyclerView.ViewHolder implements Stock {

    /**
     * The row and control an action left the accessibility focus on: when the list binds that
     * position again, the row gives the focus back to that control once (-1: none).
     */
    public static int AccessCheckPosition = -1;
    public static int AccessCheckType = -1;
    public static final int AccessCheckItemView = 0;
    public static final int AccessCheckBox = 1;
    public static final int AccessPlus = 2;
    public static final int AccessMinus = 3;
    public static final int AccessNumAdd = 4;
    public static final int AccessNumReduce = 5;

    /** The activity of the list (the context given to the constructor). */
    public Context mContext;
    /** The row view. */
    public View rootView;
    /** The list position of the last bind. */
    protected int position = -1;

    private final String managerKey;
    private VM viewModel;
    private N navigator;
    private long lastClickTime;
    private int itemHeight = Integer.MIN_VALUE;
    private int appliedThemeMode = Integer.MIN_VALUE;
    private float appliedScale = Float.NaN;

    public CartHolder(Context context, @NonNull View itemView, String managerKey) {
        super(itemView);
        this.mContext = context;
        this.rootView = itemView;
        this.managerKey = managerKey;
    }

    /** A row without page: its context is the view's. */
    public CartHolder(@NonNull View itemView) {
        this(itemView.getContext(), itemView, null);
    }

    /** Binds the row at position to data. */
    public void show(Object data, int position) {
        this.position = position;
        int themeMode = CartThemeUtils.getThemeMode();
        if (themeMode != appliedThemeMode) {
            appliedThemeMode = themeMode;
            onUIModeChanged();
        }
        if (appliedScale != CartDimenUtils.scale) {
            appliedScale = CartDimenUtils.scale;
            changeTextSize();
        }
    }

    /** The list dropped the row's view for reuse. */
    public void recycled() {
    }

    /** Applies the colours of the current light or dark mode. */
    public void onUIModeChanged() {
    }

    /** Applies the current text size setting. */
    protected void changeTextSize() {
    }

    /** The screen configuration changed (the page tells its visible rows). */
    public void onConfigurationChanged() {
    }

    public String getManagerKey() {
        return managerKey;
    }

    /** The class of the row's view model; null for a row without one. */
    public Class<VM> getViewModelClass() {
        return null;
    }

    protected N createNavigator() {
        return null;
    }

    /** The row's own view model, made on first use; null when the row has none. */
    public VM getViewModel() {
        if (viewModel == null) {
            Class<VM> cls = getViewModelClass();
            if (cls != null) {
                try {
                    viewModel = cls.getConstructor(String.class).newInstance(managerKey);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + cls.getName(), e);
                }
            }
        }
        return viewModel;
    }

    public N getNavigator() {
        if (navigator == null) {
            navigator = createNavigator();
        }
        return navigator;
    }

    /** The cart fragment of this row's page, or null. */
    public JDShoppingCartFragment getCartFragment() {
        Object fragment = LifecycleUtil.getInstance().getFragment(managerKey);
        return fragment instanceof JDShoppingCartFragment ? (JDShoppingCartFragment) fragment : null;
    }

    /** The page's view model, or null without a page. */
    public ShopCartViewModel getCartViewModel() {
        JDShoppingCartFragment fragment = getCartFragment();
        return fragment == null ? null : fragment.getShopCartViewModel();
    }

    public boolean isFragmentAdded() {
        JDShoppingCartFragment fragment = getCartFragment();
        return fragment != null && fragment.getActivity() != null && fragment.isAdded();
    }

    /** The page's layout that shows a request's loading view. */
    protected ViewGroup getLoadingRootLayout() {
        JDShoppingCartFragment fragment = getCartFragment();
        return fragment == null ? null : fragment.getLoadingLayout();
    }

    /** A sku (or gift) is out of stock when its stock code is 1; null counts as in stock. */
    public boolean isNoStock(CartResponseSku sku) {
        return sku != null && sku.stockCode == 1;
    }

    /** Loads the sku's image into imageView unless it already shows that url. */
    public void loadProductImage(CartResponseSku sku, SimpleDraweeView imageView, boolean isRound, JDDisplayImageOptions options) {
        loadProductImage(sku == null ? null : sku.getImgUrl(), imageView, isRound, options);
    }

    public void loadProductImage(CartResponseSoldOffSku sku, SimpleDraweeView imageView, boolean isRound, JDDisplayImageOptions options) {
        loadProductImage(sku == null ? null : sku.imgUrl, imageView, isRound, options);
    }

    private void loadProductImage(String url, SimpleDraweeView imageView, boolean isRound, JDDisplayImageOptions options) {
        if (imageView == null) {
            return;
        }
        if (url != null && url.equals(imageView.getTag())) {
            return;
        }
        imageView.setTag(url);
        JDImageUtils.displayImage(url, imageView, options, isRound);
    }

    /** Shows or hides the whole row; a hidden row takes no height in the list. */
    protected void setItemViewVisibility(boolean visible) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            if (itemHeight == Integer.MIN_VALUE) {
                itemHeight = params.height;
            }
            params.height = visible ? itemHeight : 0;
            itemView.setLayoutParams(params);
        }
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Enables or disables the plus and minus buttons of a count editor. */
    public void updateBtnState(View addBtn, View reduceBtn, boolean addEnabled, boolean reduceEnabled) {
        if (addBtn != null) {
            addBtn.setEnabled(addEnabled);
        }
        if (reduceBtn != null) {
            reduceBtn.setEnabled(reduceEnabled);
        }
    }

    /**
     * The count after a plus (num 100) or minus (num 101) on the count field e, kept within
     * [min, max]: a step past max shows the page's toast 8 (pack, type 2) or 9, a step below min
     * toast 10. The buttons follow the result.
     */
    private int stepCount(TextView e, View addBtn, View reduceBtn, int min, int max, int type, int num) {
        int count = CartNumberUtils.parseInt(e.getText().toString());
        int number = num == 100 ? count + 1 : (num == 101 ? count - 1 : count);
        JDShoppingCartFragment fragment = getCartFragment();
        if (number > max) {
            if (fragment != null) {
                fragment.showEditProductCountToast(type == 2 ? 8 : 9, max);
            }
            number = max;
        } else if (number < min) {
            if (fragment != null) {
                fragment.showEditProductCountToast(10, min);
            }
            number = min;
        }
        updateBtnState(addBtn, reduceBtn, number < max, number > min);
        return number;
    }

    /**
     * Plus or minus one in edit mode: the field shows the new count and the count is sent as an
     * edit of the edit view. p, sku and s as in {@link #updateEditedProductNum}.
     */
    public void addOrReduceByOne(TextView e, View addBtn, View reduceBtn, int min, int max,
                                 CartResponseSuit p, CartResponseSku sku, CartResponseSuit s, int type, int num) {
        int count = CartNumberUtils.parseInt(e.getText().toString());
        int number = stepCount(e, addBtn, reduceBtn, min, max, type, num);
        if (number != count) {
            e.setText(String.valueOf(number));
            updateEditedProductNum(p, sku, s, type, number);
        }
    }

    /**
     * Plus or minus one: the new count goes to the server, whose answer redraws the list; at a
     * limit nothing is sent.
     */
    public void addOrReduceOneWithSync(TextView e, View addBtn, View reduceBtn, int min, int max,
                                       CartResponseSuit p, CartResponseSku sku, CartResponseSuit s, int type, int num) {
        int count = CartNumberUtils.parseInt(e.getText().toString());
        int number = stepCount(e, addBtn, reduceBtn, min, max, type, num);
        if (number != count) {
            sendProductNum(p, sku, s, number, false);
        }
    }

    /**
     * Sends a count changed in edit mode (sync function 17). p null: sku alone; sku null: the
     * pack p, or p as a gift parent inside s; else sku inside the pack p.
     */
    public void updateEditedProductNum(CartResponseSuit p, CartResponseSku sku, CartResponseSuit s, int type, int num) {
        sendProductNum(p, sku, s, num, true);
    }

    private void sendProductNum(CartResponseSuit p, CartResponseSku sku, CartResponseSuit s, int number, boolean isEditView) {
        ShopCartViewModel viewModel = getCartViewModel();
        if (viewModel == null || !(mContext instanceof IMyActivity)) {
            return;
        }
        ArrayList<CartSkuSummary> skus = null;
        ArrayList<CartPackSummary> packs = null;
        if (p == null) {
            skus = new ArrayList<>();
            skus.add(new CartSkuSummary(sku.getSkuId(), number, sku.storeId, sku.skuUuid));
        } else {
            CartPackSummary summary;
            if (sku == null) {
                if (s == null) {
                    summary = new CartPackSummary(p.getSuitId(), number, p.getsType());
                } else {
                    summary = new CartPackSummary(s.getSuitId(), s.getNum(), s.getsType());
                    CartSkuSummary giftParent = new CartSkuSummary(p.getPackId(), number);
                    giftParent.setsType(s.itemType == 12 ? "29" : "24");
                    summary.addSku(giftParent);
                }
            } else {
                summary = new CartPackSummary(p.getSuitId(), p.getNum(), p.getsType());
                summary.addSku(new CartSkuSummary(sku.getSkuId(), number, sku.storeId, sku.skuUuid));
            }
            packs = new ArrayList<>();
            packs.add(summary);
        }
        viewModel.editProductOrPackList(new CartRequestParam()
                .setMyActivity((IMyActivity) mContext)
                .setSkus(skus)
                .setPacks(packs)
                .setEffect(true)
                .setEditView(isEditView)
                .setLoadingRootLayout(getLoadingRootLayout()));
    }

    /** Shows the promotion-limit tip when this row holds the pack suitId; false when it does not. */
    public boolean showPromotionLimitTip(String suitId, boolean reset) {
        return false;
    }

    public boolean isRepeatClick() {
        return isRepeatClick(600);
    }

    /**
     * A click within time ms of the last accepted click is a repeat and does not move the window.
     * As in the module's other guards, a second check in the same millisecond (a handler that
     * checks again before acting) is no repeat.
     */
    public boolean isRepeatClick(int time) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < time && now > lastClickTime) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Opens the page's count editor when a press on the count field is released within 2000 ms.
     * A typed count past the limits is refused with the page's toast (8 for a pack and 9 for
     * anything else above maxNum, 10 below minNum); a count within them goes to the callback's
     * onCallBack, a removal, a message or an error to its own method.
     * The values are fixed when the row binds; isStockLimit and limitType say what sets maxNum,
     * which the page's toasts do not tell apart.
     */
    public class EditOnTouchListener implements View.OnTouchListener {
        private long downTime;
        private final int currentNum;
        private final int minNum;
        private final int maxNum;
        /** 1 a sku, 2 a pack, 3 a sku of a promotion pack. */
        private final int type;
        private final CartCallbacks.NumChangeCallback callback;

        public EditOnTouchListener(int currentNum, int minNum, int maxNum, int type, boolean isStockLimit,
                                   CartCallbacks.NumChangeCallback callback) {
            this(currentNum, minNum, maxNum, type, isStockLimit, 0, callback);
        }

        public EditOnTouchListener(int currentNum, int minNum, int maxNum, int type, boolean isStockLimit,
                                   int limitType, CartCallbacks.NumChangeCallback callback) {
            this.currentNum = currentNum;
            this.minNum = minNum;
            this.maxNum = maxNum;
            this.type = type;
            this.callback = callback;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    return false;
                case MotionEvent.ACTION_UP:
                    if (System.currentTimeMillis() - downTime >= 2000) {
                        return false;
                    }
                    final JDShoppingCartFragment fragment = getCartFragment();
                    if (fragment == null) {
                        return false;
                    }
                    fragment.showEditProductDialog(minNum, maxNum, currentNum, currentNum, false, maxNum,
                            new CartCallbacks.NumChangeCallback() {
                                @Override
                                public void onCallBack(int newNum) {
                                    if (newNum > maxNum) {
                                        fragment.showEditProductCountToast(type == 2 ? 8 : 9, maxNum);
                                    } else if (newNum < minNum) {
                                        fragment.showEditProductCountToast(10, minNum);
                                    } else if (callback != null) {
                                        callback.onCallBack(newNum);
                                    }
                                }

                                @Override
                                public void onDelete() {
                                    if (callback != null) {
                                        callback.onDelete();
                                    }
                                }

                                @Override
                                public void onToastMsg(String toastMsg) {
                                    if (callback != null) {
                                        callback.onToastMsg(toastMsg);
                                    }
                                }

                                @Override
                                public void onError() {
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                }
                            });
                    return true;
                default:
                    return false;
            }
        }
    }
}
