/*
 * Binds one cart product row to its views: a standalone item, an item in a promotion bundle, or an
 * item in an ordinary pack (suit itemType 4). Taps on the row become view-model calls. show hands
 * the data to CartSkuHolderViewModel, and the LiveData observer registered in the constructor
 * calls createSingleView. createSingleView reads the sku and suit fields and fills the image,
 * stock state, checkbox, price, property line, price-top labels and quantity controls in a fixed
 * order. Quantity edits, selection, property edits, favorites, often-buy toggles and deletes go to
 * the view model, mostly only when the context is an IMyActivity. The static widths
 * labelLayoutWidth and MAX_COLOR_SIZE_WIDTH are shared by every instance, and the
 * CartExposureState singleton holds per-sku quantities, one-shot exposure flags and the last
 * touched sku id.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.dialog.CartChangeInfoDialog;
import com.jd.lib.cart.core.callback.CartCallbacks;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.constant.ExposureKeys;
import com.jd.lib.cart.core.ui.SimpleRtfTextView;
import com.jd.lib.cart.engine.entity.CartLocateEntity;
import com.jd.lib.cart.engine.entity.ColorSize;
import com.jd.lib.cart.engine.entity.param.CartSkuViewParam;
import com.jd.lib.cart.engine.entity.param.EditOperate;
import com.jd.lib.cart.state.CartExposureState;
import com.jd.lib.cart.utils.CartSkuUtil;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.ui.CartMaskLayout;
import com.jd.lib.cart.ui.NewPriceWithPriceSelectTextView;
import com.jd.lib.cart.view.ICartMaskView;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.cart.CartBaseTool;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartPropertyTag;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartRequestOperate;
import com.weltetia.common.entity.cart.CartResonseYBSelected;
import com.weltetia.common.entity.cart.CartResponseServiceSelected;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.LabelProperty;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.common.unification.uniconfig.UnIconConfigHelper;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 单品
 */
