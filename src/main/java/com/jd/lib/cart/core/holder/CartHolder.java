/*
 * Shared base for the cart row holders, linking a row to the cart's view callback and presenter
 * and keeping the CartSummaryManager selection totals in step with what the user checks.
 * updateCartSummary adds or removes a single, a whole suit, a suit member or a gift parent in the
 * sku and pack maps, adjusts the non-shareable count, then notifies the listener and refreshes the
 * share button. Both quantity edits use computeCount, which steps and clamps the number in a
 * TextView and sets the plus and minus buttons. addOrReduceByOne shows the result locally, while
 * editProductNumber sends it to the listener as summaries.
 */
package com.jd.lib.cart.core.holder;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.core.dialog.callback.EditProductCallback;
import com.jd.lib.cart.core.logic.CartSummaryManager;
import com.jd.lib.cart.core.logic.presenter.CartBasePresenter;
import com.jd.lib.cart.core.logic.presenter.view.ICartView;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.cleanmvp.ui.BaseFragment;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.R;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;

/**
 * 购物车，所有Holder基类
 */
public class CartHolder<P extends CartBasePresenter, V extends ICartView> extends CartBaseHolder {

    /**
     * View callback that every fragment, list, toast, dialog and refresh call here goes through;
     * each caller checks it for null first.
     */
    public V listener;

    /**
     * Only read here, to report editMode through isEditable.
     */
    public P presenter;

    public CartHolder(View itemView) {
        super(itemView);
        // Kept so setWhiteBackground can paint the whole row.
        rootView = itemView;
    }

    @Override
    public void show(BaseActivity context, Object object, int position) {
        super.show(context, object, position);
    }

    /**
     * Returns null when no listener is attached, so callers may receive null.
     */
    public final Fragment getFragment() {
        if (listener != null) {
            return listener.getFragment();
        }

        return null;
    }

