/*
 * Handles the confirm button of the gift pool screen by branching on the fragment's view state and
 * on where the page was opened from. In the list state from the shopping cart, it copies the
 * view's selected gifts into the shared selection held by CartDataManager. It then sends an update
 * through the presenter, wrapped in a pack summary when the fragment holds one, or as a bare sku
 * list otherwise. Other sources hand the work to the fragment's submitSelectedGifts. In the error
 * state from the cart it reloads the gift view, and in the empty state it closes the parent dialog
 * or the item-detail activity.
 */
package com.jd.lib.cart.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.jd.lib.cart.engine.data.CartDataManager;
import com.jd.lib.cart.presenter.GiftPoolPresenter;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.NewGiftItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class GiftPoolModifyClickListener implements View.OnClickListener {
    final GiftPoolFragment fragment;

    GiftPoolModifyClickListener(GiftPoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // View state is compared with ==, so only the list, error and empty states act; any other
        // value makes the click do nothing.
        if(fragment.viewState == GiftPoolFragment.STATE_LIST){
            if(fragment.pageSource==GiftPoolFragment.SOURCE_FROM_SHOPPING_CART){
                if(fragment.giftPoolView!=null){
                    HashMap<String, NewGiftItem> originSelectMap = fragment.giftPoolView.getSelectedGift();
                    // A null or empty selection from the view sends nothing and leaves the dialog
                    // open.
                    if(originSelectMap!=null&&originSelectMap.size()>0){
                        Set<Map.Entry<String, NewGiftItem>> entrySet = originSelectMap.entrySet();
                        // When the cart's current gift list is empty, the click only records a
                        // cancel tracking event and closes the dialog, so no update request is
                        // made even though gifts are selected.
                        if(CartDataManager.getInstance().getCurrentGifts().size()<=0){
                            CartUtils.trackEvent(fragment.thisActivity,"3CPresent_CheckProd_Cancel","1_0",fragment.thisActivity,fragment.getPageParam(),"3CPresent_Page");
                            fragment.dismissDialog();
                        }else{
                            // The shared selected-id list is cleared, then takes the selected gift
                            // ids. buildGiftItems then turns that list into the request.
                            CartDataManager.getInstance().getSelectedGiftIds().clear();
                            for (Map.Entry<String, NewGiftItem> entry : entrySet) {
                                // Null entries, or entries without a gift, are skipped, so the id
                                // list can end up shorter than the selected map.
                                if(entry!=null&&entry.getValue()!=null){
                                    CartDataManager.getInstance().getSelectedGiftIds().add(entry.getValue().getId());
                                }
                            }
                            //发送修改赠品请求
                            //主商单品凑单
                            if (fragment.packGiftSummary != null) {
                                // With a pack summary but no sku summary, no request is built and
                                // the dialog stays open.
                                if (fragment.skuGiftSummary != null) {

                                    //组装请求数据
                                    ArrayList<CartPackGiftSummary> packGiftSummariesList = new ArrayList<>();

                                    ArrayList<CartSkuGiftSummary> skuGiftSummaryList = new ArrayList<>();
                                    // Only the sku id and count are copied from the fragment's
                                    // summary; the same count is also passed to buildGiftItems
                                    // with the ids.
                                    CartSkuGiftSummary skuGiftSummary =
                                            new CartSkuGiftSummary(fragment.skuGiftSummary.getSkuId()
                                                    , fragment.skuGiftSummary.getNum());
                                    skuGiftSummary.setGiftPoolsItems(GiftPoolFragment.buildGiftItems(
                                            CartDataManager.getInstance().getSelectedGiftIds(), fragment.skuGiftSummary.getNum()));
                                    skuGiftSummaryList.add(skuGiftSummary);
                                    // The single sku entry is nested in a new pack summary that
                                    // takes the pack id, count and type from the fragment's pack.
                                    // The presenter receives it as the pack list, with a null sku
                                    // list.
                                    CartPackGiftSummary packGiftSummary =
                                            new CartPackGiftSummary(fragment.packGiftSummary.getPackId(),
                                                    fragment.packGiftSummary.getNum(), skuGiftSummaryList,fragment.packGiftSummary.getsType());
                                    packGiftSummariesList.add(packGiftSummary);

                                    ((GiftPoolPresenter) fragment.getPresenter()).updateGifts(fragment.thisActivity, null,
                                            packGiftSummariesList);
                                }
                            } else {
                                //单品赠品
                                if (fragment.skuGiftSummary != null) {
                                    //组装请求数据
                                    ArrayList<CartSkuGiftSummary> skuGiftSummaryList = new ArrayList<>();
                                    // With no pack, the same kind of sku entry is sent directly as
                                    // the sku list, and the pack list argument is null.
                                    CartSkuGiftSummary skuGiftSummary =
                                            new CartSkuGiftSummary(fragment.skuGiftSummary.getSkuId()
                                                    , fragment.skuGiftSummary.getNum());
                                    skuGiftSummary.setGiftPoolsItems(GiftPoolFragment.buildGiftItems(
                                            CartDataManager.getInstance().getSelectedGiftIds(), fragment.skuGiftSummary.getNum()));
                                    skuGiftSummaryList.add(skuGiftSummary);

                                    ((GiftPoolPresenter) fragment.getPresenter()).updateGifts(fragment.thisActivity, skuGiftSummaryList,
                                            null);

                                }

                            }

                        }

                    }
                }
            }else{
                // Pages not opened from the shopping cart skip the local request building and
                // leave submission to the fragment.
                fragment.submitSelectedGifts();
            }
        }else if(fragment.viewState == GiftPoolFragment.STATE_ERROR){
            if(fragment.pageSource==GiftPoolFragment.SOURCE_FROM_SHOPPING_CART){
                // Reloading only runs when a presenter exists and the root view is a ViewGroup,
                // because showGiftView is given that root to draw into; otherwise the click is
                // ignored.
                if (fragment.rootView != null && fragment.getPresenter() != null
                        && fragment.rootView instanceof ViewGroup) {
                    ((GiftPoolPresenter) fragment.getPresenter()).showGiftView(fragment.thisActivity, fragment.giftPoolPromoId, (ViewGroup) fragment.rootView);
                }
            }
        }else if(fragment.viewState == GiftPoolFragment.STATE_EMPTY){
            if(fragment.pageSource==GiftPoolFragment.SOURCE_FROM_SHOPPING_CART){
                // When the parent fragment is a DialogFragment, it is dismissed; any other parent
                // leaves the screen as it is.
                if(fragment.getParentFragment() instanceof DialogFragment){
                    ((DialogFragment) fragment.getParentFragment()).dismiss();
                }
            }else if(fragment.pageSource == GiftPoolFragment.SOURCE_FROM_ITEM_DETAIL){
                // From item detail the activity itself is finished; pages from other sources do
                // nothing in the empty state.
                fragment.finishActivity();
            }
        }
    }
}