public class CartSkuViewHolder extends CartSkuGiftInLandHolder<CartSkuHolderViewModel, CartNavigator> implements View.OnClickListener, ICartMaskView {
    private static final String TAG = "CartSkuViewHolder";
    /**
     * 标签布局宽度
     */
    static int labelLayoutWidth = 0;
    /**
     * 价格上方标签之间分隔线的左右间距
     */
    private static final int DEFAULT_LEFT_MARGIN_PRICETOP_LABEL = com.weltetia.sdk.utils.DPIUtil.dip2px(6);
    /**
     * 颜色尺码的最大宽度
     */
    public static float MAX_COLOR_SIZE_WIDTH = 0f;
    /**
     * The product shown in this row. createSingleView does nothing while it is null, and
     * getItemSku, the click handlers and the mask actions all read it. No method of this class
     * assigns it.
     */
    public CartResponseSku sku;
    /**
     * The bundle or pack that holds sku, or null for a standalone item. In createSingleView its
     * itemType picks the ordinary-pack layout (4) or the promotion-bundle layout (any other
     * value). When it is non-null, the delete paths send the item as part of a pack.
     */
    public CartResponseSuit suit;
    /**
     * 显示的图片
     */
    protected static final JDDisplayImageOptions IMAGE_OPTIONS = JDDisplayImageOptions.createSimple().displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(0)));

    /**
     * 商品名字
     */
    SimpleRtfTextView nameTv;
    /**
     * 现价描述
     */
    NewPriceWithPriceSelectTextView priceTv;
    /**
     * 商品信息布局
     */
    RelativeLayout productInfoLayout;
    /**
     * 经常购买图片
     */
    private ImageView oftenBuyImage;
    /**
     * 颜色与大小描述、发票说明等
     */
    private TextView propertyView;
    /**
     * 库存相关的提示
     */
    private TextView stockView;
    /**
     * 下方的标签提示
     */
    LinearLayout i18nAndMobileLayout;
    /**
     * 图片
     */
    private SimpleDraweeView skuImage;
    /**
     * 选择框
     */
    private CheckBox selectCb;
    /**
     * 选择框跟预约提示的父布局，方便点击
     */
    private LinearLayout selectWrap;
    /**
     * 预约提示
     */
    private TextView yuyueIcon;
    /**
     * 相似推荐按钮
     */
    private TextView similarRecommendBut;
    /***
     * 商品数量，编辑模式
     */
    TextView numEt;
    /***
     * 商品数量，展示模式
     */
    private TextView productNumTv;
    /**
     * 添加加减输入框的容器
     */
    private LinearLayout productNumEdit;
    /**
     * 加
     */
    ImageButton ibNumAdd;
    /**
     * 减
     */
    ImageButton ibNumReduce;
    /**
     * 无货的图片
     */
    private ImageView noStockIcon;
    CartMaskLayout cartMaskLayout;
    /**
     * 型号及属性信息，传给规格弹框
     */
    private String cartModelInfoStr = "";


    /**
     * Looks up every child view once, so that each later bind only updates content and listeners.
     * Both quantity text views get the shared number font here rather than on each bind.
     */
    public CartSkuViewHolder(Context context, View parent, String key) {
        super(context, parent, key);
        nameTv = parent.findViewById(R.id.cart_single_product_name);
        priceTv = parent.findViewById(R.id.cart_single_product_price);
        productInfoLayout = parent.findViewById(R.id.cart_product_info);
        oftenBuyImage = parent.findViewById(R.id.cart_oftenbuy_icon);
        propertyView = parent.findViewById(R.id.cart_product_property_view);
        stockView = parent.findViewById(R.id.cart_single_product_stock_tip);
        i18nAndMobileLayout = parent.findViewById(R.id.international_and_mobile_layout);
        skuImage = parent.findViewById(R.id.cart_single_product_image);
        selectCb = parent.findViewById(R.id.cart_single_product_cb);
        selectWrap = parent.findViewById(R.id.cart_single_product_select);
        yuyueIcon = parent.findViewById(R.id.cart_single_product_yuyue);
        similarRecommendBut = parent.findViewById(R.id.similar_recommendation_but);
        numEt = parent.findViewById(R.id.cart_single_product_et_num);
        CartViewUtils.applyNumFont(numEt);
        productNumTv = parent.findViewById(R.id.cart_single_product_num_tip);
        CartViewUtils.applyNumFont(productNumTv);
        productNumEdit = parent.findViewById(R.id.cart_single_product_num_edit);
        ibNumAdd = parent.findViewById(R.id.cart_single_product_num_add);
        ibNumReduce = parent.findViewById(R.id.cart_single_product_num_reduce);
        noStockIcon = parent.findViewById(R.id.cart_single_no_stock_icon);
        // The observer is registered last because every view field must already be set. LiveData
        // can deliver its current value as soon as an active owner observes it, and
        // createSingleView touches all of these views.
        initObserver();
    }


    @Override
    public void show(Object data, int position) {
        // The base class binds first, then the holder view model gets the raw data and position.
        // The views are not refreshed here; createSingleView runs from the LiveData observer.
        super.show(data, position);
        getViewModel().handleData(data, position);
    }

    private void initObserver() {
        // Only a FragmentActivity can own the observer. Under any other context createSingleView
        // is never triggered from here, and the row stays unbound.
        if (mContext instanceof FragmentActivity) {
            getViewModel().getCartSkuLiveData().observe((FragmentActivity) mContext, data -> createSingleView());
        }
    }


    /**
     * Rebuilds the whole row from the current sku and suit. isNoStock is computed once and passed
     * to every later step, so price text, quantity controls and exposure all agree on the stock
     * state. handleSingleCheckbox runs for every row type, and the pack branches then override it:
     * a promotion bundle replaces the checkbox listeners, and an ordinary pack hides the checkbox.
     */
    final void createSingleView() {
        if (sku != null) {
            loadProductImage(sku, skuImage, true, IMAGE_OPTIONS);
            // The stock step gets one parameter object holding the name, price, stock text, image,
            // no-stock icon and similar-items button, so it can change any of them together.
            handleStockInfo(new CartSkuViewParam().setSku(sku).setNameTv(nameTv).setPriceTv(priceTv).setStockView(stockView)
                    .setImage(skuImage).setNoStockIcon(noStockIcon).setSimRecbtn(similarRecommendBut));
            handleSingleCheckbox();
            boolean noStock = isNoStock(sku);
            handleSkuIcon(sku, noStock);
            handlePriceIcon();
            handlePropertyView(sku);
            priceDropTipAndSpecialIconShow(sku);
            // The often-buy badge shows only when the feature switch is on and the sku's oftenBuy
            // flag is exactly "1". Every other case hides it, so a recycled row never keeps a
            // stale badge.
            if (CartUtils.isOftenBuyOpen()) {
                if ("1".equals(sku.oftenBuy)) {
                    oftenBuyImage.setVisibility(View.VISIBLE);
                } else {
                    oftenBuyImage.setVisibility(View.GONE);
                }
            } else {
                oftenBuyImage.setVisibility(View.GONE);
            }

            if (suit != null) {
                // Ordinary pack (itemType 4): the item has no checkbox or quantity editor of its
                // own. Its price line shows the item count and pack count instead.
                if (suit.itemType == 4) {//普通打包商品
                    initSkuOfCommonPackView(suit, sku, getViewModel().parentSuitItem);
                    handleCommonSkuPriceText(noStock);
                } else {
                    initSkuOfPromotionPackView(suit, sku, noStock);
                    handleSkuPriceText(sku, noStock);
                }
            } else {//单品
                // Standalone item: full price text, its own quantity editor, and the image/name
                // click handlers. Bundle items get their click handlers from
                // initSkuOfPromotionPackView instead.
                handleSkuPriceText(sku, noStock);
                initProductNumView(noStock);
                initClickEvent(null, sku);
            }
            // Runs last, after the row is fully built, so the exposure events match what the row
            // shows.
            exposureMta(sku, noStock);
        }
    }


    /**
     * 设置propertyView可编辑
     */
    private void propertyViewEnableEdit() {
        // Marks the property line as tappable: a down arrow on the right, a framed background, and
        // a tap that opens the spec/service dialog through handleCiYbHs. The arrow is added only
        // when the drawable resolves.
        Drawable arrow = ContextCompat.getDrawable(mContext, R.drawable.lib_cart_select_prices_down_icon);
        if (arrow != null) {
            propertyView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        }
        propertyView.setBackgroundResource(R.drawable.lib_cart_property_bg_shape);
        propertyView.setOnClickListener(v -> handleCiYbHs(suit, sku));
    }

    /**
     * 设置propertyView不可编辑
     */
    private void propertyViewDisableEdit() {
        // Removes the arrow and background. Taps fall back to onClick, where the property line
        // opens product detail like the name and image do.
        propertyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        propertyView.setBackgroundResource(0);
        propertyView.setOnClickListener(this);
    }


    /**
     * 处理加价购商品或捆绑组合中的商品
     */
    private void initSkuOfPromotionPackView(CartResponseSuit suit, CartResponseSku sku, boolean noStock) {
        // Click handlers and the checkbox are set up before the quantity controls. An out-of-stock
        // bundle item hides both the quantity editor and the count text, so it cannot be edited.
        initClickEvent(suit, sku);
        handlePackCheckbox(suit, sku, selectCb, selectWrap, yuyueIcon);
        if (noStock) {
            productNumEdit.setVisibility(View.GONE);
            productNumTv.setVisibility(View.GONE);
        } else {
            productNumTv.setVisibility(View.GONE);
            productNumEdit.setVisibility(View.VISIBLE);
            initPromotionProductNumLayout(suit, sku);
        }
    }

    /**
     * 加价购商品数量控制布局初始化
     */
    private void initPromotionProductNumLayout(CartResponseSuit suit, CartResponseSku sku) {
        // The upper limit is the smaller of the remaining stock and maxNum when a remaining count
        // is given, otherwise maxNum alone. For example, remaining 5 and maxNum 200 give 5, and
        // remaining 0 gives 200. The lower limit is lowestBuy, or 1 when that is 0 or less.
        int maxCount;
        if (sku.getRemainNumInt() > 0) {
            maxCount = Math.min(sku.getRemainNumInt(), sku.maxNum);
        } else {
            maxCount = sku.maxNum;
        }
        int minCount = sku.getLowestBuy() > 0 ? sku.getLowestBuy() : 1;
        // A quantity cached in the shared CartExposureState summary map for this skuId takes
        // priority over the quantity carried by the sku.
        CartSkuSummary summary = (CartSkuSummary) CartExposureState.getInstance().getSkuSummaryMap().get(sku.getSkuId());
        int num = summary != null ? summary.getNum() : sku.getNum();
        numEt.setText(String.valueOf(num));
        // At or above the maximum the add button is disabled. At or below the minimum the reduce
        // button is shown unselected rather than disabled, so it still receives taps and its
        // listener can check the limit again.
        if (num >= maxCount) {
            ibNumAdd.setEnabled(false);
        } else {
            ibNumAdd.setEnabled(true);
        }
        if (num <= minCount) {
            ibNumReduce.setSelected(false);
        } else {
            ibNumReduce.setSelected(true);
        }
        initPromotionPackNumView(suit, sku, numEt, ibNumAdd, ibNumReduce, minCount, maxCount);
    }

    /**
     * 加价购商品数量控制布局初始化
     */
    private void initPromotionPackNumView(CartResponseSuit suit, CartResponseSku sku, TextView numEt, View btnInc, View btnDec, int minCount, int maxCount) {
        // Reads the current text instead of a stored count, so taps always continue from what the
        // user sees. At the maximum it shows a toast and sends nothing. Otherwise it adds one, for
        // example 4 becomes 5 with a maximum of 5, which then disables add. The new quantity is
        // sent with code 3 and the suit.
        btnInc.setOnClickListener(v -> {
            String result = ShopCartViewModel.getNumber(numEt.getText().toString());
            int quantity = Integer.parseInt(result);
            if (quantity >= maxCount) {
                CartUtils.showToast(mContext, mContext.getString(R.string.lib_cart_num_max));
                return;
            }
            ++quantity;
            numEt.setText(String.valueOf(quantity));
            btnDec.setSelected(true);
            String result2 = ShopCartViewModel.getNumber(numEt.getText().toString());
            int currentNum = Integer.parseInt(result2);
            if (currentNum == maxCount) {
                btnInc.setEnabled(false);
            }
            if (mContext instanceof IMyActivity) {
                getViewModel().changeNumUnify((IMyActivity) mContext, sku, quantity, suit, 3, getLoadingRootLayout());
            }

        });
        // At or below the minimum a tap only unselects the button. Otherwise it subtracts one,
        // unselects the button once the minimum is reached, re-enables add, and sends the new
        // quantity with code 2.
        btnDec.setOnClickListener(v -> {
            String result = ShopCartViewModel.getNumber(numEt.getText().toString());
            int quantity = Integer.parseInt(result);
            if (quantity <= minCount) {
                btnDec.setSelected(false);
                return;
            }
            --quantity;
            numEt.setText(String.valueOf(quantity));
            String result2 = ShopCartViewModel.getNumber(numEt.getText().toString());
            int currentNum = Integer.parseInt(result2);
            if (currentNum <= minCount) {
                btnDec.setSelected(false);
            }
            btnInc.setEnabled(true);
            if (mContext instanceof IMyActivity) {
                getViewModel().changeNumUnify((IMyActivity) mContext, sku, quantity, suit, 2, getLoadingRootLayout());
            }
        });
        // Direct text entry goes through CartHolder.EditOnTouchListener, which gets the limits,
        // the mode value 3, and whether a remaining-stock cap applies. Results come back through
        // the callback built here. The click listener is cleared first so the touch listener
        // handles all input.
        CartCallbacks.NumChangeCallback numChangeListener = obtainPromotionTextChangeListener(suit, sku, numEt, btnInc, btnDec, maxCount);
        numEt.setOnClickListener(null);
        numEt.setOnTouchListener(new CartHolder.EditOnTouchListener(sku.getNum(), minCount, maxCount, 3, sku.getRemainNumInt() > 0, numChangeListener));

    }

    /**
     * 文本编辑框变化监听回调
     */
    private CartCallbacks.NumChangeCallback obtainPromotionTextChangeListener(CartResponseSuit suit, CartResponseSku sku, TextView numEt, View btnInc, View btnDec, int maxCount) {
        // The callback does nothing when the maximum is 1. Otherwise the add button is enabled or
        // disabled against maxCount. A value at the maximum that is flagged out of stock is sent
        // again with code 3.
        return (skuId, num, isCloseKeyBoard, isOutOfStock, isToast) -> {
            if (maxCount != 1) {
                if (num >= maxCount) {
                    //不能改数量，隐藏键盘的时，已到边界商品数量，需要重新查询接口来置是否可编辑态
                    btnInc.setEnabled(false);
                    if (isOutOfStock) {
                        if (mContext instanceof IMyActivity) {
                            getViewModel().changeNumUnify((IMyActivity) mContext, sku, num, suit, 3, getLoadingRootLayout());
                        }
                    }
                } else {
                    btnInc.setEnabled(true);
                }

                // The reduce button compares the value against 1 here, not against minCount.
                // Closing the keyboard sends the typed value once, with code 2 at 1 or below and
                // code 3 above it.
                if (num <= 1) {
                    //按钮不能改数量，隐藏键盘的时，以到边界商品数量，需要重新查询接口来置是否可编辑态
                    btnDec.setSelected(false);
                    if (isOutOfStock) {
                        if (mContext instanceof IMyActivity) {
                            getViewModel().changeNumUnify((IMyActivity) mContext, sku, num, suit, 2, getLoadingRootLayout());
                        }
                    }
                    //修改到1件的时候，如果是隐藏键盘，只创建一次,因为改数量是异步
                    if (isCloseKeyBoard) {
                        if (mContext instanceof IMyActivity) {
                            getViewModel().changeNumUnify((IMyActivity) mContext, sku, num, suit, 2, getLoadingRootLayout());
                        }
                    }
                } else {
                    btnDec.setSelected(true);
                    if (isCloseKeyBoard) {
                        if (mContext instanceof IMyActivity) {
                            getViewModel().changeNumUnify((IMyActivity) mContext, sku, num, suit, 3, getLoadingRootLayout());
                        }
                    }
                }
            }
        };
    }

    private void handlePackCheckbox(CartResponseSuit suit, CartResponseSku sku, CheckBox selectCb, LinearLayout selectWrap, TextView yuyueIcon) {
        // The wrapper forwards taps to the checkbox, so tapping the larger area behaves the same
        // as tapping the box itself.
        selectWrap.setOnClickListener(v -> selectCb.performClick());
        ShopCartViewModel cartViewModel = getCartViewModel();
        // Edit mode tracks its own isEditChecked flag, separate from the purchase selection.
        // Without a cart view model the row is treated as not in edit mode.
        if (cartViewModel != null && cartViewModel.isEditStatus) {
            handleEditPackCheckbox(sku, selectCb, selectWrap, yuyueIcon);
        } else {
            handleOutEditPackCheckbox(suit, sku, selectCb, selectWrap, yuyueIcon);
        }
    }

    private void handleEditPackCheckbox(CartResponseSku sku, CheckBox selectCb, LinearLayout selectWrap, TextView yuyueIcon) {
        yuyueIcon.setVisibility(View.GONE);
        selectCb.setVisibility(View.VISIBLE);
        selectWrap.setEnabled(true);
        selectCb.setEnabled(true);
        // The button_i_01 background goes with checked and button_i_02 with unchecked. The
        // background is set together with the checked state so the two always match.
        if (sku.isEditChecked) {
            selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_01);
            selectCb.setChecked(true);
        } else {
            selectCb.setChecked(false);
            selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_02);
        }
        selectCb.setOnClickListener(view -> {
            //编辑态
            boolean isEditChecked = sku.isEditChecked;
            // The toggle is decided from the sku flag, not from the CheckBox state. When the
            // holder view model has a parentSuitItem, the parent and every sku in it are flipped
            // together, so a nested pack is edit-selected as one unit. The NoRefresh calls receive
            // the filterShop value.
            if (!isEditChecked) {
                if (getViewModel().parentSuitItem == null) {//单品、加价购
                    selectCb.setChecked(true);
                    selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_01);
                    sku.isEditChecked = true;
                    getViewModel().editSelectNoRefresh(sku, null, getViewModel().filterShop);
                } else {
                    selectCb.setChecked(true);
                    selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_01);
                    getViewModel().parentSuitItem.isEditChecked = true;
                    for (CartResponseSku item : getViewModel().parentSuitItem.getSkuList()) {
                        item.isEditChecked = true;
                    }
                    getViewModel().editSelectNoRefresh(sku, getViewModel().parentSuitItem, getViewModel().filterShop);
                }
            } else {
                if (getViewModel().parentSuitItem == null) {//单品、加价购
                    selectCb.setChecked(false);
                    selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_02);
                    sku.isEditChecked = false;
                    getViewModel().editSelectNoRefresh(sku, null, getViewModel().filterShop);
                } else {
                    selectCb.setChecked(false);
                    selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_02);
                    getViewModel().parentSuitItem.isEditChecked = false;
                    for (CartResponseSku item : getViewModel().parentSuitItem.getSkuList()) {
                        item.isEditChecked = false;
                    }
                    getViewModel().editSelectNoRefresh(sku, getViewModel().parentSuitItem, getViewModel().filterShop);
                }
            }
        });

    }

    private void handleOutEditPackCheckbox(CartResponseSuit suit, CartResponseSku sku, CheckBox selectCb, LinearLayout selectWrap, TextView yuyueIcon) {
        //非编辑态
        if (CartSkuUtil.isYuyue(sku)) {
            yuyueIcon.setVisibility(View.VISIBLE);
            selectCb.setVisibility(View.GONE);
            selectWrap.setEnabled(false);
        } else {
            yuyueIcon.setVisibility(View.GONE);
            selectCb.setVisibility(View.VISIBLE);
            // isNoCheck equal to 1 disables both views and shows the button_i_03 background, so
            // the item cannot be selected.
            if (sku.isNoCheck == 1) {
                selectWrap.setEnabled(false);
                selectCb.setEnabled(false);
                selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_03);
            } else {
                selectWrap.setEnabled(true);
                selectCb.setEnabled(true);
                if (sku.isChecked()) {
                    selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_01);
                } else {
                    selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_02);
                }
                selectCb.setChecked(sku.isChecked());
            }
            // The listener reads sku.isChecked() when tapped, not when bound. It flips the box at
            // once and passes the suit, or null for a standalone or add-on item, to the select or
            // unselect NoRefresh call.
            selectCb.setOnClickListener(view -> {
                //非编辑态
                boolean isChecked = sku.isChecked();
                if (!isChecked) {
                    if (suit == null) {//单品、加价购
                        selectCb.setChecked(true);
                        selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_01);
                        getViewModel().selectOneProductOrPackNoRefresh(sku, null, getViewModel().filterShop);
                    } else {
                        selectCb.setChecked(true);
                        selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_01);
                        getViewModel().selectOneProductOrPackNoRefresh(sku, suit, getViewModel().filterShop);
                    }

                } else {
                    if (suit == null) {//单品、加价购
                        selectCb.setChecked(false);
                        selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_02);
                        getViewModel().unSelectOneProductOrPackNoRefresh(sku, null, getViewModel().filterShop);
                    } else {
                        selectCb.setChecked(false);
                        selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_02);
                        getViewModel().unSelectOneProductOrPackNoRefresh(sku, suit, getViewModel().filterShop);
                    }
                }
            });
        }
    }

    private void handlePriceIcon() {
        // A pack item with no price string gets neither the label icon, the arrow nor the price
        // tap. Every other row goes through the sku price icon logic.
        if (CartUtils.isPackSuit(suit) && TextUtils.isEmpty(sku.getPriceShow())) {
            priceTv.setShowLabel(false);
            priceTv.setShowArrow(false);
            priceTv.setOnClickListener(null);
        } else {
            handleSkuPriceIcon();
        }
    }


    protected void handleSkuPriceIcon() {
        if (sku != null) {
            LabelProperty firstLabelProperty = getFirstLabelProperty(sku);
            Bitmap bitmap = null;
            //价格
            if (firstLabelProperty != null && !TextUtils.isEmpty(firstLabelProperty.u) && (bitmap = UnIconConfigHelper.getBitmap(firstLabelProperty.u)) != null && !bitmap.isRecycled()) {
                priceTv.setShowLabel(true);
                priceTv.setLabelBitmap(bitmap);
            } else {
                priceTv.setShowLabel(false);
            }
            //价格对话框
            handleSkuPriceDlg();
        }

    }

    /**
     * 处理价格选择弹框逻辑
     */
    private void handleSkuPriceDlg() {
        // The price arrow and price tap are set only when the sku offers selectable prices. A null
        // or empty list clears both.
        if (sku.getCanSelectPrices() == null || sku.getCanSelectPrices().isEmpty()) {
            priceTv.setShowArrow(false);
            priceTv.setOnClickListener(null);
        } else {
            priceTv.setShowArrow(true);
            priceTv.setOnClickListener(v -> {
            });
        }
    }


    /**
     * 上报部分MTA
     */
    protected void exposureMta(CartResponseSku sku, boolean noStock) {

        // Only runs for pageType 10. Each category below is tracked at most once while its shared
        // flag in CartExposureState stays 1, no matter how many rows qualify. The flags are
        // expected to hold 0 for a category not yet sent.
        if (CartExposureState.getInstance().pageType == 10) {
            if (noStock) {
                // Out-of-stock exposure depends only on the noStock value passed in, not on any
                // special id.
                if (CartExposureState.getInstance().exposureFlags.get(ExposureKeys.OUT_OF_STOCK) == 0) {
                    CartUtils.trackExpose(mContext, "Shopcart_OutOfStock_Expo", "", mContext, "");
                    CartExposureState.getInstance().exposureFlags.put(ExposureKeys.OUT_OF_STOCK, 1);
                }
            }

            // Each of these checks tests a different bit value of the sku's specialId through
            // CartBaseTool.isSpecial. The blank-note check uses cardSpecialId instead.
            if (CartExposureState.getInstance().exposureFlags.get(ExposureKeys.GLOBAL_FERRYING) == 0 && CartBaseTool.isSpecial(sku.getSpecialId(), 9)) {
                CartExposureState.getInstance().exposureFlags.put(ExposureKeys.GLOBAL_FERRYING, 1);
                CartUtils.trackExpose(mContext, "Shopcart_GlobalFerrying_Expo", "", mContext, "");
            }
            if (CartExposureState.getInstance().exposureFlags.get(ExposureKeys.JD_SELECTED) == 0 && CartBaseTool.isSpecial(sku.getSpecialId(), 10)) {
                CartExposureState.getInstance().exposureFlags.put(ExposureKeys.JD_SELECTED, 1);
                CartUtils.trackExpose(mContext, "Shopcart_JDSelected_Expo", "", mContext, "");

            }
            if (CartExposureState.getInstance().exposureFlags.get(ExposureKeys.BLANK_NOTE) == 0 && CartBaseTool.isSpecial(sku.cardSpecialId, 2)) {
                CartExposureState.getInstance().exposureFlags.put(ExposureKeys.BLANK_NOTE, 1);
                CartUtils.trackExpose(mContext, "Shopcart_BlankNote_Expo", "", mContext, "");
            }
            if (CartExposureState.getInstance().exposureFlags.get(ExposureKeys.EXCLUSIVE_PRICE) == 0 && CartBaseTool.isSpecial(sku.getSpecialId(), 20)) {
                CartExposureState.getInstance().exposureFlags.put(ExposureKeys.EXCLUSIVE_PRICE, 1);
                CartUtils.trackExpose(mContext, "Shopcart_ExclusivePrice_Expo", "", mContext, "");
            }

            // The three LOC checks send the same event and differ only in the parameter: "1", "2"
            // or "4", for special values 13, 14 and 15.
            if (CartExposureState.getInstance().exposureFlags.get(ExposureKeys.LOC_TAG_1) == 0 && CartBaseTool.isSpecial(this.sku.getSpecialId(), 13)) {
                CartExposureState.getInstance().exposureFlags.put(ExposureKeys.LOC_TAG_1, 1);
                CartUtils.trackExpose(mContext, "Shopcart_isLOC_Expo", "1", mContext, "");
            }
            if (CartExposureState.getInstance().exposureFlags.get(ExposureKeys.LOC_TAG_2) == 0 && CartBaseTool.isSpecial(this.sku.getSpecialId(), 14)) {
                CartExposureState.getInstance().exposureFlags.put(ExposureKeys.LOC_TAG_2, 1);
                CartUtils.trackExpose(mContext, "Shopcart_isLOC_Expo", "2", mContext, "");
            }
            if (CartExposureState.getInstance().exposureFlags.get(ExposureKeys.LOC_TAG_4) == 0 && CartBaseTool.isSpecial(this.sku.getSpecialId(), 15)) {
                CartExposureState.getInstance().exposureFlags.put(ExposureKeys.LOC_TAG_4, 1);
                CartUtils.trackExpose(mContext, "Shopcart_isLOC_Expo", "4", mContext, "");
            }
        }
    }

    /**
     * 处理价格相关的文字展示
     */
    protected void handleSkuPriceText(CartResponseSku sku, boolean noStock) {
        // Text mode is reset first, because only the in-stock price without a dot turns it back
        // on.
        priceTv.setIsText(false);
        if (noStock) {
            // Out of stock: the price is anchored left of the similar-items button and the
            // quantity is appended. For example, price "12.50" and quantity 3 show the price, the
            // multiplier string and 3.
            priceTv.setOutStock(true);
            ((RelativeLayout.LayoutParams) priceTv.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.similar_recommendation_but);
            priceTv.setSplitChar("\\.");
            StringBuilder priceNum = new StringBuilder();
            priceNum.append(sku.getPriceShow()).append(mContext.getString(R.string.lib_cart_product_space_x)).append(sku.getNum());
            priceTv.setText(priceNum.toString());
        } else {
            priceTv.setOutStock(false);
            // A price with a decimal point is split on an escaped dot, since the string is given
            // as a regex-style pattern. Its content description gets the currency unit character
            // appended.
            if (sku.getPriceShow().contains(".")) {
                priceTv.setSplitChar("\\.");
                priceTv.setContentDescription(sku.getPriceShow() + "元");
            } else {
                // A price with no dot, such as a text-only price, uses the literal string "null"
                // as its split char and is drawn as plain text.
                priceTv.setSplitChar("null");
                priceTv.setIsText(true);
                priceTv.setContentDescription(sku.getPriceShow());
            }
            ((RelativeLayout.LayoutParams) priceTv.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.cart_single_product_num_edit);
            priceTv.setText(sku.getPriceShow());
        }
    }


    /**
     * 处理单品的Checkbox
     */
    private void handleSingleCheckbox() {
        ShopCartViewModel cartViewModel = getCartViewModel();
        // Same states as the pack checkbox, but taps go to onClick, which uses clickSelectCb. That
        // path sends the selection with a loading view, instead of the NoRefresh calls the bundle
        // path uses.
        if (cartViewModel != null && cartViewModel.isEditStatus) {
            yuyueIcon.setVisibility(View.GONE);
            selectCb.setVisibility(View.VISIBLE);
            selectWrap.setEnabled(true);
            selectCb.setEnabled(true);
            if (sku.isEditChecked) {
                selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_01);
                selectCb.setChecked(true);
            } else {
                selectCb.setChecked(false);
                selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_02);
            }
        } else {
            if (CartSkuUtil.isYuyue(sku)) {
                yuyueIcon.setVisibility(View.VISIBLE);
                selectCb.setVisibility(View.GONE);
                selectWrap.setEnabled(false);
            } else {
                yuyueIcon.setVisibility(View.GONE);
                selectCb.setVisibility(View.VISIBLE);
                if (sku.isNoCheck == 1) {
                    selectWrap.setEnabled(false);
                    selectCb.setEnabled(false);
                    selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_03);
                } else {
                    selectWrap.setEnabled(true);
                    selectCb.setEnabled(true);
                    if (sku.isChecked()) {
                        selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_01);
                    } else {
                        selectCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_02);
                    }
                    selectCb.setChecked(sku.isChecked());
                }
            }
        }
        // Both views use this as their listener, and onClick turns a wrapper tap into a checkbox
        // click.
        selectCb.setOnClickListener(this);
        selectWrap.setOnClickListener(this);
    }


    /**
     * 初始化单品数量输入框
     */
    private void initProductNumView(boolean isNoStock) {
        int num;
        // Starting quantity: the cached summary quantity if one exists, otherwise the sku's own.
        // Limits are computed the same way as for bundle items, for example remaining 0 and maxNum
        // 200 give 200, and lowestBuy 0 gives a minimum of 1.
        CartSkuSummary summary = (CartSkuSummary) CartExposureState.getInstance().getSkuSummaryMap().get(sku.getSkuId());
        num = summary != null ? summary.getNum() : sku.getNum();
        int maxCount;
        if (sku.getRemainNumInt() > 0) {
            maxCount = Math.min(sku.getRemainNumInt(), sku.maxNum);
        } else {
            maxCount = sku.maxNum;
        }
        int minCount = sku.getLowestBuy() > 0 ? sku.getLowestBuy() : 1;
        // Out-of-stock standalone items hide both quantity views and get no quantity listeners.
        if (isNoStock) {
            productNumEdit.setVisibility(View.GONE);
            productNumTv.setVisibility(View.GONE);
        } else {
            productNumTv.setVisibility(View.GONE);
            productNumEdit.setVisibility(View.VISIBLE);
            setProductNumEditListener(num, minCount, maxCount, numEt, ibNumAdd, ibNumReduce);
        }
    }

    /**
     * 设置单品商品数量的加减号点击、文本改变监听
     */
    private void setProductNumEditListener(int num, int minCount, int maxCount, TextView numEt, ImageButton ibNumAdd, ImageButton ibNumReduce) {
        // Writes the starting quantity before the listeners are attached, so the first tap parses
        // a valid number.
        numEt.setText(String.valueOf(num));
        if (num >= maxCount) {
            ibNumAdd.setEnabled(false);
        } else {
            ibNumAdd.setEnabled(true);
        }
        if (num <= minCount) {
            ibNumReduce.setSelected(false);
        } else {
            ibNumReduce.setSelected(true);
        }
        // Same steps as the bundle add button, but the suit sent is null. For example, text "199"
        // with a maximum of 200 becomes 200, disables add, and sends 200 with code 3.
        ibNumAdd.setOnClickListener(v -> {
            String result = ShopCartViewModel.getNumber(numEt.getText().toString());
            int quantity = Integer.parseInt(result);
            if (quantity >= maxCount) {
                CartUtils.showToast(mContext, mContext.getString(R.string.lib_cart_num_max));
                return;
            }
            ++quantity;
            numEt.setText(String.valueOf(quantity));
            ibNumReduce.setSelected(true);
            if (quantity == maxCount) {
                ibNumAdd.setEnabled(false);
            }
            if (mContext instanceof IMyActivity) {
                getViewModel().changeNumUnify((IMyActivity) mContext, sku, quantity, null, 3, getLoadingRootLayout());
            }
        });
        // Subtracts one down to the minimum and unselects the button at the minimum. For example,
        // 2 with a minimum of 1 becomes 1. The result is sent with code 2 and a null suit.
        ibNumReduce.setOnClickListener(v -> {
            String result = ShopCartViewModel.getNumber(numEt.getText().toString());
            int quantity = Integer.parseInt(result);
            if (quantity <= minCount) {
                ibNumReduce.setSelected(false);
                return;
            }
            --quantity;
            numEt.setText(String.valueOf(quantity));
            if (quantity <= minCount) {
                ibNumReduce.setSelected(false);
            }
            ibNumAdd.setEnabled(true);
            if (mContext instanceof IMyActivity) {
                getViewModel().changeNumUnify((IMyActivity) mContext, sku, quantity, null, 2, getLoadingRootLayout());
            }
        });
        // The touch listener is built with the starting quantity num and mode 1, unlike the bundle
        // path, which passes the sku quantity and mode 3.
        CartCallbacks.NumChangeCallback numChangeListener = obtainSkuTextChangeListener(maxCount);
        numEt.setOnClickListener(null);
        numEt.setOnTouchListener(new CartHolder.EditOnTouchListener(num, minCount, maxCount, 1, sku.getRemainNumInt() > 0, numChangeListener));

    }

    /**
     * 获取单品商品文本编辑框变化监听回调
     */
    private CartCallbacks.NumChangeCallback obtainSkuTextChangeListener(int maxCount) {
        return (skuId, num, isCloseKeyBoard, isOutOfStock, isToast) -> {
            // A maximum of 1 leaves both buttons as bindSkuNum set them. Otherwise reaching the
            // maximum disables add, and a value flagged out of stock is sent with code 1.
            if (maxCount != 1) {
                if (num >= maxCount) {
                    //不能改数量，隐藏键盘的时，已到边界商品数量，需要重新查询接口来置是否可编辑态
                    ibNumAdd.setEnabled(false);
                    if (isOutOfStock) {
                        if (mContext instanceof IMyActivity) {
                            getViewModel().changeNumUnify((IMyActivity) mContext, sku, num, null, 1, getLoadingRootLayout());
                        }
                    }
                } else {
                    ibNumAdd.setEnabled(true);
                }

                // At 1 or below the reduce button is unselected. An out-of-stock flag sends the
                // value with code 2, and closing the keyboard also sends it with code 2. Above 1,
                // closing the keyboard sends code 3.
                if (num <= 1) {
                    //按钮不能改数量，隐藏键盘的时，以到边界商品数量，需要重新查询接口来置是否可编辑态
                    ibNumReduce.setSelected(false);
                    if (isOutOfStock) {
                        if (mContext instanceof IMyActivity) {
                            getViewModel().changeNumUnify((IMyActivity) mContext, sku, num, null, 2, getLoadingRootLayout());
                        }
                    }
                    //修改到1件的时候，如果是隐藏键盘，只创建一次,因为改数量是异步
                    if (isCloseKeyBoard) {
                        if (mContext instanceof IMyActivity) {
                            getViewModel().changeNumUnify((IMyActivity) mContext, sku, num, null, 2, getLoadingRootLayout());
                        }
                    }
                } else {
                    ibNumReduce.setSelected(true);
                    if (isCloseKeyBoard) {
                        if (mContext instanceof IMyActivity) {
                            getViewModel().changeNumUnify((IMyActivity) mContext, sku, num, null, 3, getLoadingRootLayout());
                        }
                    }
                }
            }

        };
    }

    protected void handleSkuIcon(CartResponseSku sku, boolean noStock) {
        // Each non-null head label becomes a prefix bitmap in front of the name, and an empty or
        // null list clears the old prefixes. The stock state is set before the text so the name is
        // drawn with the right style.
        if (sku.skuHead != null && sku.skuHead.size() > 0) {
            ArrayList<Bitmap> bitmapList = new ArrayList<>(3);
            for (LabelProperty item : (ArrayList<LabelProperty>) sku.skuHead) {
                if (item != null) {
                    bitmapList.add(UnIconConfigHelper.getBitmap(item.u));
                }
            }
            nameTv.setPrefixBitmap(bitmapList);
        } else {
            nameTv.clearBitmap();
        }
        nameTv.setNStock(noStock);
        nameTv.setText(sku.getName());
    }

    /**
     * 获取颜色尺码的描述
     */
    private StringBuilder getColorSize(CartPropertyTag tags) {
        // The a value is color and the b value is size, joined by the placeholder string. For
        // example, a "Red" and b "XL" give "Red", placeholder, "XL". Only b gives "XL". Neither,
        // or null tags, returns null, and callers must handle that.
        StringBuilder colorSize = null;
        if (tags!=null) {
            final String color = tags.a;
            final String size = tags.b;
            final String spaceStr = mContext.getString(R.string.lib_cart_property_place_holder);
            if (!TextUtils.isEmpty(color)) {
                colorSize = new StringBuilder();
                colorSize.append(color);
            }
            if (!TextUtils.isEmpty(size)) {
                if (colorSize == null) {
                    colorSize = new StringBuilder();
                } else {
                    colorSize.append(spaceStr);
                }
                colorSize.append(size);
            }
        }
        return colorSize;
    }

    /**
     * 属性标签是否为空，或颜色、尺码、发票都为空
     */
    private boolean isPropertyTagsNull(CartPropertyTag colorInfo) {
        // The line counts as empty only when a, b and the invoice value c are all empty, or the
        // tags object is null.
        return colorInfo == null || (TextUtils.isEmpty(colorInfo.a) && TextUtils.isEmpty(colorInfo.b) && TextUtils.isEmpty(colorInfo.c));
    }

    /**
     * 显示颜色尺码、发票及型号信息
     */
    private void showColorSizePropertyView(CartResponseSku sku) {
        // Cleared on every bind so the dialog never receives the model text of a previously bound
        // sku.
        cartModelInfoStr = "";
        // The line is hidden only when there are no property tags and no series name. A series
        // name alone keeps it visible.
        if (isPropertyTagsNull(sku.getPropertyTags()) && TextUtils.isEmpty(sku.seriesName)) {
            propertyView.setVisibility(View.GONE);
        } else {
            int colorSizeLen = 0;
            //获取颜色与尺码
            StringBuilder colorSizeSb = getColorSize(sku.getPropertyTags());
            if (colorSizeSb != null && colorSizeSb.length() != 0) {
                colorSizeLen = colorSizeSb.length();
            }
            if (colorSizeSb == null) {
                colorSizeSb = new StringBuilder();
            }
            String colorSizeStr = colorSizeSb.toString();
            // The separator is used only when color/size text exists, so an invoice on its own
            // does not start with a separator.
            String separatorSymbol = colorSizeLen == 0 ? "" : mContext.getString(R.string.lib_cart_property_place_holder);
            String invoice = sku.getPropertyTags() != null ? sku.getPropertyTags().c : null;
            //末尾不被缩略的发票文本
            String invoiceStr;
            //发票信息
            if (!TextUtils.isEmpty(invoice)) {
                // Any invoice, color/size text or series name makes the line tappable. Only a line
                // with none of these is set back to non-editable.
                propertyViewEnableEdit();
                colorSizeSb.append(separatorSymbol).append(invoice);
                invoiceStr = separatorSymbol + invoice;
            } else {
                if (colorSizeLen != 0) {
                    propertyViewEnableEdit();
                } else {
                    propertyViewDisableEdit();
                }
                invoiceStr = "";
            }
            //型号信息
            if (!TextUtils.isEmpty(sku.seriesName)) {
                // The year is appended to the series name with a separator. If there is no
                // color/size but there is an invoice, invoiceStr is rebuilt with a separator so
                // the invoice does not run straight into the series name. The series and
                // color/size text is kept for the dialog as cartModelInfoStr.
                propertyViewEnableEdit();
                String versionName = sku.seriesName;
                if (!TextUtils.isEmpty(sku.year)) {
                    versionName += mContext.getString(R.string.lib_cart_property_place_holder) + sku.year;
                }
                if (TextUtils.isEmpty(colorSizeStr) && !TextUtils.isEmpty(invoice)) {
                    invoiceStr = mContext.getString(R.string.lib_cart_property_place_holder) + invoice;
                }
                String skuPropertyStr = versionName + separatorSymbol + colorSizeStr;
                cartModelInfoStr = skuPropertyStr;
                setEllipsizeText(propertyView, skuPropertyStr, invoiceStr);
            } else {
                setEllipsizeText(propertyView, colorSizeStr, invoiceStr);
            }

            boolean isNoStock = isNoStock(sku);
            // An out-of-stock item draws the background at half alpha (128 of 255) and restores
            // full alpha otherwise, because recycled rows keep the last value.
            if (propertyView.getBackground() != null) {
                propertyView.getBackground().setAlpha(isNoStock ? 128 : 255);
            }

            // ANDing with 0x80FFFFFF keeps the RGB and caps alpha at 0x80, so 0xFF333333 becomes
            // 0x80333333. ORing with 0xFF000000 makes it fully opaque again.
            int targetTextColor = isNoStock ? propertyView.getCurrentTextColor() & 0X80FFFFFF : propertyView.getCurrentTextColor() | 0XFF000000;
            propertyView.setTextColor(targetTextColor);
        }
    }

    /**
     * 缩略处理文本
     */
    private void setEllipsizeText(TextView targetView, String first, String last) {
        // Ellipsizing only applies when both parts exist. Otherwise the two strings are joined as
        // they are. A positive shared MAX_COLOR_SIZE_WIDTH is used at once; otherwise the view's
        // own width is read in a post, after layout has given it a size.
        if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(last)) {
            if (MAX_COLOR_SIZE_WIDTH > 0) {
                caculateEllipsizeText(targetView, first, last, MAX_COLOR_SIZE_WIDTH);
            } else {
                targetView.post(() -> {
                    float maxWidth = targetView.getWidth();
                    caculateEllipsizeText(targetView, first, last, maxWidth);
                });
            }
        } else {
            targetView.setText(first + last);
        }
    }

    /**
     * 缩略处理文本
     */
    final void caculateEllipsizeText(TextView targetView, String first, String last, float availablePropertyWidth) {
        TextPaint tPaint = targetView.getPaint();
        // breakText returns how many characters fit. If they all fit, the text is shown unchanged.
        // Otherwise the tail's width is taken out of the space and only the first part is cut with
        // an ellipsis, so the invoice tail always stays whole. For example, 300px available and a
        // tail of 80px leaves 220px for the first part.
        int breakLenFirst = tPaint.breakText(first + last, true, availablePropertyWidth, null);
        if (breakLenFirst == (first + last).length()) {
            targetView.setText(first + last);
        } else {
            float offNum = tPaint.measureText(last);
            float strWidth = availablePropertyWidth - offNum;
            targetView.setText(TextUtils.ellipsize(first, tPaint, strWidth, TextUtils.TruncateAt.END) + last);
        }
    }

    protected void handlePropertyView(CartResponseSku sku) {
        // Shows the line first, then lets showColorSizePropertyView hide it again when there is
        // nothing to show.
        propertyView.setVisibility(View.VISIBLE);
        showColorSizePropertyView(sku);
    }

    final void handleCiYbHs(CartResponseSuit suit, CartResponseSku sku) {
        // Builds the input for the spec/service dialog from the sku, plus pack id, count and sType
        // when there is a suit.
        ColorSize cs = new ColorSize();
        cs.skuId = sku.getSkuId();
        cs.imageUrl = sku.getImgUrl();
        cs.price = sku.priceRevert;
        cs.cid = sku.getCid();
        if (suit != null) {
            cs.packId = suit.getPackId();
            cs.num = suit.getNum();
            cs.sType = suit.getsType();
        }
        // A suit with sType "4" blocks the color/size switch, as does a series name. Invoice
        // editing depends only on a non-empty c value.
        boolean isHs = (suit != null && TextUtils.equals(suit.getsType(), "4"));
        boolean isCiYbHs = false;
        boolean isCi = false;
        if (sku.getPropertyTags() != null) {
            // With no a value, b is sent as the color and size is left unset.
            if (TextUtils.isEmpty(sku.getPropertyTags().a)) {
                cs.color = sku.getPropertyTags().b; // a跟b代表的颜色，尺码，有值就要传
            } else {
                cs.color = sku.getPropertyTags().a;
                cs.size = sku.getPropertyTags().b;
            }
            if (!isHs && (!TextUtils.isEmpty(sku.getPropertyTags().a) || !TextUtils.isEmpty(sku.getPropertyTags().b)) && TextUtils.isEmpty(sku.seriesName)) {
                isCiYbHs = true;
            }

            if (!TextUtils.isEmpty(sku.getPropertyTags().c)) { //有发票信息
                isCi = true;
            }
        }
        // For a suit with no parent item, vid is used and suitId is the fallback. Inside a parent
        // item, only a non-empty vid is sent.
        if (suit != null) {
            if (getViewModel().parentSuitItem == null) {
                if (TextUtils.isEmpty(suit.vid)) {
                    cs.ybSuitId = suit.getSuitId();
                } else {
                    cs.ybSuitId = suit.vid;
                }
            } else {
                if (!TextUtils.isEmpty(suit.vid)) {
                    cs.ybSuitId = suit.vid;
                }
            }
        }
        // For sType "4" the vsku id is preferred and the suit vid is the fallback. Only one of the
        // two fields is set.
        if (suit != null && TextUtils.equals(suit.getsType(), "4")) {
            if (!TextUtils.isEmpty(suit.vskuId)) {
                cs.hsVskuId = suit.vskuId;
            } else if (!TextUtils.isEmpty(suit.vid)) {
                cs.hsSuitPromoId = suit.vid;
            }
        }
        cs.skuNum = sku.getNum();
        // No suit gives "1", itemType 9 gives "11" and 12 gives "13". An ordinary pack (4) leaves
        // the field unset, and any other type is sent as its own number, for example 5 as "5".
        if (suit == null) {
            cs.switchedStype = "1";// 切换的stype类型
        } else if (suit.itemType == 9) {
            cs.switchedStype = "11";
        } else if (suit.itemType == 12) {
            cs.switchedStype = "13";
        } else if (suit.itemType != 4) {
            cs.switchedStype = "" + suit.itemType;
        }
        // Both id lists use the format below. The shop id is turned into a string by
        // concatenation.
        cs.selectedYbIds = generateSelectedYbIds(sku); // 已选YB 的id
        cs.selectedHsIds = generateSelectedHsIds(sku); // 已选 服务的skuId

        cs.shopId = "" + getViewModel().shopId;  // 店铺id
        cs.brandId = sku.brandId;
        cs.firstCid = sku.firstCid;
        cs.secondCid = sku.secondCid;
        cs.cartModelInfo = cartModelInfoStr;
        showCartChangeInfoDialog(sku, cs, isCiYbHs, isCi);
    }

    /**
     * 生成已经选中的延保ids
     */
    private String generateSelectedYbIds(CartResponseSku sku) {
        // The ids are wrapped in commas on both ends. For example, "a" and "b" give ",a,b,".
        // Entries with empty ids are skipped, and an empty result stays "". The list must be
        // non-null.
        ArrayList<CartResonseYBSelected> ybSelectedList = sku.getYbSkus();
        StringBuilder ybIds = new StringBuilder();
        for (CartResonseYBSelected item : ybSelectedList) {
            if (!TextUtils.isEmpty(item.getYbId())) {
                ybIds.append(",").append(item.getYbId());
            }
        }
        if (!TextUtils.isEmpty(ybIds)) {
            ybIds.append(",");
        }
        return ybIds.toString();
    }

    /**
     * 生成已经选中的服务的skuIds
     */
    private String generateSelectedHsIds(CartResponseSku sku) {
        // Same comma format as the extended-warranty ids, for example ",s1,s2,", built from the
        // service sku ids.
        ArrayList<CartResponseServiceSelected> haiSelectedList = sku.getHomeServiceInfo();
        StringBuilder ybIds = new StringBuilder();
        for (CartResponseServiceSelected item : haiSelectedList) {
            if (!TextUtils.isEmpty(item.getServiceSkuId())) {
                ybIds.append(",").append(item.getServiceSkuId());
            }
        }
        if (!TextUtils.isEmpty(ybIds)) {
            ybIds.append(",");
        }
        return ybIds.toString();
    }


    /**
     * 展示规格、服务变更的弹框Dialog
     */

    private void showCartChangeInfoDialog(CartResponseSku sku, ColorSize cs, boolean ciybhsEnable, boolean isCi) {
        // The dialog receives whether the dist flag matches the fixed distributor tag, and whether
        // the item belongs to an ordinary pack.
        CartChangeInfoDialog dialog = new CartChangeInfoDialog(mContext, cs, TextUtils.equals(sku.getExtFlag().dist, "jd"), ciybhsEnable, isCi, getViewModel().isBelongCommonSuit);
        // The click is tracked and the dialog shown only while the fragment is added. The tracking
        // value is the two switches joined by "_", for example "1_0".
        if (getViewModel().isFragmentAdded()) {
            CartUtils.trackClick(mContext, "Shopcart_SpecServiceEntrance", (ciybhsEnable ? "1" : "0") + "_" + (isCi ? "1" : "0"), mContext, "");
            dialog.show();
        }
    }


    /**
     * 显示价格上方的标签
     */
    protected void priceDropTipAndSpecialIconShow(CartResponseSku sku) {
        ShopCartViewModel cartViewModel = getCartViewModel();
        // Edit mode uses INVISIBLE so the label row keeps its space and the layout does not shift.
        if (cartViewModel != null && cartViewModel.isEditStatus) {
            i18nAndMobileLayout.setVisibility(View.INVISIBLE);
        } else {
            i18nAndMobileLayout.setVisibility(View.VISIBLE);
            // The available width is measured once, after layout, and stored in the shared static,
            // so later rows skip the post. It is the row width minus its right padding.
            if (labelLayoutWidth == 0) {
                i18nAndMobileLayout.post(() -> {
                    int width = i18nAndMobileLayout.getWidth();
                    int offset = i18nAndMobileLayout.getPaddingRight();
                    labelLayoutWidth = width - offset;
                    priceTopLabelsShow(sku);
                });
            } else {
                priceTopLabelsShow(sku);
            }
        }
    }

    /**
     * 制作红色竖线
     */
    private TextView makeSlipView() {
        // A 0.5dp by 6dp red divider with DEFAULT_LEFT_MARGIN_PRICETOP_LABEL on both sides and 1dp
        // above and below.
        TextView slipView = new TextView(mContext);
        slipView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cart_slip_line_red));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = com.weltetia.sdk.utils.DPIUtil.dip2px(0.5f);
        lp.height = com.weltetia.sdk.utils.DPIUtil.dip2px(6);
        lp.setMargins(DEFAULT_LEFT_MARGIN_PRICETOP_LABEL, com.weltetia.sdk.utils.DPIUtil.dip2px(1),
                DEFAULT_LEFT_MARGIN_PRICETOP_LABEL, com.weltetia.sdk.utils.DPIUtil.dip2px(1));
        slipView.setLayoutParams(lp);
        return slipView;
    }

    /**
     * 制作标签view
     */
    private TextView makeLabelView(String text,boolean isNoStock) {
        TextView labelTv = new TextView(mContext);
        labelTv.setText(text);
        labelTv.setIncludeFontPadding(false);
        labelTv.setGravity(Gravity.CENTER);
        labelTv.setTextSize(10);
        labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_f0250f));

        // A new TextView usually has no background, hence the null checks. Text alpha uses the
        // same half-alpha mask as the property line.
        if (isNoStock) {
            if (labelTv.getBackground() != null) {
                labelTv.getBackground().setAlpha(128);
            }
            labelTv.setTextColor(labelTv.getCurrentTextColor() & 0X80FFFFFF);
        }
        else{
            if (labelTv.getBackground() != null) {
                labelTv.getBackground().setAlpha(255);
            }
            labelTv.setTextColor(labelTv.getCurrentTextColor() | 0XFF000000);
        }
        return labelTv;
    }

    /**
     * 展示价格上方的标签
     */
    final void priceTopLabelsShow(CartResponseSku sku) {
        // Old labels are removed first so a recycled row does not stack them.
        i18nAndMobileLayout.removeAllViews();
        /**
         * priceTop 标签item集合
         */
        ArrayList<LabelProperty> priceTop = sku.priceTop;
        /**
         * 已用宽度
         */
        int widthUsed = 0;
        if (priceTop != null && priceTop.size() > 0) {
            LabelProperty property;
            boolean isNoStock = isNoStock(sku);
            for (int index = 0; index < priceTop.size(); index++) {
                property = priceTop.get(index);
                if (property != null) {
                    TextView tvLabel = null;
                    ImageView ivLabel = null;
                    int labelWidth = 0;
                    // A text label's width is its measured text plus horizontal padding. Otherwise
                    // the icon bitmap is used and its pixel width counts as the label width. A
                    // missing bitmap gives an empty ImageView with width 0.
                    if (!TextUtils.isEmpty(property.t)) {
                        tvLabel = makeLabelView(property.t,isNoStock);
                        labelWidth = (int) (tvLabel.getPaint().measureText(property.t) + tvLabel.getPaddingRight() + tvLabel.getPaddingLeft());
                    } else {
                        ivLabel = new ImageView(mContext);
                        Bitmap bitmap = UnIconConfigHelper.getBitmap(property.u);
                        if (bitmap != null) {
                            labelWidth = bitmap.getWidth();
                            ivLabel.setImageBitmap(bitmap);
                            if (isNoStock)
                            {
                                ivLabel.setAlpha(128); //无货时半透明
                            }
                            else{
                                ivLabel.setAlpha(255);
                            }
                        }
                    }
                    // Every label after the first costs both divider margins plus 1px for the
                    // divider. At density 3 that is 18 + 18 + 1 = 37px. For example, with 300px
                    // available, labels of 100 and 120 use 257px, and a third of 50 would need
                    // 344px, so it is left out.
                    int marginWidth = index == 0 ? 0 : (DEFAULT_LEFT_MARGIN_PRICETOP_LABEL * 2 + 1);//标签间距
                    // The loop stops at the first label that does not fit, so later labels are not
                    // tried even if they are smaller.
                    if ((widthUsed + labelWidth + marginWidth) > labelLayoutWidth) {//超出宽度则不再展示
                        break;
                    }
                    if (index != 0) {
                        TextView slipView = makeSlipView();
                        i18nAndMobileLayout.addView(slipView);
                    }
                    if (tvLabel != null) {
                        i18nAndMobileLayout.addView(tvLabel);
                    } else if (ivLabel != null) {
                        i18nAndMobileLayout.addView(ivLabel);
                    }

                    // The running total includes the margin, so the next check compares the whole
                    // width used against labelLayoutWidth.
                    widthUsed = widthUsed + labelWidth + marginWidth;
                }
            }
        } else {
            // No labels hides the row. The next bind outside edit mode makes it visible again.
            i18nAndMobileLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Taps on the image or name go to onClick. A long press disables that view and returns false,
     * so the long click is not consumed. The root view's long click also returns false.
     */
    protected void initClickEvent(CartResponseSuit suit, CartResponseSku sku) {
        skuImage.setOnClickListener(this);
        nameTv.setOnClickListener(this);
        skuImage.setOnLongClickListener(v -> {
            skuImage.setEnabled(false);
            return false;
        });
        nameTv.setOnLongClickListener(v -> {
            nameTv.setEnabled(false);
            return false;
        });
        rootView.setOnLongClickListener(v -> false);
    }


    /**
     * Items of an ordinary pack get the same image/name handlers but no quantity editor and no
     * checkbox. The wrapper listener is cleared so the hidden checkbox cannot be clicked through
     * it. The reservation label still follows the sku.
     */
    private void initSkuOfCommonPackView(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit) {
        skuImage.setOnClickListener(this);
        nameTv.setOnClickListener(this);
        nameTv.setOnLongClickListener(v -> {
            nameTv.setEnabled(false);
            return false;
        });
        skuImage.setOnLongClickListener(v -> {
            skuImage.setEnabled(false);
            return false;
        });

        productNumEdit.setVisibility(View.GONE);
        selectCb.setVisibility(View.GONE);
        selectWrap.setOnClickListener(null);
        //展示预约图标
        if (CartSkuUtil.isYuyue(sku)) {
            yuyueIcon.setVisibility(View.VISIBLE);
        } else {
            yuyueIcon.setVisibility(View.GONE);
        }
    }



    /**
     * 处理普通打包商品的价格相关的文字展示
     */
    private void handleCommonSkuPriceText(boolean isNoStock) {
        // The pack count comes from the cached pack summary for suitId, otherwise from
        // suit.getNum(). The item count comes from sku.getNum(), and both fill a formatted string
        // resource.
        if (suit != null) {
            int num = 0;
            CartPackSummary summary = (CartPackSummary) CartExposureState.getInstance().getPackSummaryMap().get(suit.getSuitId());
            num = summary != null ? summary.getNum() : suit.getNum();
            boolean isShowCommonPackPriceShow = !TextUtils.isEmpty(sku.getPriceShow());
            // Out of stock: the counts go into the price text itself. A missing price leaves only
            // the counts, with an empty split char.
            if (isNoStock) {//普通打包无货
                priceTv.setOutStock(true);
                ((RelativeLayout.LayoutParams) priceTv.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.similar_recommendation_but);
                String priceNum = mContext.getString(R.string.lib_cart_common_pack_count, sku.getNum(), num);
                productNumTv.setVisibility(View.GONE);
                if (isShowCommonPackPriceShow) {
                    priceTv.setSplitChar("\\.");
                    priceTv.setText(new StringBuilder().append(sku.getPriceShow()).append(" ").append(priceNum).toString());
                } else {//无金额时只展示数量
                    priceTv.setSplitChar("");
                    priceTv.setText(new StringBuilder()
                            .append(priceNum).toString());
                }
            } else {//有货
                // In stock: the price stays alone in priceTv, anchored left of the count text, and
                // the counts go into productNumTv, which is made visible.
                priceTv.setOutStock(false);
                ((RelativeLayout.LayoutParams) priceTv.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.cart_single_product_num_tip);
                String priceNum = mContext.getString(R.string.lib_cart_common_pack_count2, sku.getNum(), num);
                priceTv.setSplitChar("\\.");
                priceTv.setText(sku.getPriceShow());
                productNumTv.setVisibility(View.VISIBLE);
                productNumTv.setText(priceNum);
            }
        }
    }


    /**
     * A logged-in user has the sku id sent in a JSON array. A standalone item sends a one-item sku
     * summary list, and a pack item sends a pack summary built from packId, count and sType with
     * this sku inside it. lastSkuId is set before the request.
     */
    public void addCollect(CartResponseSku sku, CartResponseSuit suit) {
        if (LoginUserBase.hasLogin()) {
            JSONArray array = new JSONArray();
            if (sku != null) {
                array.put(sku.getSkuId());
            }
            if (suit == null) {//单品、加价购
                if (sku != null) {
                    ArrayList<CartSkuSummary> skuSummaryList = new ArrayList<>();
                    skuSummaryList.add(new CartSkuSummary(sku.getSkuId(), sku.getNum()));
                    CartExposureState.getInstance().lastSkuId = sku.getSkuId();
                    if (mContext instanceof IMyActivity) {
                        getViewModel().batchCartFavotite((IMyActivity) mContext, array, new EditOperate(), skuSummaryList, null, loadingRootLayout, true);
                    }
                }

            } else {
                if (sku != null) {
                    ArrayList<CartPackSummary> packSummaryList = new ArrayList<>();
                    CartSkuSummary summary = new CartSkuSummary(sku.getSkuId(), sku.getNum());
                    CartPackSummary suitSummary = new CartPackSummary(suit.getPackId(), suit.getNum(), suit.getsType());
                    suitSummary.addSku(summary);
                    packSummaryList.add(suitSummary);
                    CartExposureState.getInstance().lastSkuId = sku.getSkuId();
                    if (mContext instanceof IMyActivity) {
                        getViewModel().batchCartFavotite((IMyActivity) mContext, array, new EditOperate(), null, packSummaryList, loadingRootLayout, true);
                    }
                }
            }
        } else {
            // When not logged in, a runnable that repeats this same call is handed to the login
            // helper. Nothing is sent until then.
            Runnable runnable = () -> {
                addCollect(sku, suit);
            };
            if (mContext instanceof IMyActivity) {
                LoginUserHelper.getInstance().executeLoginRunnable((IMyActivity) mContext, runnable, "", true);
            }
        }
    }


    /**
     * 显示删除按钮的对话框
     */
    public void showDeleteProductTipDialog(int dialogType) {
        // Type 2 is the move-to-favorites prompt, and any other value is the delete prompt. Each
        // label takes its text from CartUtils, with the string resource as the default.
        String leftBtnLabel;
        String tipsWord;
        String rightBtnLabel;
        if (dialogType == 2) {
            leftBtnLabel = CartUtils.getTextInfoWithDefaultValue("waitToThink", mContext.getString(R.string.lib_cart_waittothink));
            // Config key "17" equal to "A" selects the attention wording. Any other value selects
            // the collection wording.
            if (TextUtils.equals(CartExposureState.getInstance().getConfig("17"), "A")) {
                tipsWord = CartUtils.getTextInfoWithDefaultValue("moveToAttentionOB", mContext.getString(R.string.lib_cart_moveto_attentionob));
                rightBtnLabel = CartUtils.getTextInfoWithDefaultValue("moveFocus", mContext.getString(R.string.lib_cart_movefocus));
            } else {
                tipsWord = CartUtils.getTextInfoWithDefaultValue("moveToCollectionOB", mContext.getString(R.string.lib_cart_moveto_collectionob));
                rightBtnLabel = CartUtils.getTextInfoWithDefaultValue("moveCollection", mContext.getString(R.string.lib_cart_movecollection));
            }
        } else {
            leftBtnLabel = mContext.getString(R.string.lib_cart_common_cancel);
            tipsWord = mContext.getString(R.string.lib_cart_common_delete);
            rightBtnLabel = CartUtils.getTextInfoWithDefaultValue("delOftenBuy", mContext.getString(R.string.lib_cart_del_oftenbuy));
        }
        JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(mContext, rightBtnLabel, leftBtnLabel, tipsWord);
        dialog.setOnLeftButtonClickListener(v -> {
            if (dialogType == 2) {
                CartUtils.trackClick(mContext, "Shopcart_MovetoFollow_Close", "", mContext, "");
            }
            dialog.dismiss();
        });

        // The right button moves the item to favorites for type 2 and deletes it otherwise. The
        // item is sent as a pack item whenever suit is set. The dialog is closed after either
        // action.
        dialog.setOnRightButtonClickListener(v -> {
            if (dialogType == 2) {
                CartUtils.trackClick(mContext, "Shopcart_MovetoFollow", "", mContext, "");
                addCollect(sku, suit);
            } else {
                CartUtils.trackClick(mContext, "Shopcart_Deletepd_Cancel", "", mContext, "");
                deleteProduct(sku, suit, null, suit != null);
            }
            dialog.dismiss();
        });
        // The dialog is shown only while the fragment is added, and any exception from showing it
        // is caught and printed, so the row keeps working.
        try {
            if (getViewModel().isFragmentAdded()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置或取消经常购买
     *
     * @param rate true 设置，false 取消
     */
    public void setOrCancelOftenBuy(boolean rate, CartSkuSummary skuSummary) {
        // Sends a single-sku operate with type "2" and refer "20", and asks for a response. The
        // passed summary's extFlag ob is set to "1" or cleared before the request goes out.
        CartRequestOperate operate = new CartRequestOperate(skuSummary, null, "2");
        CartRequest request = new CartRequest(operate);
        request.setNoResponse(false);
        request.refer = "20";
        request.setLoadingViewRoot(getLoadingRootLayout());
        HashMap<String, String> operationKeyMap = new HashMap<>(1);
        if (rate) {
            operationKeyMap.put("oftenBuy", "onOB");
            skuSummary.getExtFlag().ob = "1";
        } else {
            operationKeyMap.put("oftenBuy", "offOB");
            skuSummary.getExtFlag().ob = "";
        }
        request.operationType = operationKeyMap;
        if (mContext instanceof IMyActivity) {
            getViewModel().setOrCancelOftenBuy((IMyActivity) mContext, request);
        }
    }


    /**
     * 删除一件商品
     *
     * @param sku           商品
     * @param suit          套装
     * @param oftenBuySuit  父套装，不为空时以它为删除的套装
     * @param isSuitProduct 是否是套装里的商品
     */
    public void deleteProduct(CartResponseSku sku, CartResponseSuit suit, CartResponseSuit oftenBuySuit, boolean isSuitProduct) {

        // Collects the deleted ids for lastSkuId. A pack summary is built from oftenBuySuit when
        // given, otherwise from suit, so suit must be non-null on this path.
        StringBuilder skuIds = new StringBuilder();
        if (isSuitProduct) {
            CartPackSummary suitSummary;
            if(oftenBuySuit==null){
                suitSummary = new CartPackSummary(suit.getSuitId(), suit.getNum(), suit.getsType());
            } else{
                suitSummary = new CartPackSummary(oftenBuySuit.getSuitId(), oftenBuySuit.getNum(), oftenBuySuit.getsType());
            }
            // With a sku, only that sku is added to the pack summary.
            if (sku != null) {
                suitSummary.addSku(sku);
                skuIds.append(sku.getSkuId());
            } else {
                // With no sku and a parent pack, the inner suit is added as a sku-like summary
                // keyed by packId. Its sType is "29" for parent itemType 12 and "24" otherwise.
                if (oftenBuySuit != null) {
                    CartSkuSummary suitAsSkuSummary = new CartSkuSummary(suit.getPackId(), suit.getNum());
                    if (oftenBuySuit.itemType == 12) {
                        suitAsSkuSummary.setsType("29");
                    } else {
                        suitAsSkuSummary.setsType("24");
                    }
                    suitSummary.addSku(suitAsSkuSummary);
                }

                // Every child that is a CartSkuSummary adds its id and then the separator
                // resource. deleteCharAt then trims one character from the end of the joined
                // string.
                ArrayList<?> itemList = suit.getChildItems();
                int itemListLen = itemList.size();
                for (int index = 0; index < itemListLen; index++) {
                    Object item = itemList.get(index);
                    if (item instanceof CartSkuSummary) {
                        skuIds.append(((CartSkuSummary) item).getSkuId());
                        skuIds.append(mContext.getString(R.string.lib_cart_common_well));
                    }
                }
                if (!TextUtils.isEmpty(skuIds)) {
                    skuIds = skuIds.deleteCharAt(skuIds.length() - 1);
                }
            }
            if (mContext instanceof IMyActivity) {
                getViewModel().deleteOnePack((IMyActivity) mContext, suitSummary, getLoadingRootLayout());
            }
        } else {
            // Non-pack path: sku must be non-null here, since its id is read directly.
            skuIds.append(sku.getSkuId());
            if (mContext instanceof IMyActivity) {
                getViewModel().deleteOneProduct((IMyActivity) mContext, sku, getLoadingRootLayout());
            }
        }
        // Set after the delete request is made, from the ids gathered above.
        CartExposureState.getInstance().lastSkuId = skuIds.toString();
    }


    @Override
    public void onClick(View v) {
        // The property line reaches this branch only while non-editable. In editable mode its own
        // listener opens the dialog instead.
        if (v == skuImage || v == nameTv || v == propertyView) {
            clickJumpToPD();
        } else if (v == selectCb) {
            clickSelectCb(v);
        } else if (v == selectWrap) {
            selectCb.performClick();
        }
    }

    private void clickJumpToPD() {
        ShopCartViewModel cartViewModel = getCartViewModel();
        // Opening product detail is blocked by a repeated tap and in edit mode. A missing cart
        // view model counts as not editing. The call passes the sku, whether the dist flag matches
        // the fixed distributor tag, and the values true and 1.
        if (!isRepeatClick() && (cartViewModel == null || !cartViewModel.isEditStatus)) {
            if (sku != null) {
                if (getCartFragment() != null) {
                    getCartFragment().jumpToProductDetail(sku, true, TextUtils.equals(sku.getExtFlag().dist, "jd"), 1);
                }
            }
        }
    }

    /**
     * Does nothing without a cart view model. Both branches track the new state as "1_" or "0_"
     * plus the skuId, for example "1_100".
     */
    private void clickSelectCb(View v) {
        ShopCartViewModel cartViewModel = getCartViewModel();
        if (cartViewModel != null) {
            if (cartViewModel.isEditStatus) {
                boolean isEditChecked = !sku.isEditChecked;
                StringBuilder sb = new StringBuilder();
                sb.append(isEditChecked ? "1_" : "0_").append(sku.getSkuId());

                CartUtils.trackClick(mContext, "Shopcart_CheckProd", sb.toString(), mContext, "");
                selectEditProduct(isEditChecked, null, sku, getViewModel().filterShop);
            } else {
                // Only normal mode checks isRepeatClick. Edit mode toggles at once through
                // selectEditProduct with a null suit.
                if (!isRepeatClick()) {
                    boolean isChecked = !sku.isChecked();
                    StringBuilder sb = new StringBuilder();
                    sb.append(isChecked ? "1_" : "0_").append(sku.getSkuId());
                    CartUtils.trackClick(mContext, "Shopcart_CheckProd", sb.toString(), mContext, "");
                    if (isChecked) {
                        if (mContext instanceof IMyActivity) {
                            getViewModel().selectOneProductOrPack((IMyActivity) mContext, sku, null, getLoadingRootLayout());
                        }
                    } else {
                        if (mContext instanceof IMyActivity) {
                            getViewModel().unSelectOneProductOrPack((IMyActivity) mContext, sku, null, getLoadingRootLayout());
                        }
                    }
                }
            }
        }
    }




    /**
     * 显示促销限购提示
     *
     * @param skuId     skuId
     * @param isLimited 是否限购
     */
    @Override
    public boolean showPromotionLimitTip(String skuId, boolean isLimited) {
        // Acts only when the limit applies and skuId matches this row's sku. Returning true tells
        // the caller the tip was handled here. The cart view model must be non-null on that path.
        if (isLimited && sku != null && TextUtils.equals(skuId, sku.getSkuId())) {
            // 处理限购逻辑
            String promoLimitMsg = sku.getPromoLimitMsg();
            getCartViewModel().handlePromotionLimitShowLogic(promoLimitMsg, skuId, this, isLimited);
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected CartNavigator createNavigator() {
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartSkuHolderViewModel> getViewModelClass() {
        return CartSkuHolderViewModel.class;
    }


    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public CartResponseSku getItemSku() {
        return sku;
    }

    @Override
    public CartResponseSuit getItemSuit() {
        return suit;
    }

    @Override
    public void maskOftenBuy(CartResponseSku sku) {
        if (sku != null) {
            // While the menu relation tag is "9999", a locate entity for this sku (type 2) is
            // stored so the list can scroll back to it.
            if(getCartViewModel()!=null && "9999".equals(getCartViewModel().currentMenuRelationTag)){
                CartLocateEntity entity = new CartLocateEntity("", sku.getSkuId(), 2);
                getCartViewModel().needLocateFloor = entity;
            }
            // An item whose oftenBuy is "1" is cancelled, and any other value is set. The tracking
            // event name is chosen by the same test.
            setOrCancelOftenBuy(!"1".equals(sku.oftenBuy), sku);
            CartUtils.trackClick(mContext, "1".equals(sku.oftenBuy) ? "Shopcart_Buyoften_Cancel" : "Shopcart_Buyoften", sku.getSkuId(), mContext, "");
        }
    }

    @Override
    public void maskAddAttention(CartResponseSku sku, CartResponseSuit suit) {
        if (sku != null) {
            // An often-buy item, with the feature on, first gets the type 2 confirm dialog.
            // Otherwise it goes straight to favorites, with lastSkuId recorded first.
            if ("1".equals(sku.oftenBuy) && CartUtils.isOftenBuyOpen()) {
                CartUtils.trackExpose(mContext, "Shopcart_MovetoFollow_Expo", "", mContext, "");
                showDeleteProductTipDialog(2);
            } else {
                CartExposureState.getInstance().lastSkuId = sku.getSkuId();
                addCollect(sku, suit);
            }
        }
    }

    @Override
    public void maskSeeSimilarity(CartResponseSku sku) {
        // Opens similar items for this sku with source value "6", then tracks the click.
        if (sku != null) {
            CartUtils.openSimilar((Context) mContext, sku.getSkuId(), "6");
            CartUtils.trackClick(mContext, "Shopcart_Similar", sku.getSkuId(), mContext, "");
        }
    }

    @Override
    public void maskDelete(CartResponseSku sku, CartResponseSuit suit) {
        // An often-buy item, with the feature on, gets the type 1 confirm dialog. Otherwise it is
        // deleted at once, as a pack item when suit is set.
        if (sku != null) {
            if ("1".equals(sku.oftenBuy) && CartUtils.isOftenBuyOpen()) {
                CartUtils.trackExpose(mContext, "Shopcart_Deletepd_Cancel_Expo", "", mContext, "");
                showDeleteProductTipDialog(1);
            } else {
                deleteProduct(sku, suit, null, suit != null);
            }
        }
    }
}