    /**
     * Mirrors a check or uncheck into the shared CartSummaryManager, with the case chosen by which
     * arguments are null. p null means a single sku, and sku must then be non-null. p set with sku
     * and s null means a whole suit. sku set means a sku inside suit p. Otherwise p is a gift
     * parent inside suit s. The order of the tests matters, because each later branch relies on
     * the earlier null checks having failed.
     */
    public final void updateCartSummary(boolean isAdd,
                                        CartResponseSuit p,
                                        CartResponseSku sku,
                                        CartResponseSuit s) {
        if (isAdd) {
            //1.单品时，p为null是单品，否则是套装或赠品
            if (p == null) {
                // Keyed by sku id, so checking the same sku again replaces its entry instead of
                // adding a second one.
                CartSkuSummary skuSummary = new CartSkuSummary(sku.getSkuId(), sku.getNum());
                CartSummaryManager.getInstance().getSkuSummaryMap().put(sku.getSkuId(), skuSummary);

                if (CartUtils.isNotShareable(sku)) {
                    CartSummaryManager.getInstance().notShareableNum++;
                }
            }
            //2.套装时，p不为null，s为null，且sku为null
            else if (sku == null && s == null) {
                // Only children whose itemType is 1 are copied into the pack and counted as
                // non-shareable; other child types are skipped. A suit with children [sku, sku,
                // other] yields a pack of two sku entries.
                CartPackSummary pack = new CartPackSummary(p.getSuitId(), p.getNum(), p.getsType());
                pack.itemType = p.itemType;

                ArrayList<CartSkuSummary> skuSummarieList = new ArrayList<>();
                ArrayList<CartSummary> skuList = p.getChildItems();

                int listSize = skuList.size();
                for (int i = 0; i < listSize; i++) {
                    CartSummary item = skuList.get(i);
                    if (item.itemType == 1) { // 1: 单品
                        CartResponseSku cartSku = (CartResponseSku) item;
                        CartSkuSummary skuSummary = new CartSkuSummary(cartSku.getSkuId(), cartSku.getNum());

                        if (CartUtils.isNotShareable(cartSku)) {
                            CartSummaryManager.getInstance().notShareableNum++;
                        }
                        skuSummarieList.add(skuSummary);
                    }
                }
                pack.setChildItems(skuSummarieList);

                CartSummaryManager.getInstance().getPackSummaryMap().put(p.getSuitId(), pack);
            }
            //3.套装的单品
            else if (sku != null) {
                // Merges into the suit's existing pack, or starts a new one from the suit's id,
                // count and sType when the suit has no pack yet. The pack is written back under
                // the suit id either way.
                CartPackSummary summary = CartSummaryManager.getInstance().getPackSummaryMap().get(p.getSuitId());
                CartSkuSummary skuSummary = new CartSkuSummary(sku.getSkuId(), sku.getNum());
                if (CartUtils.isNotShareable(sku)) {
                    CartSummaryManager.getInstance().notShareableNum++;
                }
                if (summary != null) {
                    summary.addSku(skuSummary);
                } else {
                    summary = new CartPackSummary(p.getSuitId(), p.getNum(), p.getsType());
                    summary.itemType = p.itemType;
                    summary.addSku(skuSummary);
                }
                CartSummaryManager.getInstance().getPackSummaryMap().put(p.getSuitId(), summary);
            }
            //4.赠品
            else if (s != null) {
                // The gift parent p joins suit s's pack only if no entry with its pack id exists
                // yet, so checking it again does not duplicate it.
                CartPackSummary summary = CartSummaryManager.getInstance().getPackSummaryMap().get(s.getSuitId());
                if (summary != null) {
                    //a.母品是否已经勾选即已经加入到CartPackSummary中
                    CartSkuSummary skuSummary = summary.getSku(p.getPackId());
                    if (skuSummary == null) {
                        summary.addSku(p);
                    }
                } else {
                    summary = new CartPackSummary(s.getSuitId(), s.getNum(), s.getsType());
                    summary.itemType = s.itemType;
                    summary.addSku(p);
                }

                //b.统计赠品下的单品
                ArrayList<CartSummary> skuList = p.getChildItems();
                int listSize = skuList.size();
                for (int i = 0; i < listSize; i++) {
                    CartSummary item = skuList.get(i);
                    if (item.itemType == 1) {
                        if (CartUtils.isNotShareable((CartResponseSku) item)) {
                            CartSummaryManager.getInstance().notShareableNum++;
                        }
                    }
                }

                CartSummaryManager.getInstance().getPackSummaryMap().put(s.getSuitId(), summary);
            }

            // Fires after any add case, so the view can refresh from the updated maps.
            if (listener != null) {
                listener.onShoppingUpdate();
            }
        } else {
            //1.单品时，p为null是单品，否则是套装或赠品
            if (p == null) {
                // Removing a single only drops its map entry and lowers the count if it is
                // non-shareable.
                CartSummaryManager.getInstance().getSkuSummaryMap().remove(sku.getSkuId());

                if (CartUtils.isNotShareable(sku)) {
                    CartSummaryManager.getInstance().notShareableNum--;
                }
            }
            //2.套装时，p不为null，s为null，且sku为null
            else if (s == null && sku == null) {
                // Whole-suit removal drops the pack and walks the same itemType 1 children as the
                // add path, so notShareableNum falls by the amount it rose.
                CartSummaryManager.getInstance().getPackSummaryMap().remove(p.getSuitId());

                ArrayList<CartSummary> skuList = p.getChildItems();
                int listSize = skuList.size();
                for (int i = 0; i < listSize; i++) {
                    CartSummary item = skuList.get(i);
                    if (item.itemType == 1) {
                        CartResponseSku cartSku = (CartResponseSku) item;

                        if (CartUtils.isNotShareable(cartSku)) {
                            CartSummaryManager.getInstance().notShareableNum--;
                        }
                    }
                }
            }
            //3.套装的单品或赠品
            else {
                // The pack is looked up under s when the row belongs to a gift suit, and under p
                // otherwise.
                CartPackSummary summary;
                if (s == null) {
                    summary = CartSummaryManager.getInstance().getPackSummaryMap().get(p.getSuitId());
                } else {
                    summary = CartSummaryManager.getInstance().getPackSummaryMap().get(s.getSuitId());
                }

                if (sku != null) {
                    if (summary != null) {
                        summary.removeSku(sku.getSkuId());
                        CartSummaryManager.getInstance().getPackSummaryMap().put(p.getSuitId(), summary);
                    }

                    if (CartUtils.isNotShareable(sku)) {
                        CartSummaryManager.getInstance().notShareableNum--;
                    }
                }
                //赠品母品处理
                else if (s != null) {
                    // A gift parent is taken out of s's pack by its pack id, and its itemType 1
                    // children lower the non-shareable count, matching add case 4.
                    if (summary != null) {
                        summary.removeSku(p.getPackId());
                        CartSummaryManager.getInstance().getPackSummaryMap().put(s.getSuitId(), summary);
                    }

                    //赠品下的单品
                    ArrayList<CartSummary> skuList = p.getChildItems();
                    int listSize = skuList.size();
                    for (int i = 0; i < listSize; i++) {
                        CartSummary item = skuList.get(i);
                        if (item.itemType == 1) {
                            CartResponseSku cartSku = (CartResponseSku) item;
                            if (CartUtils.isNotShareable(cartSku)) {
                                CartSummaryManager.getInstance().notShareableNum--;
                            }
                        }
                    }
                }
            }

            if (listener != null) {
                listener.onShoppingUpdate();
            }
        }

        //更新右上角分享按钮状态
        if (CartSummaryManager.getInstance().notShareableNum != 0
                && CartSummaryManager.getInstance().notShareableNum == CartUtils.getCheckedSkuNum()) {
            // Sharing is turned off only when at least one non-shareable item is counted and that
            // count equals the checked sku count. With 2 counted and 2 checked the button is
            // disabled; with 2 of 3 checked, or 0 counted, it is enabled.
            if (listener != null) {
                listener.onUpdateShareBtnState(false);
            }
        } else {
            if (listener != null) {
                listener.onUpdateShareBtnState(true);
            }
        }
    }

