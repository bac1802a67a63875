/*
 * Displays one of three cart exception states (network failure, empty cart, server error) in a
 * single holder. show hands the raw data to CartExceptionHolderViewModel. The view model publishes
 * a CartExceptionValue through LiveData, and an observer registered in the constructor picks the
 * matching handler. Each handler makes its own layout visible and hides the other two. Retry
 * buttons call fetchCartData(false). The empty state builds limit, collect and home buttons from a
 * card in the cart view model's emptyCards, with default texts and actions where the card gives
 * none.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.engine.data.CartExceptionValue;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.jd.lib.cart.model.CartExceptionHolderViewModel;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.unification.router.JDRouter;
import com.weltetia.common.entity.cart.CartCard;
import com.weltetia.common.entity.cart.CartElement;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.platform.lib.utils.InflateUtil;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.List;

public class CartExceptionViewHolder extends CartHolder<CartExceptionHolderViewModel, CartNavigator> {
    private static final String TAG = "CartExceptionViewHolder";

    private View netErroLayout;//网络异常布局
    private LinearLayout emptyNoRecLayout;//空数据布局
    private View serverErroLayout;//接口异常布局
    private SimpleDraweeView errorIcon;
    private TextView tipTv1, tipTv2, tipTv3;
    LinearLayout exceptionLayout;

    public CartExceptionViewHolder(Context mContext, View parent, String bid) {
        super(mContext, parent, bid);
        // These views are looked up from the passed parent view rather than itemView; the icon and
        // the three tip texts belong to the network layout.
        exceptionLayout = (LinearLayout) parent.findViewById(R.id.cart_exception_layout);
        netErroLayout = parent.findViewById(R.id.cart_empty_load_error);
        errorIcon = netErroLayout.findViewById(R.id.jd_tip_image);
        tipTv1 = netErroLayout.findViewById(R.id.jd_tip_tv1);
        tipTv2 = netErroLayout.findViewById(R.id.jd_tip_tv2);
        tipTv3 = netErroLayout.findViewById(R.id.jd_tip_tv3);
        emptyNoRecLayout = parent.findViewById(R.id.cart_empty_no_data);
        serverErroLayout = parent.findViewById(R.id.cart_empty_load_exception);
        // The observer is registered once here, so every later result of handleData reaches the
        // views only through it.
        initObserver();
    }

    @Override
    public void show(Object rawData, int pos) {
        super.show(rawData, pos);
        // show does not touch the views itself: the view model receives the data, and any
        // exception value it publishes arrives in the observer below.
        getViewModel().handleData(rawData, pos);
    }

    private void initObserver() {
        // The activity is the LiveData lifecycle owner. Without a FragmentActivity context no
        // observer exists, and none of the three handlers is called from this class.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }

        getViewModel().getCartExceptionLiveData().observe((FragmentActivity) mContext, new Observer<CartExceptionValue>() {
            @Override
            public void onChanged(CartExceptionValue cartExceptionValue) {
                // Only the three known codes switch layouts; any other code leaves the current
                // visibility unchanged.
                long currentExceptionCode = cartExceptionValue.exceptionType;
                if (currentExceptionCode == CartExceptionValue.NETWORK_EXCEPTION) {
                    handleNetException();
                } else if (currentExceptionCode == CartExceptionValue.EMPTY_EXCEPTION) {
                    handleEmptyException();
                } else if (currentExceptionCode == CartExceptionValue.SERVER_EXCEPTION) {
                    handleServerException(cartExceptionValue);
                }
            }
        });
    }

    /**
     * Shows only the network layout and resets its icon, texts and listener on each call; the
     * third tip acts as a retry that refetches cart data with false.
     */
    final void handleNetException() {
        netErroLayout.setVisibility(View.VISIBLE);
        emptyNoRecLayout.setVisibility(View.GONE);
        serverErroLayout.setVisibility(View.GONE);
        errorIcon.setImageResource(R.drawable.lib_cart_error_icon);
        tipTv1.setText(mContext.getString(R.string.lib_cart_error_fail));
        tipTv2.setText(mContext.getString(R.string.lib_cart_error_fail_check));
        tipTv3.setText(mContext.getString(R.string.lib_cart_error_fail_refresh));
        tipTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().fetchCartData(false);
            }
        });
    }

    /**
     * Rebuilds the empty-cart content before showing it, then pushes it down with 100dp of top
     * padding.
     */
    final void handleEmptyException() {
        netErroLayout.setVisibility(View.GONE);
        emptyNoRecLayout.setVisibility(View.VISIBLE);
        serverErroLayout.setVisibility(View.GONE);
        showEmptyNoRecommendView();
        emptyNoRecLayout.setPadding(0, DPIUtil.dip2px(100), 0, 0);
    }

    /**
     * Shows only the server layout; its title, tip, icon and button are looked up again on each
     * call.
     */
    final void handleServerException(CartExceptionValue exceptionValue) {
        netErroLayout.setVisibility(View.GONE);
        emptyNoRecLayout.setVisibility(View.GONE);
        serverErroLayout.setVisibility(View.VISIBLE);
        CartResponseEntity cartResponseEntity = exceptionValue.cartResponse;

        TextView mainTitle = serverErroLayout.findViewById(R.id.lib_cart_jd_tip_tv1);
        TextView tip = serverErroLayout.findViewById(R.id.lib_cart_jd_tip_tv2);
        SimpleDraweeView errorIcon = serverErroLayout.findViewById(R.id.lib_cart_jd_tip_image);
        TextView margin_top_button = serverErroLayout.findViewById(R.id.lib_cart_jd_tip_button);

        errorIcon.setImageResource(R.drawable.lib_cart_server_erro_icon);

        // With no response entity, the title and tip use configurable texts ("exception1",
        // "exception2") and fall back to string resources. The refresh button is always shown
        // here.
        if (cartResponseEntity == null) {
            mainTitle.setText(CartUtils.getTextInfoWithDefaultValue("exception1", mContext.getString(R.string.lib_cart_exception_tip1)));
            tip.setText(CartUtils.getTextInfoWithDefaultValue("exception2", mContext.getString(R.string.lib_cart_exception_tip2)));
            margin_top_button.setVisibility(View.VISIBLE);
            margin_top_button.setText(R.string.lib_cart_exception_fresh);
            margin_top_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getViewModel().fetchCartData(false);
                }
            });
        } else {
            // When the response lacks either message or solve, both default texts are used, and
            // the refresh button shows only when getRefresh() is 1. Example: message "x" with an
            // empty solve still falls back to both defaults.
            if (TextUtils.isEmpty(cartResponseEntity.getMessage()) || TextUtils.isEmpty(cartResponseEntity.getSolve())) {
                mainTitle.setText(CartUtils.getTextInfoWithDefaultValue("exception1", mContext.getString(R.string.lib_cart_exception_tip1)));
                tip.setText(CartUtils.getTextInfoWithDefaultValue("exception2", mContext.getString(R.string.lib_cart_exception_tip2)));
                margin_top_button.setText(R.string.lib_cart_exception_fresh);
                if (cartResponseEntity.getRefresh() == 1) {
                    margin_top_button.setVisibility(View.VISIBLE);
                    margin_top_button.setText(R.string.lib_cart_exception_fresh);
                    margin_top_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getViewModel().fetchCartData(false);
                        }
                    });
                } else {
                    margin_top_button.setVisibility(View.GONE);
                }
            } else {
                // When both message and solve are present, the server texts become the title and
                // tip; getRefresh() equal to 1 again decides the button.
                mainTitle.setText(cartResponseEntity.getMessage());
                tip.setText(cartResponseEntity.getSolve());
                if (cartResponseEntity.getRefresh() == 1) {
                    margin_top_button.setVisibility(View.VISIBLE);
                    margin_top_button.setText(R.string.lib_cart_exception_fresh);
                    margin_top_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            getViewModel().fetchCartData(false);
                        }
                    });
                } else {
                    margin_top_button.setVisibility(View.GONE);
                }
            }
        }

        // The global state is told that an exception page was shown only when a cart view model is
        // available.
        if (getCartViewModel() != null) {
            CartGlobalState.getInstance();
            CartGlobalState.onExceptionShown();
        }
    }

    /*显示空推荐*/
    private void showEmptyNoRecommendView() {
        // Clearing first prevents repeated empty events from stacking layouts.
        emptyNoRecLayout.removeAllViews();
        CartCard emptyNoRecomend = null;
        if (getCartViewModel() != null) {
            List<CartCard> cards = getCartViewModel().emptyCards;
            if (cards != null) {
                // Takes the first card whose cardId is 3; later matches are ignored.
                for (CartCard card : cards) {
                    if (card.cardId == 3) {
                        emptyNoRecomend = card;
                        break;
                    }
                }
            }
        }
        // Inflated without a root, filled in, then added to emptyNoRecLayout at the end.
        View view = InflateUtil.inflate(mContext.getApplicationContext(), R.layout.lib_cart_empty_config_model_no_recom, null);
        TextView empty_no_recom_to_limit = view.findViewById(R.id.cart_empty_no_recom_to_limit);
        TextView empty_no_recom_to_collect = view.findViewById(R.id.cart_empty_no_recom_to_collect);
        TextView back_home = view.findViewById(R.id.cart_empty_no_recom_to_home);
        // With no such card, or one holding at most one element, the limit and collect buttons get
        // their default text and action. Otherwise the card is applied to them. The home button
        // always gets its default.
        if (emptyNoRecomend == null || emptyNoRecomend.elements == null || emptyNoRecomend.elements.size() <= 1) {
            setEmptyClick(empty_no_recom_to_limit, null, 1);
            setEmptyClick(empty_no_recom_to_collect, null, 2);
        } else {
            setEmptyView(emptyNoRecomend, empty_no_recom_to_limit, empty_no_recom_to_collect, null, null);
        }
        setEmptyClick(back_home, null, 3);
        // A nonzero global text size overrides the limit and collect buttons, in pixels; the home
        // button keeps its own size.
        if (CartGlobalState.getInstance().textSize != 0.0f) {
            empty_no_recom_to_limit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) CartGlobalState.getInstance().textSize);
            empty_no_recom_to_collect.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) CartGlobalState.getInstance().textSize);
        }
        emptyNoRecLayout.addView(view);
    }


    /**
     * Walks the elements in order. Type 0 text goes to desc and type 1 images to sdv; both are
     * skipped when those views are null, as they are when called from showEmptyNoRecommendView.
     * The first type 2 element fills limit as slot 1, and each later one fills collect with slot
     * 2, 3 and so on, so a later one replaces the earlier.
     */
    private void setEmptyView(CartCard emptyCarts, TextView limit, TextView collect, TextView desc, SimpleDraweeView sdv) {
        int size = emptyCarts.elements.size();
        CartElement element1;
        int j = 1;
        for (int i = 0; i < size; i++) {
            element1 = (CartElement) emptyCarts.elements.get(i);
            if (element1 == null) continue;
            if (element1.elemType == 0) {
                if (desc != null) {
                    desc.setText(element1.text);
                }
            } else if (element1.elemType == 1) {
                if (sdv != null && !TextUtils.isEmpty(element1.imgUrl)) {
                    JDImageUtils.displayImage(element1.imgUrl, sdv);
                }
            } else if (element1.elemType == 2) {
                if (j == 1) {
                    setEmptyClick(limit, element1, j);
                } else {
                    setEmptyClick(collect, element1, j);
                }
                j++;
            } else if (CartLog.isDebug) {
                CartLog.log("CartExceptionViewHolder", " setEmptyView --->  : ");
            }
        }
        // j is the number of filled buttons plus one. Example: elements [text, button] leave j at
        // 2, so collect gets its slot 2 default; with no type 2 element j stays 1 and both buttons
        // get defaults.
        if (j == 2) {
            // 第二个位置是空的
            setEmptyClick(collect, null, 2);
        } else if (j == 1) {
            // 按钮全是空
            setEmptyClick(limit, null, 1);
            setEmptyClick(collect, null, 2);
        }
    }

    @Override
    public Class<CartExceptionHolderViewModel> getViewModelClass() {
        // CartExceptionHolderViewModel is the type returned by getViewModel() throughout this
        // class.
        return CartExceptionHolderViewModel.class;
    }

    @Override
    protected CartNavigator createNavigator() {
        // The navigator is keyed by this holder's manager key.
        return new CartNavigator(getManagerKey());
    }

    /**
     * Slot i is 1 for the seckill (limit) button, 2 for collect and 3 for home. The button is
     * bound along one of three paths: slot defaults, element text with appUrl, or element text
     * with jumpUrl.
     */
    private void setEmptyClick(TextView textView, CartElement element, int i) {
        // jumpUrl is preferred. Defaults apply only when the element is null, its text is empty,
        // or both jumpUrl and appUrl are empty. Example: text set, jumpUrl empty and appUrl set
        // leads to the appUrl path.
        if (element == null || TextUtils.isEmpty(element.text) || TextUtils.isEmpty(element.jumpUrl)) {
            if (element == null || TextUtils.isEmpty(element.text) || TextUtils.isEmpty(element.appUrl)) {
                String txt = "";
                if (i == 1) { // 秒杀
                    txt = mContext.getString(R.string.lib_cart_look_limit);
                } else if (i == 2) { // 收藏
                    // Config "17" equal to "A" keeps the resource text; any other value uses the
                    // configurable lookTheCollection text, with the resource as fallback.
                    if (TextUtils.equals(CartGlobalState.getInstance().getConfigValue("17"), "A")) {
                        txt = mContext.getString(R.string.lib_cart_look_collect);
                    } else {
                        txt = CartUtils.getTextInfoWithDefaultValue("lookTheCollection", mContext.getString(R.string.lib_cart_look_collect));
                    }
                } else if (i == 3) { // 首页
                    txt = mContext.getString(R.string.lib_cart_look_home);
                }
                textView.setText(txt);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Default clicks: slot 1 reports Shopcart_Seckill and opens seckill, slot
                        // 2 does nothing, and slot 3 routes to /main/MainActivity.
                        if (i == 1) { // 秒杀
                            CartUtils.sendClickData(mContext, "Shopcart_Seckill", "", mContext,"");
                            CartUtils.openSeckill(mContext);
                        } else if (i == 2) { // 收藏
                            // 收藏
                        } else if (i == 3) { // 首页
                            JDRouter.build(mContext, "/main/MainActivity").navigation();
                        }
                    }
                });
                return;
            }
            String txt = element.text;
            // Element text equal to the collect resource string gets the same config "17" rewrite
            // as the default.
            if (TextUtils.equals(txt, mContext.getString(R.string.lib_cart_look_collect))) {
                if (!TextUtils.equals(CartGlobalState.getInstance().getConfigValue("17"), "A")) {
                    txt = CartUtils.getTextInfoWithDefaultValue("lookTheCollection", mContext.getString(R.string.lib_cart_look_collect));
                }
            }
            textView.setText(txt);
            if (i == 1) { // 秒杀
                JDJSONObject ubtBusinessParam = new JDJSONObject();
                if (!TextUtils.isEmpty(txt)) {
                    ubtBusinessParam.put("type", txt);
                }
                // Slot 1 reports the seckill entry as shown when the button is bound, before any
                // click.
                CartUtils.onSeckillEntryShown(mContext);
            }
            final String finalMsg = txt;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A slot 1 click reports a seckill entry click, and other slots report
                    // Shopcart_Empty_ConfigIcon; either way the element's appUrl is opened.
                    if (i == 1) { // 秒杀
                        JDJSONObject ubtBusinessParam = new JDJSONObject();
                        if (!TextUtils.isEmpty(finalMsg)) {
                            ubtBusinessParam.put("type", finalMsg);
                        }
                        CartUtils.onSeckillEntryClick(mContext);
                    } else {
                        CartUtils.sendClickData(mContext, "Shopcart_Empty_ConfigIcon", "", mContext,"");
                    }
                    CartUtils.openUrl(mContext, element.appUrl);
                }
            });
            return;
        }
        // Reached only with non-empty text and jumpUrl; the text and reporting rules match the
        // appUrl path.
        String txt = element.text;
        if (TextUtils.equals(txt, mContext.getString(R.string.lib_cart_look_collect))) {
            if (!TextUtils.equals(CartGlobalState.getInstance().getConfigValue("17"), "A")) {
                txt = CartUtils.getTextInfoWithDefaultValue("lookTheCollection", mContext.getString(R.string.lib_cart_look_collect));
            }
        }
        textView.setText(txt);
        if (i == 1) { // 秒杀
            JDJSONObject ubtBusinessParam = new JDJSONObject();
            if (!TextUtils.isEmpty(element.getSinkUserAbtest())) {
                ubtBusinessParam.put("abtest", element.getSinkUserAbtest());
            }
            if (!TextUtils.isEmpty(txt)) {
                ubtBusinessParam.put("type", txt);
            }
            CartUtils.onSeckillEntryShown(mContext);
        }
        final String finalMsg = txt;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (i == 1) { // 秒杀
                    JDJSONObject ubtBusinessParam = new JDJSONObject();
                    if (!TextUtils.isEmpty(element.getSinkUserAbtest())) {
                        ubtBusinessParam.put("abtest", element.getSinkUserAbtest());
                    }
                    if (!TextUtils.isEmpty(finalMsg)) {
                        ubtBusinessParam.put("type", finalMsg);
                    }
                    CartUtils.onSeckillEntryClick(mContext);
                } else {
                    CartUtils.sendClickData(mContext, "Shopcart_Empty_ConfigIcon", "", mContext, "");
                }
                // jumpUrl is opened with openUrl, as the appUrl path above is.
                CartUtils.openUrl(mContext, element.jumpUrl);
            }
        });
    }

}
