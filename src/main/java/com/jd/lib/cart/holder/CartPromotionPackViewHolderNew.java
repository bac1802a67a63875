/*
 * Renders one cart row for a promotion pack: a label drawn as a bitmap in front of the pack's tip
 * text, plus an optional entry label and arrow that lead to a matching product list. The
 * constructor sets up the title view and then subscribes to the view model's pack LiveData, and
 * each value that arrives rebuilds the row through createPromotionPackView. Tapping the row runs a
 * handler that is installed again on every rebuild. It picks a destination from fullRefundType (24
 * or 25), then promotionId, then linkUrl, and computes a two-number tracking label first.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.logging.ViewLayoutUtil;
import com.jd.lib.cart.core.ui.SimpleRtfTextView;
import com.jd.lib.cart.model.CartPromotionHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.utils.CartDimenHelper;
import com.jd.lib.cart.utils.CartFontUtils;
import com.jd.lib.cart.utils.CartTextWidthHelper;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkProductListHelper;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.common.unification.uniconfig.UnIconConfigHelper;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

/**
 * Reads its state from a CartPromotionHolderViewModel and the shared ShopCartViewModel. The three
 * view fields are looked up once in the constructor and reused on every rebind.
 */
public class CartPromotionPackViewHolderNew extends CartHolder<CartPromotionHolderViewModel, CartNavigator> implements View.OnClickListener {
    private SimpleDraweeView combineArrowIv;
    private TextView combineTv;
    private SimpleRtfTextView titleTv;
    private final static String TAG = "CartPromotionPackViewHolderNew";

    public CartPromotionPackViewHolderNew(Context context, View itemView, String cartType) {
        super(context, itemView, cartType);

        combineArrowIv = (SimpleDraweeView) itemView.findViewById(R.id.cart_pack_arrow_icon);
        combineTv = (TextView) itemView.findViewById(R.id.cart_pack_combine_tv);
        titleTv = (SimpleRtfTextView) itemView.findViewById(R.id.cart_pack_title);
        titleTv.setIconHanging(true);
        titleTv.setHeightFixed(false);
        titleTv.setTypeface(CartFontUtils.getTypeface());
        // The title draws the promotion label as a prefix image. Hanging mode keeps wrapped lines
        // aligned, and a non-fixed height lets a long tip grow the row.
        titleTv.setImageRightMargin(6);//文本前图片间距

        // This runs last because LiveData hands an active owner its latest value right away, so
        // every view field must already be assigned when createPromotionPackView first runs.
        initObserver();
    }

    /**
     * Empty on purpose: row taps go to the listener that promotionPackTitleClick sets on rootView.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void show(Object object, int groupPosition) {
        // The base class binds first; then the view model receives the raw item and its group
        // position.
        super.show(object,groupPosition);
        getViewModel().handleData(object,groupPosition);
    }

    @Override
    public Class<CartPromotionHolderViewModel> getViewModelClass() {
        return CartPromotionHolderViewModel.class;
    }

    @Override
    protected CartNavigator createNavigator() {
        return  new CartNavigator(getManagerKey());
    }

    @Override
    protected void changeTextSize() {
        // Both text views use the same scaled 12 size, so the tip and the entry label stay in step
        // when scaling changes.
        titleTv.setTextSize(CartDimenHelper.scaledSize(12));
        combineTv.setTextSize(CartDimenHelper.scaledSize(12));
    }

    /**
     * 初始化订阅
     */
    private void initObserver() {
        // LiveData needs a LifecycleOwner here. A context that is not a FragmentActivity gets no
        // subscription, so the row never fills in.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        // The observer is tied to the activity's lifecycle, not the holder's. It stops only when
        // the activity is destroyed.
        getViewModel().getCartPackLiveData().observe((FragmentActivity) mContext, new Observer<CartResponseSuit>() {
            @Override
            public void onChanged(CartResponseSuit cartResponseSuit) {
                createPromotionPackView(cartResponseSuit);
            }
        });
    }

    /**
     * 创建凑单
     *
     * @param cartResponseSuit
     */
    void createPromotionPackView(final CartResponseSuit cartResponseSuit) {
        initPromotionPackTitle(cartResponseSuit);
    }