    /**
     * 加一或减一后更新数量显示
     *
     * @param e            数量显示
     * @param addBtn
     * @param reduceBtn
     * @param min
     * @param max
     * @param p
     * @param commoditySku
     * @param s
     * @param type
     * @param num          100: 加一，101: 减一
     */
    public final void addOrReduceByOne(TextView e,
                                       View addBtn, View reduceBtn, int min, int max,
                                       final CartResponseSuit p, final CartResponseSku commoditySku, final CartResponseSuit s, final int type,
                                       final int num) {
        // The clamped count is written back into e before changeProductNum gets it, so the field
        // already shows the requested value.
        final int number = computeCount(e, addBtn, reduceBtn, min, max, type, num);
        e.setText(String.valueOf(number));
        if (Log.D)
            Log.d("CartHolder", " addOrReduceByOne -->> number : " + number);

        changeProductNum(p, commoditySku, s, type, number);
    }

    /**
     * Reads the number shown in e, steps it by num, then clamps it to min and max and sets the
     * buttons. Example with min 1 and max 5: text "4" with num 100 gives 5, which reaches max, so
     * 5 is returned with flags false, true. Text "3" gives 4, and both flags are true.
     */
    private int computeCount(TextView e,
                             View addBtn, View reduceBtn, int min, int max,
                             int type, int num) {
        int count = 0;
        try {
            // Unparseable text leaves count at 0, and the step and clamp run from there.
            count = Integer.parseInt(e.getText().toString());
        } catch (Exception ex) {
            if (Log.E) {
                ex.printStackTrace();
            }
        }

        int number = count;
        // Any other num leaves the count as is, but it is still clamped.
        switch (num) {
            case 100: // 加一
                number++;
                break;

            case 101: // 减一
                if (number > 0) {
                    number--; //防止减到负数
                }
                break;
        }

        // The toast code starts at 8 and changes to 9 or 10 only in the cases below. It is sent to
        // the listener only together with the bound that was hit.
        int showToast = 8;
        // max is tested first, so it wins when min and max are equal. At max, a toast is shown
        // only for a decrement, its code depending on whether type is 2, and the value is pinned
        // to max even if it was above.
        if (number >= max) {
            if (num == 101) {
                if (type == 2) {
                    showToast = 8;
                } else {
                    showToast = 9;
                }

                if (listener != null) {
                    listener.showEditProductCountToast(showToast, max);
                }
            }
            updateNumButtons(addBtn, reduceBtn, false, true);
            number = max;
        } else if (number <= min) {
            if (num == 100) {
                if (type != 2) {
                    showToast = 10;

                    if (listener != null) {
                        listener.showEditProductCountToast(showToast, min);
                    }
                }
            }

            updateNumButtons(addBtn, reduceBtn, true, false);
            number = min;
        } else {
            updateNumButtons(addBtn, reduceBtn, true, true);
        }
        return number;
    }

    /**
     * False without a listener, so an unbound holder counts as not attached.
     */
    public final boolean isFragmentAdded() {
        if (listener != null) {
            return listener.isFragmentAdded();
        }

        return false;
    }

    public final BaseFragment getBaseFragment() {
        if (listener != null) {
            return listener.getFragment();
        }

        return null;
    }


    /**
     * 获取列表中指定位置的数据
     *
     * @param index
     * @return
     */
    protected final Object getListItem(int index) {
        // Stays null when no listener is attached.
        Object object = null;
        if (listener != null) {
            object = listener.getListItem(index);
        }

        return object;
    }

    /**
     * 全局单品，套装购物车背景色处理
     */
    protected final void setWhiteBackground() {
        // Colors rootView, which the constructor set to the item view.
        rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.c_FFFFFF));
    }

    /**
     * 编辑商品数量
     *
     * @param e
     * @param addBtn
     * @param reduceBtn
     * @param min
     * @param max
     * @param p
     * @param sku
     * @param s
     * @param type
     * @param num
     */
    public final void editProductNumber(TextView e,
                                        View addBtn, View reduceBtn, int min, int max,
                                        final CartResponseSuit p, final CartResponseSku sku, final CartResponseSuit s, final int type,
                                        final int num) {
        // Unlike addOrReduceByOne, this does not update e; the clamped number only goes to the
        // listener as a summary of the new count.
        final int number = computeCount(e, addBtn, reduceBtn, min, max, type, num);

        // p null means a single sku, so sku must be non-null here.
        if (p == null) {
            ArrayList<CartSkuSummary> skuSummaries = new ArrayList<>();

            CartSkuSummary skuSummary = new CartSkuSummary(sku.getSkuId(), number);
            skuSummaries.add(skuSummary);

            if (listener != null) {
                listener.editProductOrPackList(context, skuSummaries, null, true, false, null);
            }
        } else {
            ArrayList<CartPackSummary> packSummaries = new ArrayList<>();

            CartPackSummary summary;
            //套装或赠品母品
            if (sku == null) {
                //母品
                if (s == null) {
                    // Whole suit: the new count applies to the suit itself.
                    summary = new CartPackSummary(p.getSuitId(), number, p.getsType());
                }
                //赠品
                else {
                    // Gift parent: the suit keeps its own count, and p goes in as a sku entry with
                    // the new count. Its sType depends on whether s.itemType is 12.
                    summary = new CartPackSummary(s.getSuitId(), s.getNum(), s.getsType());
                    CartSkuSummary skuSummary = new CartSkuSummary(p.getPackId(), number);
                    if (s.itemType == 12) {
                        skuSummary.setsType("29");
                    } else {
                        skuSummary.setsType("24");
                    }
                    summary.addSku(skuSummary);
                }
            }
            //套装中的单品
            else {
                // Sku inside a suit: the suit keeps its count and carries one sku entry with the
                // new count.
                summary = new CartPackSummary(p.getSuitId(), p.getNum(), p.getsType());

                CartSkuSummary skuSummary = new CartSkuSummary(sku.getSkuId(), number);
                summary.addSku(skuSummary);
            }
            packSummaries.add(summary);

            if (listener != null) {
                listener.editProductOrPackList(context, null, packSummaries, true, false, null);
            }
        }
    }

    /**
     * 是否可编辑
     */
    public final boolean isEditable() {
        // False when no presenter is attached.
        boolean isEditable = false;
        if (presenter != null) {
            isEditable = presenter.editMode;
        }

        return isEditable;
    }

    /**
     * 构造对话框的设置数据
     *
     */
    public final class EditOnTouchListener implements View.OnTouchListener {
        /**
         * Time of the last ACTION_DOWN, used to tell a short tap from a long press.
         */
        private long tm;
        private int currentNum;
        private int minNum, maxNum;
        private String productId;
        private int stockNum;
        private boolean isPack;
        private EditProductCallback callback;

        /**
         * Captures the quantity settings at creation, so changed row numbers need a new listener.
         */
        public EditOnTouchListener(int currentNum,
                                   int minNum, int maxNum,
                                   String productId,
                                   int stockNum,
                                   boolean isPack,
                                   EditProductCallback callback) {
            if (Log.D)
                Log.d("CartHolder", " EditOnTouchListener -->> currentNum : " + currentNum);

            this.currentNum = currentNum;
            this.callback = callback;
            this.maxNum = maxNum;
            this.minNum = minNum;
            this.productId = productId;
            this.stockNum = stockNum;
            this.isPack = isPack;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Only TextView targets are handled; for any other view the event is never consumed.
            boolean handle = false;
            if (v instanceof TextView) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tm = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_UP:
                        long delta = System.currentTimeMillis() - tm;
                        // A press released within 2000 ms of its down counts as a tap: the event
                        // is consumed, a click event is sent and the edit dialog opens with the
                        // captured bounds. Longer presses are left unconsumed.
                        if (delta < 2000) { // 短点击
                            handle = true;

                            CartUtils.sendClickEvent(context, "Productid_Number", "1", getFragment(), "");

                            if (listener != null) {
                                listener.showEditProductDialog(currentNum, minNum, maxNum, stockNum, isPack, callback);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }

            return handle;
        }
    }
}