    /**
     * 初始凑单内容
     *
     * @param cartResponseSuit
     */
    private void initPromotionPackTitle(final CartResponseSuit cartResponseSuit) {
        // With no cart view model, the views keep whatever the last bind left in them.
        final ShopCartViewModel shopCartViewModel = getCartViewModel();
        if (shopCartViewModel == null) {
            return;
        }
        // There are two visual styles with different padding (left, top, right, bottom), arrow
        // drawable and text colour. Both branches set all four, so a recycled row never keeps the
        // other style.
        if (shopCartViewModel.is900Ui) {
            rootView.setPadding(DPIUtil.dip2px(46), DPIUtil.dip2px(8), DPIUtil.dip2px(16), DPIUtil.dip2px(8));
            combineArrowIv.setImageResource(R.drawable.lib_cart_shop_right_arrow_900);
            combineTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_1A1A1A));
            titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_1A1A1A));
        } else {
            rootView.setPadding(DPIUtil.dip2px(51), DPIUtil.dip2px(4), DPIUtil.dip2px(18), 0);
            combineArrowIv.setImageResource(R.drawable.lib_cart_extra_action_arrow_new);
            combineTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_262626));
            titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_262626));
        }
        // This must run before the visibility block. View.setOnClickListener makes the view
        // clickable, and the setClickable(false) calls below must be able to override that.
        promotionPackTitleClick(cartResponseSuit);//商品凑单点击事件跳转
        // The entry is hidden when there is no link, no promotion id and the type is not 24. For
        // example, type 25 with an empty promotionId still falls here and hides the entry.
        if (TextUtils.isEmpty(cartResponseSuit.linkUrl) && TextUtils.isEmpty(cartResponseSuit.promotionId) && cartResponseSuit.fullRefundType != 24) {//都为空说明没有跳转导航入口
            combineArrowIv.setVisibility(View.GONE);
            combineTv.setVisibility(View.GONE);
            rootView.setClickable(false);
        } else {
            // In edit mode the entry is hidden and the row is made unclickable, even when a
            // destination exists.
            if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
                combineArrowIv.setVisibility(View.GONE);
                combineTv.setVisibility(View.GONE);
                rootView.setClickable(false);
            } else {
                combineArrowIv.setVisibility(View.VISIBLE);
                combineTv.setVisibility(View.VISIBLE);
                String entryLabel = cartResponseSuit.entryLabel;
                // A destination alone is not enough: the arrow, the label and clickability appear
                // only when entryLabel has text. An empty label also clears the old text left from
                // an earlier bind.
                if (!TextUtils.isEmpty(entryLabel)) {
                    combineArrowIv.setVisibility(View.VISIBLE);
                    combineTv.setVisibility(View.VISIBLE);
                    combineTv.setText(entryLabel);
                    rootView.setClickable(true);
                } else {
                    combineTv.setText("");
                    combineArrowIv.setVisibility(View.GONE);
                    combineTv.setVisibility(View.GONE);
                    rootView.setClickable(false);
                }
            }
        }

        // An off-screen TextView is styled and rendered to a bitmap so the promotion label can sit
        // inline before the tip. It uses size 10 scaled, the colour from the cart_label_070 string
        // and 5dp side padding.
        TextView tv = new TextView(mContext);
        tv.setTextSize(CartDimenHelper.scaledSize(10));
        tv.setText(cartResponseSuit.suitLabel);//促销标签
        String color = mContext.getResources().getString(R.string.cart_label_070);
        UnIconConfigHelper.setTextViewProperties(color, tv);
        ViewLayoutUtil.setHorizontalPaddingDp(tv, 5);
        Bitmap promotionLabelBitmap = CartTextWidthHelper.renderTextBitmap(tv);

        titleTv.setPrefixBitmap(promotionLabelBitmap);
        titleTv.setText(cartResponseSuit.getSuitTip());

        // Builds the accessibility text by joining the non-empty parts with commas. For example,
        // suitLabel "A", an empty tip and entryLabel "B" give "A,B". An empty suitLabel with tip
        // "T" gives ",T".
        StringBuilder descBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(cartResponseSuit.suitLabel)) {
            descBuilder.append(cartResponseSuit.suitLabel);
        }
        if (!TextUtils.isEmpty(cartResponseSuit.getSuitTip())) {
            descBuilder.append(",").append(cartResponseSuit.getSuitTip());
        }
        if (!TextUtils.isEmpty(cartResponseSuit.entryLabel)) {
            descBuilder.append(",").append(cartResponseSuit.entryLabel);
        }
        rootView.setContentDescription(descBuilder);
    }

    /**
     * 商品凑单标签点击事件
     *
     * @param cartResponseSuit
     */
    private void promotionPackTitleClick(final CartResponseSuit cartResponseSuit) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are dropped before any tracking or navigation.
                if (isRepeatClick()) {
                    return;
                }
                // Edit state is checked again at tap time, because it can change after the row was
                // bound.
                if (getCartViewModel() == null || getCartViewModel().isEditStatus) {//编辑状态点击无反应
                    return;
                }
                // Index 0 is the promotion type code and index 1 is the status code. Both stay 0
                // when initMtaLabel matches no branch.
                int[] mtaLabel = new int[2];
                initMtaLabel(cartResponseSuit, mtaLabel);
                // Type 24 goes to the purchase list and returns early, so promotionId and linkUrl
                // are never checked for it.
                if (cartResponseSuit.fullRefundType == 24) {//跳到满返商品列表页
                    JDJSONObject pMtaMap = new JDJSONObject();
                    pMtaMap.put("promid", cartResponseSuit.promotionId);
                    pMtaMap.put("promType", mtaLabel[0]);
                    pMtaMap.put("promStatus", mtaLabel[1]);

                    CartUtils.reportPromotionClick(mContext);
                    jumpPurchaseListActivity(cartResponseSuit);
                    return;
                } else if (cartResponseSuit.fullRefundType == 25) {
                    JDJSONObject pMtaMap = new JDJSONObject();
                    pMtaMap.put("promid", cartResponseSuit.promotionId);
                    pMtaMap.put("promType", mtaLabel[0]);
                    pMtaMap.put("promStatus", mtaLabel[1]);

                    CartUtils.reportPromotionClick(mContext);
                    Bundle bundle = new Bundle();
                    bundle.putString("activityId", cartResponseSuit.promotionId);
                    bundle.putString("inlet", "1");
                    bundle.putString("tipFirst", cartResponseSuit.suitLabel);
                    bundle.putString("tipSecond", cartResponseSuit.entryTip);
                    DeepLinkCommonHelper.startActivityDirect(mContext, "productlistCrossCategory", bundle);
                    return;
                }
                // With a promotion id and a valid shop filter, the tap only resets the filter and
                // does not open the product list.
                if (!TextUtils.isEmpty(cartResponseSuit.promotionId)) {
                    JDJSONObject pMtaMap = new JDJSONObject();
                    pMtaMap.put("promid", cartResponseSuit.promotionId);
                    pMtaMap.put("promType", mtaLabel[0]);
                    pMtaMap.put("promStatus", mtaLabel[1]);

                    CartUtils.reportPromotionClick(mContext);
                    CartResponseShop filterShop = getViewModel().filterShop;
                    if(CartUtils.isFilterShopValid(filterShop) ){
                        CartUtils.resetShopFilter();
                    }else{
                        jumpProductListActivity(cartResponseSuit);
                    }
                } else {//如果没有凑单促销id，直接跳链接
                    JDJSONObject pMtaMap = new JDJSONObject();
                    pMtaMap.put("promid", cartResponseSuit.linkUrl);
                    pMtaMap.put("promType", mtaLabel[0]);
                    pMtaMap.put("promStatus", mtaLabel[1]);

                    CartUtils.reportPromotionClick(mContext);
                    CartUtils.openUrl(mContext, cartResponseSuit.linkUrl);
                }
            }
        });
    }

    /**
     * 设置mta埋点
     *
     * @param cartResponseSuit
     * @param mtaLabel
     */
    void initMtaLabel(CartResponseSuit cartResponseSuit, int[] mtaLabel) {
        // Maps the pack to the [type, status] pair. Type 25 gives type 4, and status 1 only when
        // the pack is checked and has reached its condition; otherwise 0. Any sType other than
        // "11" or "16" leaves both values untouched.
        if (cartResponseSuit.fullRefundType == 25) {
            mtaLabel[0] = 4;
            if (!cartResponseSuit.isChecked()) {
                mtaLabel[1] = 0;
            } else {
                if (cartResponseSuit.isChecked() && !cartResponseSuit.isReachCondition) {
                    mtaLabel[1] = 0;
                } else {
                    mtaLabel[1] = 1;
                }
            }
        } else {
            // sType "11" gives type 0, and status 1 only when checked and reached.
            if ("11".equals(cartResponseSuit.getsType())) {
                mtaLabel[0] = 0;
                if (!cartResponseSuit.isChecked()) {
                    mtaLabel[1] = 0;
                } else {
                    if (cartResponseSuit.isChecked() && !cartResponseSuit.isReachCondition) {
                        mtaLabel[1] = 0;
                    } else {
                        mtaLabel[1] = 1;
                    }
                }
            } else if ("16".equals(cartResponseSuit.getsType())) {
                // sType "16" with refund type 24 gives type 2 and ignores the checked flag. If the
                // condition is not reached, status is 0. If it is reached, status is 5 when gifts
                // exist and 3 when they don't.
                if (cartResponseSuit.fullRefundType == 24) {
                    mtaLabel[0] = 2;
                    if (!cartResponseSuit.isReachCondition) {
                        mtaLabel[1] = 0;
                    } else {
                        if (isHasSelectGift(cartResponseSuit)) {
                            mtaLabel[1] = 5;
                        } else {
                            mtaLabel[1] = 3;
                        }
                    }
                } else {
                    // For other "16" packs, a non-empty add-money text selects type 3. Otherwise
                    // the type is 1.
                    String promotionTips = cartResponseSuit.getAddMoney();
                    if (!TextUtils.isEmpty(promotionTips)) {
                        mtaLabel[0] = 3;
                        if (!cartResponseSuit.isChecked()) {
                            mtaLabel[1] = 0;
                        } else {
                            if (cartResponseSuit.isChecked() && !cartResponseSuit.isReachCondition) {
                                mtaLabel[1] = 0;
                            } else {
                                // For example: add-money set, checked, reached and with gifts
                                // gives [3, 5]. The same without gifts gives [3, 3].
                                if (isHasSelectGift(cartResponseSuit)) {
                                    mtaLabel[1] = 5;
                                } else {
                                    mtaLabel[1] = 3;
                                }
                            }
                        }
                    } else {
                        // Type 1 uses its own status codes: 4 with gifts and 2 without, and 0
                        // unless the pack is both checked and reached.
                        mtaLabel[0] = 1;
                        if (!cartResponseSuit.isChecked() || !cartResponseSuit.isReachCondition) {
                            mtaLabel[1] = 0;
                        } else {
                            if (isHasSelectGift(cartResponseSuit)) {
                                mtaLabel[1] = 4;
                            } else {
                                mtaLabel[1] = 2;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 凑单跳转购物车主会场
     *
     * @param cartResponseSuit
     */
    void jumpPurchaseListActivity(CartResponseSuit cartResponseSuit) {
        // Does nothing without a promotion id. Each product field starts as an empty string, so a
        // pack with no SKU still launches, just with blank product details.
        if (!TextUtils.isEmpty(cartResponseSuit.promotionId)) {
            String tipUrl = "";
            String skuId = "";
            String productImage = "";
            String productName = "";
            String productPrice = "";

            CartResponseSku responseSkuBean = null;
            // The representative SKU is the first child. If that child is not itemType 1, it is
            // cast to a nested suit and that suit's first child is used, so only one level of
            // nesting is searched.
            if (cartResponseSuit.getChildItems() != null && cartResponseSuit.getChildItems().size() > 0) {
                CartSummary entity = (CartSummary) cartResponseSuit.getChildItems().get(0);
                if (entity.itemType == 1) {
                    responseSkuBean = (CartResponseSku) entity;
                } else {
                    ArrayList<CartSummary> childSkuList = ((CartResponseSuit) entity).getChildItems();
                    if (childSkuList != null && childSkuList.size() > 0) {
                        responseSkuBean = (CartResponseSku) childSkuList.get(0);
                    }
                }
            }
            if (responseSkuBean != null) {
                skuId = responseSkuBean.getSkuId();
                productImage = responseSkuBean.getImgUrl();
                productName = responseSkuBean.getName();
                productPrice = responseSkuBean.getPriceShow();
                ArrayList<CartPromotion> list = responseSkuBean.getCanSelectPromotions();
                if (list != null) {
                    for (CartPromotion temEntity : list) {
                        // The tip is the title of the first selectable promotion whose checkType
                        // is 1. If none matches, the tip stays empty.
                        if (temEntity.checkType == 1) {//表示选中的
                            tipUrl = temEntity.title;
                            break;
                        }
                    }
                }
            }

            // A failure during launch is logged when error logging is on and reported, instead of
            // crashing the tap handler.
            try{
                Bundle bundle = new Bundle();
                bundle.putString("skuId", skuId);
                bundle.putString("activityId", cartResponseSuit.promotionId);
                bundle.putString("tip", tipUrl);
                bundle.putInt("inlet", 1);
                bundle.putString("productImage", productImage);
                bundle.putString("productTitle", productName);
                bundle.putString("productPrice", productPrice);
                DeepLinkProductListHelper.startPurchaseListActivity(mContext, bundle);
            }catch (Exception e){
                if (CartLog.errorEnabled){
                    CartLog.error(TAG, " -->> " + e.getMessage());
                }
                ExceptionReporter.reportExceptionToBugly(e);
            }
        }
    }

    /**
     * Gathers every SKU id and its second-level category id into underscore-joined lists for the
     * search page. For example, a SKU 101 (cid 5) plus a nested suit holding SKU 102 (cid 7) give
     * "101_102" and "5_7".
     */
    void jumpProductListActivity(CartResponseSuit cartResponseSuit) {
        String tipUrl = "";
        StringBuilder skuId = new StringBuilder();
        StringBuilder skuCid2 = new StringBuilder();
        CartResponseSku responseSkuBean = null;
        if (cartResponseSuit.getChildItems() != null && cartResponseSuit.getChildItems().size() > 0) {
            ArrayList<CartSummary> list = cartResponseSuit.getChildItems();
            for (int i = 0, size = list.size(); i < size; i++) {
                CartSummary entity = list.get(i);
                if (entity.itemType == 1) {
                    CartResponseSku responseSku = (CartResponseSku) entity;
                    skuId.append(responseSku.getSkuId()).append("_");
                    skuCid2.append(responseSku.secondCid).append("_");
                } else {
                    // Nested suits are scanned one level deep, and only their itemType 1 children
                    // count. Empty or null nested lists are skipped.
                    ArrayList<CartSummary> whiteList = ((CartResponseSuit) entity).getChildItems();
                    if (whiteList == null || whiteList.isEmpty()) {
                        continue;
                    }
                    for (int j = 0, m = whiteList.size(); j < m; j++) {
                        CartSummary temEntity = whiteList.get(j);
                        if (temEntity.itemType == 1) {
                            CartResponseSku responseSku = (CartResponseSku) temEntity;
                            skuId.append(responseSku.getSkuId()).append("_");
                            skuCid2.append(responseSku.secondCid).append("_");
                        }
                    }
                }
            }

            // Every id is appended with a trailing "_", so only the last separator needs removing.
            // An empty builder is left as it is.
            if (skuId.toString().endsWith("_")) {
                skuId.deleteCharAt(skuId.length() - 1);
            }
            if (skuCid2.toString().endsWith("_")) {
                skuCid2.deleteCharAt(skuCid2.length() - 1);
            }

            // Picks the tip SKU with the same first-child rule as jumpPurchaseListActivity. `list`
            // is non-empty here, which the enclosing size check guarantees.
            CartSummary entity = list.get(0);
            if (entity.itemType == 1) {
                responseSkuBean = (CartResponseSku) entity;
            } else {
                ArrayList<CartSummary> childSkuList = ((CartResponseSuit) entity).getChildItems();
                if (childSkuList != null && childSkuList.size() > 0) {
                    responseSkuBean = (CartResponseSku) childSkuList.get(0);
                }
            }
        }
        if (responseSkuBean != null) {
            ArrayList<CartPromotion> list = responseSkuBean.getCanSelectPromotions();
            if (list != null) {
                for (CartPromotion temEntity : list) {
                    if (temEntity.checkType == 1) {//表示选中的
                        tipUrl = temEntity.title;
                        break;
                    }
                }
            }
        }
        // Unlike the purchase list, this sends the joined id strings and stillNeed. With no
        // children, skuId and skuCid2 are empty strings.
        try{
            Bundle bundle = new Bundle();
            bundle.putString("skuId", skuId.toString());
            bundle.putString("skuCid2", skuCid2.toString());
            bundle.putString("activityId", cartResponseSuit.promotionId);
            bundle.putString("tip", tipUrl);
            bundle.putInt("inlet", 1);
            bundle.putString("stillNeed", cartResponseSuit.stillNeed);
            // The search parameters are prepared before the product list is launched, and in that
            // order.
            CartUtils.prepareSearchParams();
            CartUtils.startProductListActivity(mContext, bundle);
            if (CartLog.verboseEnabled) {
                CartLog.verbose("SearchActivityParam", " skuId --> " + skuId.toString() + " skuCid2 --> " + skuCid2.toString());
            }
        }catch (Exception e){
            if (CartLog.errorEnabled){
                CartLog.error(TAG, " -->> " + e.getMessage());
            }
            ExceptionReporter.reportExceptionToBugly(e);
        }
    }

    /**
     * 满返商品是否已加购
     *
     * @param cartResponseSuit
     * @return
     */
    private boolean isHasSelectGift(CartResponseSuit cartResponseSuit) {
        // Only the gift list matters: a null or empty list counts as no gift chosen.
        if (cartResponseSuit.getGifts() != null && cartResponseSuit.getGifts().size() > 0) {
            return true;
        }
        return false;
    }
}
