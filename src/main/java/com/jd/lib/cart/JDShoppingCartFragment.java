/*
 * Drives the shopping cart screen as a fragment. It builds its view tree from one layout whose
 * optional parts are ViewStubs inflated on first use. It wires a pull-to-refresh RecyclerView to
 * head and foot controllers and a recommendation view. Cart data arrives from ShopCartViewModel
 * through LiveData observers registered in onCreateViews, and handler methods such as
 * handleInfoLiveData, showCartEmptyView and showCartErrorView push it into the adapter, footer,
 * sticky header and tip views. Shared state lives in the CartGlobalState singleton and in
 * ViewModel flags such as isEditStatus and isAddToCart, which lifecycle callbacks and click
 * handlers read and write. Work that may start off the UI thread is passed to post(), and
 * reporting runs on the light thread pool.
 */
package com.jd.lib.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.dialog.CartBestPromotionDialog;
import com.jd.lib.cart.coupon2.CouponCombineOrderDialog;
import com.jd.lib.cart.dialog.CartDrugListGuideDialog;
import com.jd.lib.cart.coupon2.EggCouponDialog;
import com.jd.lib.cart.coupon2.GuideDialog;
import com.jd.lib.cart.dialog.EditProductDialog;
import com.jd.lib.cart.dialog.FirstPurchaseDialog;
import com.jd.lib.cart.adapter.CartRecycleAdapter;
import com.jd.lib.cart.core.aac.CartLifecycleBaseFragment;
import com.jd.lib.cart.core.adapter.CartBaseAdapter;
import com.jd.lib.cart.core.callback.CartCallbacks;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.core.util.CartPromotionUtils;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.core.ui.CartRecyclerView;
import com.jd.lib.cart.core.ui.PullToRefreshPinnedRecycleView;
import com.jd.lib.cart.engine.data.CartBestPromotionValue;
import com.jd.lib.cart.engine.data.CartPackValue;
import com.jd.lib.cart.engine.data.CartResponseInfoValue;
import com.jd.lib.cart.engine.data.CartSkuValue;
import com.jd.lib.cart.engine.data.RedPointValue;
import com.jd.lib.cart.engine.data.TabMenuValue;
import com.jd.lib.cart.engine.entity.CartCommonEntity;
import com.jd.lib.cart.engine.entity.CartEggCouponEntity;
import com.jd.lib.cart.engine.entity.param.CartJumpToPdParam;
import com.jd.lib.cart.engine.entity.param.CartJumpToSimilarParam;
import com.jd.lib.cart.engine.entity.param.CartUniformResult;
import com.jd.lib.cart.engine.entity.param.SeeSimilarParam;
import com.jd.lib.cart.engine.entity.response.CartReceiveCoupon;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.holder.CartHolder;
import com.jd.lib.cart.holder.bussinessinterface.IChangePromotionHolderBussiness;
import com.jd.lib.cart.holder.bussinessinterface.ISeeSimilarHolderBussiness;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.ui.CartEggView;
import com.jd.lib.cart.ui.CartExpandableLayout;
import com.jd.lib.cart.ui.CartHideHeadLayout;
import com.jd.lib.cart.ui.CartHomeShopBottomTipsView;
import com.jd.lib.cart.ui.CartLinearLayoutManager;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartReportState;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartToast;
import com.jd.lib.cart.utils.CartViewModelUtil;
import com.jd.lib.cart.viewcontroller.CartHeadViewController;
import com.jd.lib.cart.viewcontroller.CartRecommendView;
import com.jd.lib.cart.viewcontroller.CartFootViewController;
import com.jd.lib.cart.viewcontroller.PromotionTipsController;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.common.BaseApplication;
import com.weltetia.common.cart.CartCommonUtil;
import com.weltetia.common.cart.CartConfigState;
import com.weltetia.common.cart.CartUniformState;
import com.weltetia.common.cart.ICartLoginOut;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.controller.SubShoppingBaseController;
import com.weltetia.common.deeplinkhelper.DeepLinkLoginHelper;
import com.weltetia.common.entity.AddressGlobal;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.entity.cart.CartBalanceInfo;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartPreferentialSummary;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.methodEntity.CartAddFullEntity;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.messagecenter.view.MessageRedObserver;
import com.weltetia.common.messagecenter.view.NewMessagRedManager;
import com.weltetia.common.messagecenter.view.NewMessageRedInfo;
import com.weltetia.common.messagepop.JDMessagePopManager;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;
import com.weltetia.common.utils.AddressUtil;
import com.weltetia.common.utils.DeepDarkChangeManager;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.jdsdk.network.toolbox.HttpGroupWithNPS;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;
import com.weltetia.sdk.aac.util.LifecycleUtil;
import com.weltetia.sdk.perfmonitor.PerfMonitor;
import com.weltetia.sdk.threadpool.ThreadManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The fragment gets logout callbacks through ICartLoginOut (appLoginOut) and unread-message counts
 * through MessageRedObserver (onMessageRedReceived). Most of its listeners, observers and
 * runnables are separate objects built with a reference to this fragment, then handed to views,
 * LiveData or thread pools. They call back into the package-visible fields and final methods
 * declared here.
 */
public class JDShoppingCartFragment extends CartLifecycleBaseFragment<ShopCartViewModel, CartNavigator> implements ICartLoginOut, MessageRedObserver {
    private static final String TAG = "JDShoppingCartFragment";
    /**
     * Static, so all instances share one drawable and a colour change made by one instance shows
     * in every other. hideOverBackground installs it as the window background. Its colour is reset
     * to the themed white on each data, empty or error update, so it follows dark-mode switches.
     */
    static ColorDrawable mDefaultCartBg = new ColorDrawable(Color.WHITE);
    /**
     * Set to true in onStart and to false in onStop.
     */
    public boolean isFragmentVisible;
    /**
     * Recomputed in onCreateViews: it is false only when the host activity is a
     * ShoppingCartNewActivity. It decides whether the logout listener is registered and whether
     * onDestroy removes the dark-mode listener.
     */
    public boolean isMainFrame = true;
    /**
     * Only read in this class, through isCanSetStatusBarBg().
     */
    public boolean isCanSetStatusBarBg = true;
    /**
     * Inflated once from its ViewStub. Once present, updateComponentState sets it as the
     * RecyclerView suspension view on each data update.
     */
    View floatShopLayoutNew;
    private View mainView;
    int curScrollState;
    CartLinearLayoutManager layoutManager;
    CartRecyclerView recyclerView;
    CartRecycleAdapter adapter;
    PullToRefreshPinnedRecycleView refreshRecyclerView;
    CartFootViewController cartFootViewController;
    CartHeadViewController cartHeadViewController;
    /**
     * Fetched again from the RecyclerView on each configuration change, because a ViewTreeObserver
     * taken earlier may no longer be alive.
     */
    ViewTreeObserver viewTreeObserver;
    ImageView scrollToTopView;
    /**
     * Time in milliseconds of the last click that isRepeatClick accepted. It anchors the 800 ms
     * debounce window.
     */
    private long lastClickTime = 0L;
    /**
     * One-shot gate for getSubCartSevenFreshNum. That method clears it on its first run and
     * onPause sets it back, so the count request runs at most once per pause-to-pause cycle.
     */
    private boolean isRequest7fresh = true;
    CartRecommendView recommendView;
    CartBestPromotionDialog cartBestPromotionDialog;
    FirstPurchaseDialog firstPurchaseDialog;

    /**
     * Kept apart from popupWindow, so that closing or replacing a limit bubble never dismisses the
     * change-promotion guide. onStop closes both.
     */
    PopupWindow changePromotionPopupWindow;
    CartEggView eggLayout;
    private EggCouponDialog eggDialog;

    private ViewStub cartExpandableLayoutViewStub;
    CartExpandableLayout cartExpandableLayout;

    private PromotionTipsController mPromotionTipsController;

    /**
     * True while the see-similar check should not run. handleSeeSimilarThreadStart clears it when
     * both ViewModel switches are on, and onStop sets it again.
     */
    boolean isSeeSimilarThreadPause = true;
    /**
     * A single instance, reused for every delayed post in handleSeeSimilarThreadStart.
     */
    private Runnable syncRunnable = new SyncRunnable(this);

    CartHomeShopBottomTipsView mBottomTipsView;
    GuideDialog cartGuideDialog;
    CartDrugListGuideDialog mCartDrugListGuideDialog;

    CartHideHeadLayout stickyNavLayout;
    private DeepDarkChangeManager.OnUIModeChangeListener onUIModeChangeListener;

    /**
     * Captures the decor view background the first time hideOverBackground runs, so
     * recoverOverBackground can put it back in onStop.
     */
    private Drawable mlastWindowDrawable;
    @Nullable
    @Override
    protected ShopCartViewModel createViewModel() {
        // The ViewModel owner comes from CartViewModelUtil rather than from this fragment, so
        // other components that resolve the same owner get the same ShopCartViewModel instance.
        return getViewModel(thisActivity,CartViewModelUtil.getViewModelOwner(this),ShopCartViewModel.class);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        needRemoveviewOnStop = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment under its manager key. onDestroy removes the same key.
        LifecycleUtil.getInstance().setFragment(getManagerKey(), this);
        if (CartLog.isDebug) {
            CartLog.d(TAG," onCreate --->  : 1");
        }
        PerfMonitor.getInstance().fragmentInit(this,JDShoppingCartFragment.class.getName());
    }

    @Override
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateViews(inflater, savedInstanceState);

        if (CartLog.isDebug) {
            CartLog.d(TAG," onCreateViews -->> isPlug : " );
            CartLog.d(TAG," getActivity -->> " + thisActivity);
        }
        setPageId("Shopcart_Main");
        // A ShoppingCartNewActivity host means the cart runs as a standalone page rather than
        // inside the main frame.
        isMainFrame = !(thisActivity instanceof ShoppingCartNewActivity);
        // Created on every view creation. onResume and onPause forward to it, and
        // getHttpGroupWithNPS exposes it.
        mHttpGroupWithNPS = new HttpGroupWithNPS(thisActivity, thisActivity.getHttpGroupaAsynPool(), ShoppingCartNewActivity.class.getSimpleName(), "", false);
        // The order matters. The views and adapter must exist before the observers are attached,
        // because LiveData delivers any value it already holds as soon as an active observer
        // registers, and the handlers touch recyclerView, adapter and the controllers.
        initMainView();
        //2、观察者模式初始化
        initObserver1();
        initObserver2();
        setLoginoutListener();
        setDeepDarkListener();
        return mainView;
    }

    private void setDeepDarkListener() {
        // Re-applies the themed white to the shared background before the listener is added, so
        // the colour matches the current mode.
        if(mDefaultCartBg != null) {
            mDefaultCartBg.setColor(CartThemeUtils.getColor("#ffffff"));
        }
        // Kept in a field so onDestroy can unregister the same listener instance.
        onUIModeChangeListener = new DeepDarkListener(this);
        DeepDarkChangeManager.getInstance().addDeepDarkChangeListener(onUIModeChangeListener);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView != null) {
            // Re-fetches the observer from the current view tree. The null check and isAlive check
            // below guard against a dead or missing observer.
            viewTreeObserver = recyclerView.getViewTreeObserver();
        }
        if (cartHeadViewController != null) {
            cartHeadViewController.refresh();
        }

        if(cartFootViewController != null) {
            cartFootViewController.refreshGuideState();
        }


        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            //初始化监听事件
            viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(this));

            configCouponDialog();
            configCartBestPromotionDialog();
        }
    }

    private void configCouponDialog() {
        // Rebinds the coupon dialog list only while the dialog is on screen, so its rows take the
        // new configuration.
        if (cartCouponDlg != null && cartCouponDlg.isShowing()) {
            if (cartCouponDlg.getAdapter() != null) {
                cartCouponDlg.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void configCartBestPromotionDialog() {
        // A visible best-promotion dialog reloads its data. The promotion tips bar is refreshed
        // whether or not the dialog is showing.
        if (cartBestPromotionDialog != null && cartBestPromotionDialog.isShowing()) {
            cartBestPromotionDialog.updateData();
        }

        // 配置方案切换
        if (mPromotionTipsController != null) {
            mPromotionTipsController.refresh();
        }
    }

    public void initMainView() {
        // Inflates with the application context and no parent. The root is returned from
        // onCreateViews as the fragment view.
        mainView = ImageUtil.inflate(thisActivity.getApplicationContext(), R.layout.lib_cart_layout, null);
        // Held rather than inflated. updateCartExpandableLayout inflates it the first time the
        // layout must be shown.
        cartExpandableLayoutViewStub = (ViewStub) mainView.findViewById(R.id.cart_optimal_promotion_layout_stub);

        stickyNavLayout = mainView.findViewById(R.id.lib_cart_sticky_nav_layout);
        stickyNavLayout.setScrolledListener(new StickyScrollListener(this));
        // The header may scroll away by up to the status bar height.
        stickyNavLayout.setHeaderHideOffset(UnStatusBarTintUtil.getStatusBarHeight(thisActivity));
        cartHeadViewController = new CartHeadViewController(thisActivity, mainView, this);
        // The head controller observes the fragment lifecycle, so it gets lifecycle callbacks
        // without explicit calls from here.
        getLifecycle().addObserver(cartHeadViewController);
        cartFootViewController = new CartFootViewController(thisActivity, mainView, this);

        // The order matters. The recycler stub must be inflated before initRecommendView and
        // initAdapter, since initAdapter calls recyclerView.setAdapter without a null check.
        inflateScrollToTopView();
        inflateRefreshRecyclerView();
        inflateFloatShopView();

        // 结算,显示各种信息初始化
        cartFootViewController.initViews();

        // The recommendation view is created before the adapter because initAdapter passes the
        // recommendation view's adapter listener into the new adapter.
        initRecommendView();
        initAdapter();
    }

    private void initRecommendView() {
        recommendView = new CartRecommendView(getLifecycle());
        // Called even when recyclerView is null. Only the nested-scroll helper below needs a
        // non-null list.
        recommendView.init(getContext(), recyclerView,  thisActivity, new RecommendListener(this));

        if (recyclerView == null) {
            return;
        }
        recyclerView.setCartRecyclerViewNestedScrollHelper(new NestedScrollHelperListener(this));
    }


    /**
     * Idempotent. A second call, or a layout without the stub, returns without change.
     */
    final void inflateFloatShopView() {
        if (floatShopLayoutNew != null) {
            return;
        }
        // 延迟加载新的浮动价格栏
        ViewStub cartFloatShopLayout = (ViewStub) mainView.findViewById(R.id.cart_float_shop_layout_new);
        if (cartFloatShopLayout == null) {
            return;
        }

        floatShopLayoutNew = cartFloatShopLayout.inflate();
    }

    /**
     * Idempotent like the other inflate methods. Besides the list it sets up the layout manager,
     * the refresh listener and the touch and scroll listeners.
     */
    final void inflateRefreshRecyclerView() {
        if (refreshRecyclerView != null) {
            return;
        }
        ViewStub vs = mainView.findViewById(R.id.cart_recycle_list_view);
        if (vs == null) {
            return;
        }
        refreshRecyclerView = (PullToRefreshPinnedRecycleView) vs.inflate();
        // The inner RecyclerView is the refreshable child of the pull-to-refresh wrapper. Both
        // references are kept: one for refresh state, one for layout and scrolling.
        recyclerView = (CartRecyclerView) refreshRecyclerView.getRefreshableView();
        // 1、选择事件刷新,防闪烁
        if (recyclerView.getItemAnimator() != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // 10、RecyclerView 展示模式(线性模式),实现多类型的Item
        layoutManager = new CartLinearLayoutManager(thisActivity);
        // The manager is also kept in a field, because scrolls, visibility scans and setListSelect
        // all go through it.
        recyclerView.setLayoutManager(layoutManager);
        // 下拉刷新功能
        refreshRecyclerView.setOnRefreshListener(new RefreshListener(this));

        setRecyclerViewListener();
    }

    /**
     * Runs when recommendation data fails or comes back empty. It clears the requesting flag and
     * chooses the list state from the global cart response. For example, a response with an empty
     * shop list, or no response at all, posts the empty-page runnable. A response with at least
     * one shop only refreshes the adapter.
     */
    final void recommendDataErrorOrEmpty() {
        if (recommendView != null) {
            // setShow(false) is called only when the view reports it is not showing. A showing
            // recommendation view keeps its current state.
            if (!recommendView.isShowing()) {
                recommendView.setShow(false);
            }
            recommendView.isRequesting = false;
        }

        if (CartGlobalState.getInstance().cartResponseInfo == null) {
            showEmptyView4NoRec();
        } else {
            ArrayList<CartResponseShop> cartResponseShops = CartGlobalState.getInstance().cartResponseInfo.getCartResponseShops();
            if (cartResponseShops == null || cartResponseShops.size() <= 0) {
                showEmptyView4NoRec();
            } else {
                refreshCartAdapter();
            }
        }
    }

    //观察者模式初始化  liveData
    private void initObserver1() {
        // Every observer is bound to the activity as lifecycle owner, not to this fragment's view,
        // so it stays active as long as the activity does. Each call to onCreateViews registers a
        // fresh set of observer objects.
        getViewModel().getInfoLiveData().observe(thisActivity, new InfoObserver(this));

        getViewModel().getEmptyLiveData().observe(thisActivity, new EmptyObserver(this));

        getViewModel().getNetErrorLiveData().observe(thisActivity, new NetErrorObserver(this));

        getViewModel().getBestPromotionLiveData().observe(thisActivity, new BestPromotionObserver(this));

        getViewModel().getExceptionLiveData().observe(thisActivity, new ExceptionObserver(this));



        // eggObserver and commonObserver are field initializers declared below. Java runs them at
        // construction, so both are non-null by the time this runs.
        getViewModel().getEggLiveData().observe(thisActivity, eggObserver);

        getViewModel().getCommonLiveData().observe(thisActivity, commonObserver);
    }

    private Observer<CartEggCouponEntity> eggObserver = new EggObserver(this);
    private Observer<CartCommonEntity> commonObserver = new CommonObserver(this);

    /**
     * Clears the egg LiveData before checking anything else. Because postValue only queues the
     * change for the main thread, the getValue call further down still returns the egg entity
     * being shown. While CartEggView.isPause is set (after onPause) nothing is shown. A new dialog
     * is built only when none exists or the last one is closed.
     */
    final void showEggCouponDialog(CartCommonEntity entityData) {
        getViewModel().getEggLiveData().postValue(null);
        if (CartEggView.isPause) {
            return;
        }
        if (eggDialog == null || !eggDialog.isShowing()) {
            eggDialog = new EggCouponDialog(thisActivity);
            eggDialog.showEggResult(entityData.eggFlag, getViewModel().getEggLiveData().getValue());

            eggDialog.setListener(new EggDialogListener(this));
        }
    }

    /**
     * The first call inflates the egg stub and keeps the CartEggView. Later calls reset that view
     * and make it visible again. Each call reloads the animation keyed by the coupon id, turned
     * into a String, and attaches a click listener bound to this coupon entity.
     */
    final void initGifLayout(final CartEggCouponEntity eggCouponEntity) {
        if (eggLayout == null) {
            ViewStub eggViewStub = (ViewStub) mainView.findViewById(R.id.viewstub_egg);
            View eggLay = eggViewStub.inflate();
            eggLayout = (CartEggView) eggLay.findViewById(R.id.egg_layout);
        } else {
            eggLayout.reset();
            eggLayout.setVisibility(View.VISIBLE);
        }
        eggLayout.initGif(String.valueOf(eggCouponEntity.couponId));
        eggLayout.setClickListener(new EggClickListener(this, eggCouponEntity));
    }

    //观察者模式初始化  liveData
    private void initObserver2() {
        // Same activity-bound pattern as initObserver1, for stub-inflation and edit-change events.
        getViewModel().getInflateViewStubLiveData().observe(thisActivity, new InflateObserver(this));

        getViewModel().getEditChangeLiveData().observe(thisActivity, new EditChangeObserver(this));
    }

    /**
     * Idempotent. The themed image set here is set again after each data, empty or error update,
     * so a mode switch is picked up.
     */
    final void inflateScrollToTopView() {
        if (scrollToTopView != null) {
            return;
        }
        ViewStub scrollToTopViewstub = mainView.findViewById(R.id.cart_scroll_to_top);
        if (scrollToTopViewstub == null) {
            return;
        }
        scrollToTopView = (ImageView) scrollToTopViewstub.inflate();
        scrollToTopView.setContentDescription("返回顶部");
        scrollToTopView.setOnClickListener(new ScrollTopClickListener(this));
        scrollToTopView.setImageResource(CartThemeUtils.getThemeRes(com.weltetia.common.R.drawable.button_m_01, com.weltetia.common.R.drawable.button_m_01_dark));
    }

    /**
     * Moves the back-to-top button above whatever sits at the bottom. It uses 97dp when the
     * promotion tips bar or the home-shop bottom tips are visible, and 75dp otherwise. It only
     * works with FrameLayout params and edits the params object in place. For example, with only
     * the bottom tips visible, the button goes to 97dp and setOldBestPromotionLocation(true) lifts
     * a visible expandable layout to 147dp.
     */
    public void setScrollToTopViewLocation() {
        if (scrollToTopView == null) {
            return;
        }

        ViewGroup.LayoutParams para = scrollToTopView.getLayoutParams();
        if (!(para instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) para;

        if (mPromotionTipsController != null && mPromotionTipsController.isShown()) {
            p.bottomMargin = DensityUtils.dp(97); // 50 + 35 + 12
        } else if (mBottomTipsView != null && mBottomTipsView.getVisibility() == View.VISIBLE) {
            p.bottomMargin = DensityUtils.dp(97); // 50 + 35 + 12
            setOldBestPromotionLocation(true);
        } else {
            p.bottomMargin = DensityUtils.dp(75);
            setOldBestPromotionLocation(false);
        }
    }

    /**
     * Places the expandable promotion layout at 147dp when tips are shown and the layout is
     * visible, and at 125dp in every other case. A missing layout or non-FrameLayout params leave
     * everything unchanged.
     */
    private void setOldBestPromotionLocation(boolean showTips) {
        if (cartExpandableLayout == null) {
            return;
        }

        ViewGroup.LayoutParams para = cartExpandableLayout.getLayoutParams();
        if (!(para instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) para;

        if (showTips && cartExpandableLayout.getVisibility() == View.VISIBLE) {
            p.bottomMargin = DensityUtils.dp(147); // 97 + 50
        } else {
            p.bottomMargin = DensityUtils.dp(125); // 50 + 75
        }
    }

    public boolean isBestPromotionTipsViewVisibility() {
        return mPromotionTipsController != null && mPromotionTipsController.isShown();
    }

    /**
     * Main path for a successful cart response. Both the entity and the uniform result must be
     * non-null, otherwise nothing happens. The list is refreshed first, then recommendations,
     * footer, component state and bottom tips, and follow-up work is posted with increasing
     * delays.
     */
    final void handleInfoLiveData(CartResponseInfoValue value) {
        if(value == null) {
            return;
        }
        CartResponseInfoEntity cartResponseInfo = value.cartResponseInfo;
        CartUniformResult cartUniformResult = value.uniformResult;
        if(cartResponseInfo == null || cartUniformResult == null) {
            return;
        }
        CartBalanceInfo balanceInfo = cartResponseInfo.balanceInfo;
        //刷新列表
        notifyRefreshList(cartUniformResult.shopIndex, cartUniformResult.allDatas, cartUniformResult.mGroup);
        //推荐组件处理
        updateRecommendData();
        // The reset comes after updateRecommendData on purpose. That method skips the refresh
        // while isAddToCart is true, so the response that follows an add from recommendations does
        // not reload the recommendations.
        if(getViewModel().isAddToCart) {
            getViewModel().isAddToCart = false;
        }
        if(cartFootViewController != null) {
            // With balance info present the footer shows the full balance. Otherwise only the
            // selected count is updated. The price summary and theme are applied in both cases.
            if(balanceInfo != null) {
                cartFootViewController.updateBalance(cartResponseInfo);
            } else {
                cartFootViewController.updateSelectedCount(cartResponseInfo);
            }
            //更新合计栏
            cartFootViewController.updatePriceSummary(cartResponseInfo);

            cartFootViewController.applyTheme();

        }
        updateComponentState(cartResponseInfo);
        if (cartFootViewController != null) {
            // INVISIBLE rather than GONE, so the clean button keeps its space in the footer when
            // hidden.
            cartFootViewController.setCleanVisibility(cartResponseInfo.cartClearShow ? View.VISIBLE : View.INVISIBLE);
        }
        // A pending SKU operation is replayed with a delay argument of 100, after the list refresh
        // above has been queued.
        if (!TextUtils.isEmpty(getViewModel().operateSkuId)) {
            Runnable runnable = new PendingOperateRunnable(this);
            post(runnable, 100);
        }

        // 处理换方案引导
        if (ShopCartViewModel.isNeedCheckChangePromotionGuide) {
            Runnable runnable = new ChangePromotionGuideRunnable(this);
            post(runnable, 100);
        }

        // 置底标签
        handleHomeShopBottomTips(cartUniformResult.daoJiaShopMap);

        // Posted with a delay of 150, after the two 100-delay runnables above.
        Runnable runnable = new HomeTipsRunnable(this);
        post(runnable, 150);

        // CartReportState.reported is static, so this cart-info report runs once until something
        // else clears the flag. It runs on the light thread pool with the current response.
        if (!CartReportState.reported) {
            CartReportState.reported = true;
            Runnable runnable1 = new CartInfoRunnable(this, cartResponseInfo);
            ThreadManager.light().post(runnable1);
        }

        // Colour and icon are re-applied on each data update so they match the current theme.
        if (mDefaultCartBg != null) {
            mDefaultCartBg.setColor(CartThemeUtils.getColor("#ffffff"));
        }
        if (scrollToTopView != null) {
            scrollToTopView.setImageResource(CartThemeUtils.getThemeRes(com.weltetia.common.R.drawable.button_m_01, com.weltetia.common.R.drawable.button_m_01_dark));
        }
    }

    //	////////////////////////////以上是各种组件初始化与变化逻辑，以下是触摸和滚动事件处理/////////////////////////////////////////
    private void setRecyclerViewListener() {
        // With splitting disabled, a multi-touch gesture goes to only one child.
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.addOnItemTouchListener(getItemTouchListener());
        recyclerView.addOnScrollListener(getScrollListener());
    }


    /**
     * Pins the header, sends a click report and jumps to the top. If an add from recommendations
     * is still pending, it clears the flag and shows a top toast, with configurable text and a
     * string resource as fallback.
     */
    final void clickScrollToTop() {
        showHead();
        if (CartLog.isDebug) {
            CartLog.d(TAG," -->>scrollToTopView :  ");
        }
        CartJumpUtils.sendClickData(thisActivity, "Shopcart_Up", "", this, ""); // MTA统计
        scrollToTop();
        if(getViewModel().isAddToCart) {
            getViewModel().isAddToCart = false;
            String remainRefresh = CartJumpUtils.getTextInfoWithDefaultValue("remindRefreshCart", thisActivity.getResources().getString(R.string.lib_cart_recommendation_add_to_cart));
            showTopToast(remainRefresh);
        }
    }

    /**
     * A new listener per call. setRecyclerViewListener calls it once per list inflation.
     */
    private RecyclerView.OnItemTouchListener getItemTouchListener() {
        return new TouchListener(this);
    }

    private RecyclerView.OnScrollListener getScrollListener() {
        return new ScrollListener(this);
    }


    /**
     * Inflates the bottom tips only when the map has entries and the view does not exist yet. Once
     * inflated, it is updated on every response, including a null or empty map.
     */
    private void handleHomeShopBottomTips(LinkedHashMap cloneDaoJiaShopMap) {
        if (cloneDaoJiaShopMap != null && cloneDaoJiaShopMap.size() > 0 && mBottomTipsView == null) {
            ViewStub vsBottomTips = (ViewStub) mainView.findViewById(R.id.cart_bottom_home_shop_layout_stub);
            if (vsBottomTips == null) {
                return;
            }
            mBottomTipsView = (CartHomeShopBottomTipsView) vsBottomTips.inflate();
            // The tips view receives this fragment and the layout manager, presumably to follow
            // list positions; either way it needs both.
            mBottomTipsView.setParameter(this, layoutManager);
        }

        if (mBottomTipsView != null) {
            mBottomTipsView.updateHomeShopBottomTipsStatus(cloneDaoJiaShopMap);
        }
    }

    /**
     * Shows the tab background when a logged-in user is at position 0 or 1, or when the position
     * is at or past the adapter's data size. It hides the background otherwise. Negative positions
     * and missing controllers change nothing. For example, logged in at pos 5 of 20 items hides
     * it, and pos 20 of 20 shows it.
     */
    final void changeTabMenuBg(int pos) {
        if(cartHeadViewController != null && adapter != null && pos >= 0) {
            if((LoginUserBase.hasLogin() && (pos <= 1)) || (pos >= adapter.getDataSize()) ) {
                cartHeadViewController.showTabParentBackground();
            } else {
                cartHeadViewController.hideTabParentBackground();
            }
        }
    }

    /**
     * Runs when scrolling settles: first the change-promotion guide check, then the see-similar
     * restart.
     */
    final void handleRecyclerViewScrolledIdle() {
        handleChangePromotionGuideShow();
        handleSeeSimilarThreadStart();
    }

    /**
     * Both ViewModel switches must be on. Then the pause flag is cleared and the shared
     * syncRunnable is posted to the light pool with a delay of 100. Otherwise only the pause flag
     * is set.
     */
    final void handleSeeSimilarThreadStart() {
        if (getViewModel().seeSimilarFunctionMainSwitch && getViewModel().isSeeSimilarOpen) {
            isSeeSimilarThreadPause = false;
            ThreadManager.light().postDelay(syncRunnable, 100);
        } else {
            isSeeSimilarThreadPause = true;
        }
    }


    /**
     * Checks the visible rows only while the static guide flag is set, and shows the guide on the
     * first matching view.
     */
    final void handleChangePromotionGuideShow() {
        if (ShopCartViewModel.isNeedCheckChangePromotionGuide) {
            View checkGuideView = checkIsShowCheckChangePromotionGuide();
            if (checkGuideView != null) {
                showChangePromotionGuide(checkGuideView);
            }
        }
    }


    /**
     * Scans only completely visible positions, in order, and returns the change-promotion view of
     * the first holder whose hasChangePromotion is true. For example, with rows 3 to 7 fully
     * visible, it checks 3, 4, 5, 6 and 7 and stops at the first match. It returns null when
     * nothing matches, when the list is not a RecyclerView, or when no row is fully visible
     * (positions of -1).
     */
    public View checkIsShowCheckChangePromotionGuide() {
        View recyclerView = getRecyclerView();
        if (!(recyclerView instanceof RecyclerView)) {
            return null;
        }
        RecyclerView recyclerViews = (RecyclerView) recyclerView;
        if (recyclerViews != null && recyclerViews.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViews.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0 && lastVisibleItemPosition >= firstVisibleItemPosition) {
                for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition + 1; i++) {
                    RecyclerView.ViewHolder holder = recyclerViews.findViewHolderForLayoutPosition(i);
                    if (holder instanceof IChangePromotionHolderBussiness) {
                        IChangePromotionHolderBussiness inter = (IChangePromotionHolderBussiness) holder;
                        if (inter.hasChangePromotion()) {
                            View view = inter.getChangePromotionView();
                            return view;
                        }

                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike the guide check, this one includes partly visible rows, since it uses
     * findFirstVisibleItemPosition and findLastVisibleItemPosition. It collects one
     * SeeSimilarParam per holder that reports isSeeSimilar. It never returns null: an empty list
     * means no candidates or no usable layout.
     */
    public List<SeeSimilarParam> checkNoStockSku() {
        List<SeeSimilarParam> paramList = new ArrayList<>(5);
        View recyclerView = getRecyclerView();
        if (!(recyclerView instanceof RecyclerView)) {
            return paramList;
        }

        RecyclerView recyclerViews = (RecyclerView) recyclerView;
        if (recyclerViews != null && recyclerViews.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViews.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0 && lastVisibleItemPosition >= firstVisibleItemPosition) {
                for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition + 1; i++) {
                    RecyclerView.ViewHolder holder = recyclerViews.findViewHolderForLayoutPosition(i);
                    if (holder instanceof ISeeSimilarHolderBussiness) {
                        ISeeSimilarHolderBussiness inter = (ISeeSimilarHolderBussiness) holder;
                        if (inter.isSeeSimilar()) {
                            SeeSimilarParam seeSimilarParam = inter.getSeeSimilarParam();
                            paramList.add(seeSimilarParam);
                        }
                    }
                }
            }
        }
        return paramList;
    }

    // 通知可见的ViewHolder配置发生变化
    public void checkViewHolderConfigurationChanged() {
        // Tells each visible CartHolder about a configuration change. Any exception from a holder
        // is caught and reported, so one failing row does not stop the caller.
        if (layoutManager == null) {
            return;
        }
        try {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0 && lastVisibleItemPosition >= firstVisibleItemPosition) {
                for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition + 1; i++) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
                    if (holder instanceof CartHolder) {
                        CartHolder cartHolder = (CartHolder) holder;
                        cartHolder.onConfigurationChanged();
                    }
                }
            }
        } catch (Exception e) {
            if (CartLog.isDebug) {
                e.printStackTrace();
            }
            ExceptionReporter.reportExceptionToBugly(e);
        }
    }
//	////////////////////////////以上是触摸和滚动事件处理，以下是事件交互逻辑处理/////////////////////////////////////////

    final void clickEditIn() {
        getViewModel().isSeeSimilarOpen = false;
        CartJumpUtils.sendClickData(thisActivity, "Shopcart_Edit", "", this, ""); // MTA统计
        if(getViewModel().isAddToCart) {
            getViewModel().isAddToCart = false;
            String remainEditRefresh = CartJumpUtils.getTextInfoWithDefaultValue("remindEdit", thisActivity.getResources().getString( R.string.lib_cart_edit_after_refresh));
            CartToast.show(remainEditRefresh);
        }
        if (recommendView != null) {
            recommendView.setShow(false);
        }
        if (cartFootViewController != null) cartFootViewController.showCleanGuide();
        canHideHead(false);
        if (cartFootViewController != null) {
            cartFootViewController.updateLayoutVisibility(true);
        }

        handleAllSelectEditIn();

        // 处理编辑状态
        refreshCartAdapter();
    }

    /**
     * Leaves edit mode. See-similar is turned on and restarted, the header may hide again, and
     * recommendations come back. The footer leaves edit layout and recomputes its price summary
     * from the global response before the adapter refreshes.
     */
    final void clickEditOut() {
        getViewModel().isSeeSimilarOpen = true;
        handleSeeSimilarThreadStart();
        CartJumpUtils.sendClickData(thisActivity, "Shopcart_Editfinish", "", this, ""); // MTA统计
        canHideHead(true);
        if (recommendView != null) {
            recommendView.setShow(true);
        }
        if (cartFootViewController != null) {
            cartFootViewController.updateLayoutVisibility(false);
            cartFootViewController.updatePriceSummary(CartGlobalState.getInstance().cartResponseInfo);
        }

        handleAllSelectEditOut();

        // 处理编辑状态
        refreshCartAdapter();
    }

    /**
     * Select-all counts as checked only when checkType is 1. With no response it is false. The
     * button is disabled only when isNoCheck is 1, so a missing response leaves it enabled.
     */
    private void handleAllSelectEditOut() {
        CartResponseInfoEntity shopInfo = CartGlobalState.getInstance().cartResponseInfo;
        if (shopInfo != null) {
            getViewModel().isAllSelect = (shopInfo.checkType == 1 ? true : false); // 检查结算状态是不是全选
        } else {
            getViewModel().isAllSelect = false;
        }

        if (shopInfo != null && shopInfo.isNoCheck == 1) {
            if (cartFootViewController != null) {
                cartFootViewController.setSelectAllEnabled(false);
            }
        } else {
            if (cartFootViewController != null) {
                cartFootViewController.setSelectAllEnabled(true);
            }
        }
    }

    /**
     * Same rules as handleAllSelectEditOut, applied to the edit-mode select-all control.
     */
    private void handleAllSelectEditIn() {
        CartResponseInfoEntity shopInfo = CartGlobalState.getInstance().cartResponseInfo;
        if (shopInfo != null) {
            getViewModel().isAllSelect = (shopInfo.checkType == 1 ? true : false); // 检查结算状态是不是全选
        } else {
            getViewModel().isAllSelect = false;
        }

        if (shopInfo != null && shopInfo.isNoCheck == 1) {
            if (cartFootViewController != null) cartFootViewController.setSelectAllEditEnabled(false);
        } else {
            if (cartFootViewController != null) cartFootViewController.setSelectAllEditEnabled(true);
        }
    }

    private void scrollToTop() {
        // A position changed elsewhere is refreshed here and reset to -1, so it is not refreshed
        // again on the next onResume.
        if (CartGlobalState.changedPosition != -1) {
            notifyItemChanged(CartGlobalState.changedPosition);
            CartGlobalState.changedPosition = -1;
        }

        if (recyclerView != null) {
            // A synthetic ACTION_CANCEL is sent first so any drag in progress is cancelled before
            // the jump.
            recyclerView.dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        }

        if (recommendView != null) recommendView.reset();
        recyclerViewScrollToPositionWithOffset(0, 0);
    }

    /**
     * Scrolls the top of the given position to sit offset pixels below the list's start. It also
     * re-arms the see-similar check, since the visible rows change.
     */
    public void recyclerViewScrollToPositionWithOffset(int position, int offset) {
        if(layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
        handleSeeSimilarThreadStart();
    }
//	////////////////////////////以上是事件交互逻辑处理，以下是功能处理/////////////////////////////////////////

    private void initAdapter() {
        // The adapter is keyed by the manager key. It gets the recommendation listener only when a
        // recommendation view exists.
        adapter = new CartRecycleAdapter(thisActivity, getManagerKey());
        if (recommendView != null) {
            adapter.setListener(recommendView.getAdapterListener());
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reports the settlement click on the light thread pool. It needs a global response, a head
     * controller and a non-null shop list, and is skipped otherwise. The current tab name and the
     * preferential summary are read on the calling thread and passed to the runnable.
     */
    public void bottomGotoSettlementMta() {
        if(CartGlobalState.getInstance().cartResponseInfo != null) {
            if(cartHeadViewController != null) {
                String currTabName = cartHeadViewController.getSelectedTabName();
                ArrayList<CartResponseShop> shopList = CartGlobalState.getInstance().cartResponseInfo.getCartResponseShops();
                CartPreferentialSummary preferentialSummary = CartGlobalState.getInstance().cartResponseInfo.preferentialSummary;
                if(shopList != null) {
                    Runnable postRun = new CombineOrderRunnable(this, shopList, currTabName, preferentialSummary);
                    ThreadManager.light().post(postRun);
                }
            }
        }
    }

    /**
     * Runs refreshAdapter right away on the UI thread. From any other thread it posts a runnable,
     * because adapter changes must happen on the UI thread.
     */
    public void refreshCartAdapter() {
        if (CartLog.isDebug) {
            CartLog.d(TAG," refreshCartAdapter --->  : ");
        }
        if(BaseApplication.getUiThread() == Thread.currentThread()) {
            refreshAdapter();
            return;
        }
        Runnable adapterRunnable = new RefreshAdapterRunnable(this);
        post(adapterRunnable);
    }

    /**
     * Always posted, even from the UI thread, so the item change lands after the current frame's
     * work.
     */
    public void notifyRecCouponChanged(int pos) {
        Runnable runnable = new RecCouponRunnable(this, pos);
        post(runnable);
    }

    /**
     * Same thread rule as refreshCartAdapter: run directly on the UI thread, otherwise post a
     * runnable holding the three collections.
     */
    public void notifyRefreshList(SparseArray<Integer> shopIndex, ArrayList<Object> allDatas, List<Integer> mGroup) {
        if(BaseApplication.getUiThread() == Thread.currentThread()) {
            refreshCartData(shopIndex, allDatas, mGroup);
            return;
        }
        Runnable listRunnable = new NotifyRefreshListRunnable(this, shopIndex, allDatas, mGroup);
        post(listRunnable);
    }

    /**
     * Assumes both the wrapper and the adapter exist. setData runs before setListSelect so that
     * the anchor position is looked up in the new items.
     */
    public void refreshCartData(SparseArray<Integer> shopIndex, ArrayList<Object> allDatas, List<Integer> mGroup) {
        refreshRecyclerView.onRefreshComplete();
        adapter.setData(shopIndex, allDatas, mGroup);

        setListSelect();
        refreshHeaderLayout();
    }

    /**
     * tabMenu点击处理 UI相关处理
     */
    public void tabMenuClickUI() {
        // On a tab switch, the footer is hidden, the best-promotion tips are hidden (a null
        // value), and the list is cleared.
        if (cartFootViewController != null) cartFootViewController.hideLayouts();
        handleBestPromotionTips(null);
        notifyRefreshEmptyPage();
    }

    /**
     * 处理空页面
     */
    private void notifyRefreshEmptyPage() {
        if (refreshRecyclerView == null) {
            return;
        }
        // Called before the adapter is emptied, so getDataSize inside changeTabMenuBg still sees
        // the old item count.
        changeTabMenuBg(2);
        refreshRecyclerView.onRefreshComplete();
        // Empty collections, not null, so the adapter always has valid data to bind.
        adapter.setData(new SparseArray<>(), new ArrayList<>(), new ArrayList<>());

        if (recommendView != null)
            recommendView.setShow(false);
    }

    /**
     * Refreshes the adapter's current data in place, without new collections, then re-applies
     * anchor scrolling and the header. Any exception is caught and reported so a bad row cannot
     * crash the refresh.
     */
    final void refreshAdapter() {
        try {
            if (CartLog.isDebug) {
                CartLog.d(TAG," refreshCartAdapter-->> adapter : " + adapter);
            }
            if (refreshRecyclerView == null || adapter == null) {
                return;
            }
            refreshRecyclerView.onRefreshComplete();
            adapter.refresh();

            setListSelect();
            refreshHeaderLayout();
        } catch (Exception e) {
            if (CartLog.isDebug) {
                e.printStackTrace();
            }
            ExceptionReporter.reportExceptionToBugly(e);
        }
    }

    /**
     * Always posted, so the header is rebuilt after the list changes queued in the same pass.
     */
    public void refreshHeaderLayout() {
        Runnable runnable = new HeaderRefreshRunnable(this);
        post(runnable);
    }

    /**
     * The isEmpty argument becomes the recommendation view's visibility in handleMiddleListPart,
     * so an empty cart shows recommendations. The footer is hidden, and theme colours are
     * re-applied as in the data path.
     */
    final void showCartEmptyView(boolean isEmpty, CartUniformResult uniformResult) {
        CartJumpUtils.sendExposureData(thisActivity, "Shopcart_Empty_auto", "", this, ""); // MTA统计
        //处理列表部分
        handleMiddleListPart(isEmpty, uniformResult.shopIndex, uniformResult.allDatas, uniformResult.mGroup);
        updateRecommendData();

        //处理结算部分
        handleBottomSettlementPart();
        if (mDefaultCartBg != null) {
            mDefaultCartBg.setColor(CartThemeUtils.getColor("#ffffff"));
        }

        if (scrollToTopView != null) {
            scrollToTopView.setImageResource(CartThemeUtils.getThemeRes(com.weltetia.common.R.drawable.button_m_01, com.weltetia.common.R.drawable.button_m_01_dark));
        }
    }

    // 顶部提示Toast
    final void showTopToast(final String tips) {
        View reminEditRefreshToastView;

        ShopCartViewModel viewModel = getShopCartViewModel();
        if (viewModel != null && viewModel.is900Ui) {
            reminEditRefreshToastView = ImageUtil.inflate(thisActivity.getApplicationContext(), CartThemeUtils.getThemeRes(R.layout.lib_cart_top_toast_900, R.layout.lib_cart_top_toast_900_dark),null);
        } else {
            reminEditRefreshToastView = ImageUtil.inflate(thisActivity.getApplicationContext(), CartThemeUtils.getThemeRes(R.layout.lib_cart_top_toast, R.layout.lib_cart_top_toast_900_dark),null);
        }

        TextView textView = reminEditRefreshToastView.findViewById(R.id.tvToast);
        textView.setText(tips);
        Toast remindRefreshCartToast = new Toast(thisActivity);
        remindRefreshCartToast.setGravity(55, 0, DensityUtils.dp(49));
        remindRefreshCartToast.setDuration(Toast.LENGTH_SHORT);
        remindRefreshCartToast.setView(reminEditRefreshToastView);
        remindRefreshCartToast.show();
    }

    @Override
    public void onStart () {
        //消除背景图片
        hideOverBackground();
        super.onStart();
        if(CartLog.isDebug) {
            CartLog.d(TAG," onStart --->  : ");
        }
        getViewModel().isLoadingData = false;
        isFragmentVisible = true;
        // The coupon dialog's countdown is stopped while the fragment is started. onStop starts it
        // again.
        if (cartCouponDlg != null && cartCouponDlg.isShowing()) {
            cartCouponDlg.stopCountdown();
        }

        // getInstance is called with the current login name before each static call on
        // NewMessagRedManager. The observer registered here is removed again in onStop.
        NewMessagRedManager.getInstance(LoginUserBase.getLoginUserName());
        // 注册观察者，用来通知进入购物车更新未读消息数
        NewMessagRedManager.registPersonalMessageObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CartLog.isDebug) {
            CartLog.d("shopping-cart", "onResume");
        }
        // Lets egg dialogs show again. onPause sets this static flag back to true.
        CartEggView.isPause = false;
        if (CartGlobalState.changedPosition != -1) {
            // Refreshes a row changed elsewhere, but leaves changedPosition set. scrollToTop is
            // what resets it.
            notifyItemChanged(CartGlobalState.changedPosition);
        }

        // The rest of onResume needs both the activity and the root view.
        if (isLayoutError()) {
            return;
        }

        if (CartLog.isDebug) {
            CartLog.d(TAG," onResume---> getDensity() : " + DensityUtils.getDensity());
        }

        Intent intent = thisActivity.getIntent();
        if (intent != null) {
            // An anchorPoint JSON extra takes precedence over the separate locationSkuId and
            // locationSkuPrice extras. For example, {"skuId":"100","anchorPointType":2} sets
            // anchorSkuId to "100", anchorStoreId to "" and anchorPointType to 2. Malformed JSON
            // is caught and reported, and the extras are still cleared below.
            String anchorPoint = intent.getStringExtra("anchorPoint");
            if (!TextUtils.isEmpty(anchorPoint)) {
                try {
                    JSONObject json = new JSONObject(anchorPoint);
                    CartGlobalState.getInstance().anchorSkuId = json.optString("skuId", "");
                    CartGlobalState.getInstance().anchorStoreId = json.optString("storeId", "");
                    CartGlobalState.getInstance().anchorPointType = json.optInt("anchorPointType", 0);
                    getViewModel().pushSkuPrice = json.optString("skuPrice", "");
                    getViewModel().anchorSkuCityId = json.optString("cityId", "");
                    getViewModel().anchorSkuCityName = json.optString("cityName", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionReporter.reportExceptionToBugly(e);
                }
            } else {
                String locationSkuId = intent.getStringExtra("locationSkuId");
                String locationSkuPrice = intent.getStringExtra("locationSkuPrice");
                if (!TextUtils.isEmpty(locationSkuId)) {
                    CartGlobalState.getInstance().anchorSkuId = locationSkuId;
                }
                if (!TextUtils.isEmpty(locationSkuPrice)) {
                    getViewModel().pushSkuPrice = locationSkuPrice;
                }
            }
            // 清空定位数据
            thisActivity.getIntent().putExtra("locationSkuId", "");
            thisActivity.getIntent().putExtra("locationSkuPrice", "");
            thisActivity.getIntent().putExtra("anchorPoint", "");
        }

        if (mHttpGroupWithNPS != null) {
            mHttpGroupWithNPS.onResume();
        }

        // plus入口已显示次数
        int showPlusEntryCount = SharedPreferencesUtil.getInt("showPlusEntryCount",0);
        // 配置中的plus入口显示次数
        int plusShowUpTimes = CartNumberUtils.parseInt(CartJumpUtils.getTextInfoWithDefaultValue("plusShowUpTimes", getString(R.string.lib_cart_plus_show_up_times)));
        if (!CartGlobalState.getInstance().plusEntryHidden) {
            if (showPlusEntryCount >= plusShowUpTimes) {
                CartCommonUtil.showPlusEntry = "4";
            }
        }

        if (CartLog.isDebug) {
            CartLog.d(TAG," onResume -->> isEditStatus : " + getViewModel().isEditStatus);
        }
        // Outside edit mode the footer returns to its normal layout. In edit mode it keeps its
        // current one.
        if (!getViewModel().isEditStatus) {
            if (cartFootViewController != null) cartFootViewController.resetToShowLayout();
        }

        //主动刷新购物车数据
        getViewModel().syncCartData(10);
        CartEggView.isRepeatAnimation = true;
        // One-shot flag: after coming back from a jump out of the coupon dialog, the back event is
        // posted once and the flag is cleared.
        if (getViewModel().isCouponDlgJumpToDaojia) {
            getViewModel().isCouponDlgJumpToDaojia = false;
            EventBus.getDefault().post(new CartEvent("cartCouponCombineOrderInDialogBack", "", getManagerKey()));
        }

        // A logged-in user's unread messages are requested again. A logged-out user's red-dot data
        // is cleared.
        if (LoginUserBase.hasLogin()) {
            NewMessagRedManager.getInstance(LoginUserBase.getLoginUserName());
            NewMessagRedManager.requestMessage(thisActivity.getHttpGroupaAsynPool());
        } else { // 若未登陆则清除小红点
            NewMessagRedManager.getInstance(LoginUserBase.getLoginUserName());
            NewMessagRedManager.clearMessageRedInfo();
        }

        // In edit mode the header must stay visible, so hiding is allowed only outside it.
        canHideHead(!getViewModel().isEditStatus); // 编辑状态不允许隐藏顶部栏
        // The popup click listener for id "203" is registered here and unregistered in onPause.
        // Active popups are shielded while resumed, and onPause calls activePopView to re-enable
        // them.
        JDMessagePopManager.getInstance().setMessagePopClickListener("203", new MessagePopListener(this));
        JDMessagePopManager.getInstance().shieldActivePopView();

        //监听返回按键
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new KeyListener(this));
    }

    @Override
    public void changeTextSize() {
        // Only the head controller reacts to a text-size change here.
        if (cartHeadViewController != null) {
            cartHeadViewController.refreshTextSize();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // No pause work is done when the activity or the root view is missing.
        if (isLayoutError()) {
            return;
        }

        CartEggView.isPause = true;
        if (mHttpGroupWithNPS != null) {
            mHttpGroupWithNPS.onPause();
        }

        // Pending exposures are dropped on pause, and stored exposure reports are flushed.
        CartGlobalState.getInstance().pendingExpoSet.clear();

        mtaExopOnPause();

        // The edit state is cached and then forced off. onActivityResult restores it from this
        // cache for request codes 20192 and 153.
        getViewModel().isEditStatusCache = getViewModel().isEditStatus;
        getViewModel().isEditStatus = false;
        canHideHead(true);

        //取消监听弹窗回调
        JDMessagePopManager.getInstance().unRegisterMessagePopListener("203");
        // Re-arms getSubCartSevenFreshNum for the next cycle.
        isRequest7fresh = true;

        //主动加入弹窗
        JDMessagePopManager.getInstance().activePopView();
    }

    /**
     * Sends one report per entry of the shared exposure map, key and value as stored, then clears
     * the map so no entry is reported twice. An empty map returns at once.
     */
    private void mtaExopOnPause() {
        HashMap<String, String> tempMap = CartGlobalState.getInstance().mtaExpoMap;
        if (tempMap.isEmpty()) {
            return;
        }

        Set<HashMap.Entry<String, String>> entrySet = tempMap.entrySet();
        Iterator<HashMap.Entry<String, String>> iter = entrySet.iterator();
        HashMap.Entry<String, String> entry;
        String key;
        String value;
        while (iter.hasNext()) {
            entry = iter.next();
            key = entry.getKey();
            value = entry.getValue();
            CartPromotionUtils.reportMta(getContext(), key, getContext(), value);
        }

        CartGlobalState.getInstance().mtaExpoMap.clear();
    }

    @Override
    public void onStop() {
        //恢复背景
        recoverOverBackground();

        super.onStop();
        if (cartCouponDlg != null && cartCouponDlg.isShowing()) {
            // The coupon dialog countdown runs only while the fragment is stopped. onStart stops
            // it again.
            cartCouponDlg.startCountdown();
        }

        if (cartFootViewController != null) cartFootViewController.resetAccountToast(); // 清除Toast
        // Both popup windows are closed before the layout guard below, so they close even when the
        // layout is missing.
        closePopupWindow(popupWindow);
        closePopupWindow(changePromotionPopupWindow);

        if (isLayoutError()) {
            return;
        }

        getViewModel().isLoadingData = false;
        isFragmentVisible = false;
        if (refreshRecyclerView != null) refreshRecyclerView.onRefreshComplete();

        if (CartLog.isDebug) {
            CartLog.d(TAG," onStop --->  : ");
        }

        NewMessagRedManager.getInstance(LoginUserBase.getLoginUserName());
        // Stops unread-message callbacks while the cart is not visible. The observer was
        // registered in onStart.
        NewMessagRedManager.deregisterPersonalMessageObserver(this);

        isSeeSimilarThreadPause = true;

        if (mCartDrugListGuideDialog != null && mCartDrugListGuideDialog.isShowing()) {
            mCartDrugListGuideDialog.dismiss();
        }
    }

    /**
     * Does nothing for a null window, a finishing activity or a fragment that is not added. A
     * dismiss that throws is reported rather than passed on.
     */
    final void closePopupWindow(PopupWindow window) {
        if (window == null || thisActivity.isFinishing() || !isAdded()) {
            return;
        }

        try {
            window.dismiss();
        } catch (Exception e) {
            if (CartLog.isDebug) {
                e.printStackTrace();
            }
            ExceptionReporter.reportExceptionToBugly(e);
        }
    }

    private boolean isLayoutError() {
        // rootView is inherited from the base fragment. Lifecycle methods that need views return
        // early when it or the activity is null.
        return thisActivity == null || rootView == null;
    }


    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CartLog.isDebug) {
            CartLog.d(TAG," onActivityResult ---> requestCode : " + requestCode);
        }
        if (requestCode == 20192) {
            getViewModel().isEditStatus = getViewModel().isEditStatusCache;
        } else if (requestCode == 153) {
            getViewModel().isEditStatus = getViewModel().isEditStatusCache;
            if(data == null) {
                CartGlobalState.getInstance().anchorStoreId = "";
                CartGlobalState.getInstance().anchorPointType = 0;
            }
        } else if (requestCode == 1216) {
            if (data != null && -1 == resultCode) {
                EventBus.getDefault().post(new CartEvent("cartGiftCardSave", data.getExtras()));
            }
        } else if (requestCode == 1234) {
            EventBus.getDefault().post(new CartEvent("cartCouponCombineOrderInDialogBack", "", getManagerKey()));
        }
    }

    private void toastShow(String text) {
        CartToast.show(text);
    }

    @Override
    protected CartNavigator createNavigator() {
        // The navigator shares the fragment's manager key.
        return new CartNavigator(getManagerKey());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (CartLog.isDebug) {
            CartLog.d(TAG," fragment onKeyDown -->>  keyCode : " + keyCode);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getViewModel().isEditStatus = false;
            canHideHead(true);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (CartLog.isDebug) {
            CartLog.d(TAG, " onDestroy --->  : ");
        }
        // The dark-mode listener is removed only when the fragment is not in the main frame. The
        // manager key registered in onCreate is always removed.
        if (!isMainFrame) {
            DeepDarkChangeManager.getInstance().removeDeepDarkChangeListener(onUIModeChangeListener);
        }
        LifecycleUtil.getInstance().removeFragment(getManagerKey());
    }

    /**
     * Syncs the non-list components with the edit state after a data update. The sticky layout
     * gets its bottom space, recommendations show only outside edit mode, and the float shop bar
     * is attached as the list's suspension view. Select-all, or its edit variant, is enabled
     * unless isNoCheck is 1.
     */
    private void updateComponentState(CartResponseInfoEntity cartResponseInfo) {
        if (cartFootViewController != null) {
            cartFootViewController.updateLayoutVisibility(getViewModel().isEditStatus);
        }
        setStickyNavLayoutBottomHeight(true);

        // 处理推荐列表状态
        if (recommendView != null) {
            if (getViewModel().isEditStatus) {
                recommendView.setShow(false);
            } else {
                recommendView.setShow(true);
            }
        }
        if (floatShopLayoutNew != null) {
            recyclerView.setSuspensionView(floatShopLayoutNew);
            floatShopLayoutNew.setBackgroundColor(CartThemeUtils.getColor("#ffffff"));
        }

        if (cartFootViewController != null) {
            cartFootViewController.updateLayoutVisibility(getViewModel().isEditStatus);
            if (getViewModel().isEditStatus) {
                cartFootViewController.setSelectAllEditEnabled(cartResponseInfo.isNoCheck != 1);
            } else {
                cartFootViewController.setSelectAllEnabled(cartResponseInfo.isNoCheck != 1);
            }
        }
    }


    private void showEmptyView4NoRec() {
        // Posted so the empty page replaces the list after work already queued on the UI thread.
        Runnable runnable = new EmptyPageRunnable(this);
        post(runnable);
    }

    /**
     * RecyclerView throws if notified while computing a layout, so in that case the notify is
     * deferred with post. Otherwise it runs right away.
     */
    public void safeNotifyDataSetChanged() {
        if(recyclerView != null) {
            if (recyclerView.isComputingLayout()) {
                post(new SafeNotifyRunnable(this));
            } else {
                onDataSetChanged();
            }
        }
    }

    final void onDataSetChanged() {
        if (recyclerView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Reloads recommendations only when the ViewModel asks for it, the SKU checksum changed, the
     * view is showing, and no add from recommendations is pending.
     */
    private void updateRecommendData() {
        if (getViewModel().isRefreshRecommend()  && !getViewModel().isEqualsSkusMD5) {
            if (recommendView != null && recommendView.isShowing() && !getViewModel().isAddToCart) {
                recommendView.refresh();
            }
        }
    }

    /**
     * One-shot: the find flag is cleared before scrolling, so each requested anchor is applied
     * once. The offset keeps the shop header above the item visible. For example, if getDimen
     * returns 30, the base is dp(30), and a SKU whose shop needs a notice adds dp(25), so the row
     * lands dp(55) below the top. Items that are neither SKU nor pack values drop the base offset
     * to 0.
     */
    public void setListSelect() {
        if (CartLog.isDebug) {
            CartLog.d(TAG," setListSelect ---> pos : " + getViewModel().pos);
        }
        if (getViewModel().isFind()) {
            getViewModel().setFind(false);
            try {
                if (recyclerView == null || layoutManager == null) {
                    return;
                }
                int pos = getViewModel().pos;
                int order = 0;
                if (getViewModel().is900Ui) {
                    order = DensityUtils.dp(CartDimenUtils.getDimen("shopRootLayout900", 30));
                } else {
                    order = DensityUtils.dp(CartDimenUtils.getDimen("shopRootLayout", 36));
                }
                int noticeHeight = 0;

                if (adapter != null) {
                    Object item = adapter.getItem(pos);
                    CartResponseShop shop = null;
                    if (item instanceof CartSkuValue) {
                        shop = ((CartSkuValue) item).filterShop;
                    } else if (item instanceof CartPackValue) {
                        shop = ((CartPackValue) item).filterShop;
                    } else {
                        order = 0;
                    }
                    if (CartJumpUtils.needsShopNotice(shop)) {
                        noticeHeight = DensityUtils.dp(25);
                        order += noticeHeight;
                    }
                }

                recyclerViewScrollToPositionWithOffset(pos, order);
            } catch (Exception e) {
                if (CartLog.isError) {
                    e.printStackTrace();
                }
                ExceptionReporter.reportExceptionToBugly(e);
            }
        }
    }

    public ViewGroup getLoadingLayout() {
        // Returns null if the root view is not a ViewGroup.
        return mainView instanceof ViewGroup ? (ViewGroup) mainView : null;
    }

    public void goToSettlement(boolean isMulti, boolean isPop,int isNextStep) {
        // The arguments reach goAccount in a different order: isMulti, then isNextStep, then
        // isPop.
        if (cartFootViewController != null) cartFootViewController.goAccount(isMulti, isNextStep, isPop);
    }

    //跨境购免税税证获取
    public void goToGlobalAuth(String url, boolean isPop,int otcBundle){
        // The static specialId is set before leaving the page. The two static footer setters run
        // only when a footer controller exists.
        CartUniformState.specialId = 10;
        if (cartFootViewController != null) {
            CartFootViewController.setUnJieSuan(isPop);
            CartFootViewController.setOtcBundle(otcBundle);
        }
        CartJumpUtils.jumpToWebWithCart(thisActivity,url,CartGlobalState.getInstance().cartResponseInfo);
    }

    public void goToOtcAccount(String url){
        // Same pattern as goToGlobalAuth, with specialId 12, jumping to the given URL.
        CartUniformState.specialId = 12;
        CartJumpUtils.jumpToMUrl(thisActivity, url);
    }


    private void addCartTip() {
        Runnable runnable = new AddCartTipRunnable(this);
        post(runnable);
    }

    public void shortToast(String msg) {
        CartToast.showShort(thisActivity, msg);
    }

    // 领券领券选择套装弹窗

    private CouponCombineOrderDialog cartCouponDlg;
    /**
     * Builds a new dialog on each call and replaces the field that onStart, onStop and
     * configuration changes use. It does nothing without a live activity or a global response.
     * show() is skipped when the fragment is not added, though the listener is still set.
     */
    public void showCouponCombineOrderDialog(CartResponseShop cartResponseShop) {
        if(thisActivity == null || thisActivity.isFinishing()) {
            return;
        }

        CartResponseInfoEntity shopInfo = CartGlobalState.getInstance().cartResponseInfo;
        if(shopInfo == null) {
            return;
        }
        cartCouponDlg = new CouponCombineOrderDialog(thisActivity, cartResponseShop, getManagerKey());

        if(thisActivity != null && isAdded()) {
            cartCouponDlg.show();
        }
        cartCouponDlg.setListener(new CartCouponCallbackImpl(this));

    }


    /**
     * 购物车请求结束按钮逻辑处理
     *
     * @param responseEntity
     */
    final void handleRequestException(CartResponseEntity responseEntity, CartUniformResult uniformResult) {
        if (CartLog.isDebug) {
            CartLog.d(TAG," handleRequestException --->  : ");
        }
        if (16 == responseEntity.getResultCode()) {
            CartJumpUtils.sendExposureData(thisActivity, "Shopcart_Abnormal_Expo", "", this, "");
        }

        //处理结算部分
        handleBottomSettlementPart();

        scrollToTopView.setVisibility(View.INVISIBLE);
        if (recommendView != null) {
            recommendView.setShow(false);
        }
        //处理中间列表部分
        handleMiddleListPart(false, uniformResult.shopIndex, uniformResult.allDatas, uniformResult.mGroup);

        TabMenuValue value = new TabMenuValue();
        getViewModel().getTabMenuLiveData().postValue(value);

        if (mDefaultCartBg != null) {
            mDefaultCartBg.setColor(CartThemeUtils.getColor("#ffffff"));
        }
        if (scrollToTopView != null) {
            scrollToTopView.setImageResource(CartThemeUtils.getThemeRes(com.weltetia.common.R.drawable.button_m_01, com.weltetia.common.R.drawable.button_m_01_dark));
        }
    }

    /**
     * 购物车错误界面处理
     *
     * @param cartUniformResult
     */
    final void showCartErrorView(String erroprTips, CartUniformResult cartUniformResult) {
        // 处理结算部分
        handleBottomSettlementPart();

        scrollToTopView.setVisibility(View.INVISIBLE);
        if (recommendView != null) {
            recommendView.setShow(false);
        }
        //处理中间列表部分
        handleMiddleListPart(false, cartUniformResult.shopIndex, cartUniformResult.allDatas, cartUniformResult.mGroup);

        TabMenuValue value = new TabMenuValue();
        getViewModel().getTabMenuLiveData().postValue(value);

        if (!TextUtils.isEmpty(erroprTips)) {
            toastShow(erroprTips);
        }

        if (mDefaultCartBg != null) {
            mDefaultCartBg.setColor(CartThemeUtils.getColor("#ffffff"));
        }
        if (scrollToTopView != null) {
            scrollToTopView.setImageResource(CartThemeUtils.getThemeRes(com.weltetia.common.R.drawable.button_m_01, com.weltetia.common.R.drawable.button_m_01_dark));
        }
    }

    public void onQueueCancle () {
        // Posted so the queue-cancel handling runs on the UI thread.
        Runnable runnable = new QueueCancelRunnable(this);
        post(runnable);
    }

    /**
     * Pins the header, hides the footer promotion and jumps to the top. A pending add-to-cart flag
     * is dropped. The refresh spinner is started only when the list is visible and the wrapper is
     * not scrolled (scrollY 0). It marks the refresh with pullToRefreshType 1.
     */
    public void pullToRefresh() {
        showHead();
        if (cartFootViewController != null) cartFootViewController.hideAccountPromotion();
        scrollToTop();
        if (getViewModel().isAddToCart) {
            getViewModel().isAddToCart = false;
        }
        CartEggView.isRepeatAnimation = true;
        if (refreshRecyclerView != null && recyclerView != null && recyclerView.getVisibility() == View.VISIBLE && refreshRecyclerView.getScrollY() == 0) {
            getViewModel().pullToRefreshType = 1;
            refreshRecyclerView.setRefreshing();
        }
    }

    public void notifyItemChanged(int changedPosition) {
        if (CartLog.isDebug) {
            CartLog.d(TAG," notifyItemRemoved --->  : ");
        }
        // Unlike safeNotifyDataSetChanged, a change that arrives during layout computation is
        // skipped, not deferred.
        if (!recyclerView.isComputingLayout()) {
            if (adapter != null) {
                adapter.notifyItemChanged(changedPosition);
            }
        }
    }


    /**
     * 设置编辑状态
     */
    private void onShoppingEditStatus(boolean isEditStatus) {
        // Edit mode and header hiding always change together: hiding is allowed only outside edit
        // mode.
        getViewModel().isEditStatus = isEditStatus;
        canHideHead(!getViewModel().isEditStatus);
    }

    /**
     * A logged-in user's J-bean balance is queried right away. Otherwise fresh copies of the
     * summaries and the promotion are stored in attendJBeanMap under "suit", "sku" and
     * "promotion", and the user is sent to login. The pack copy is skipped when packSummary is
     * null, but skuSummary must be non-null.
     */
    public void onAttendJBeanPromotion(CartPackSummary packSummary, CartSkuSummary skuSummary, CartPromotion promotion) {
        if (LoginUserBase.hasLogin()) {
            getViewModel().queryJBeansBalance(packSummary, skuSummary, promotion);
        } else {
            // 先储存，引导到登录
            if (packSummary != null) {
                getViewModel().attendJBeanMap.put("suit", new CartPackSummary(packSummary.getPackId(), packSummary.getNum(), packSummary.getsType()));
            }
            getViewModel().attendJBeanMap.put("sku", new CartSkuSummary(skuSummary.getSkuId(), skuSummary.getNum()));
            getViewModel().attendJBeanMap.put("promotion", promotion);
            CartJumpUtils.forwardLogin(thisActivity);
        }
    }

    public Object getListItem(int position) {
        // Returns null when no adapter exists yet.
        if (adapter != null) {
            return adapter.getItem(position);
        }
        return null;
    }

    public CartBaseAdapter getAdapter() {
        return adapter;
    }


    private boolean isRecyclerViewCanNotify(RecyclerView recyclerView) {
        // True only for a non-null list that is idle or not computing a layout.
        return recyclerView != null && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE ||
                !recyclerView.isComputingLayout());
    }

    /**
     * Type 0 opens the combine-order page and needs the host activity to implement IMyActivity.
     * Any other type opens the pop combine-order page. A null shop returns at once.
     */
    public void jumpToCombine(int type, CartResponseShop itemData) {
        if(itemData == null) {
            return;
        }
        if(type == 0) {
            CartJumpUtils.jumpToCombineOrder((IMyActivity) thisActivity, itemData);
        } else {
            CartJumpUtils.jumpToPopCombineOrder(thisActivity, itemData);
        }
    }

    public void showEditProductDialog(int minNum, int maxNum, int noInputNum, int noInputLineNum, boolean isFromC2m,int maxSubCount, CartCallbacks.NumChangeCallback numChangeCallback) {
        EditProductDialog dlg = new EditProductDialog(thisActivity, minNum, maxNum, noInputNum, noInputLineNum, isFromC2m, numChangeCallback);

        // maxNum is overwritten with maxSubCount after construction. The dialog is shown only for
        // a live, added fragment, and errors during show are swallowed.
        dlg.maxNum = maxSubCount;
        try {
            if(thisActivity == null || thisActivity.isFinishing() || !isAdded()) {
                return;
            }
            dlg.show();
        } catch (Exception e) {
            if (CartLog.isError) {
                e.printStackTrace();
            }
        }
    }

    public void jumpToProductDetail(CartResponseSku itemData, boolean isSuitMain, boolean isSop, int absolutePos) {
        if (itemData == null) {
            return;
        }

        if (CartLog.isDebug) {
            CartLog.d(TAG," forwardToProductDetail ---> getName  : " + itemData.getName());
        }
        // Rows do not open product detail in edit mode.
        if (getViewModel().isEditStatus) {
            return;
        }

        SourceEntity source;
        // The source tag tells pack main items apart from plain products. Edit mode is switched
        // off before the jump.
        if (isSuitMain) {
            source = new SourceEntity("shoppingCart_pack", null);
        } else {
            source = new SourceEntity("shoppingCart_product", null);
        }
        onShoppingEditStatus(false);
        CartJumpUtils.jumpToProductDetailWithRouter(new CartJumpToPdParam()
                .setActivity(thisActivity)
                .setId(itemData.getSkuId())
                .setStoreId(itemData.storeId)
                .setName(itemData.getName())
                .setImageUrl(itemData.getImgUrl())
                .setSourceEntity(source)
                .setFromCar(true)
                .setSop(isSop)
        );

        String skuId = itemData.getSkuId();
        // 商品ＩＤ点击上报
        CartJumpUtils.sendClickData(thisActivity,
                "Shopcart_Productid",
                skuId + "_" + absolutePos,
                this,
                ""); // MTA统计
    }

    public void jumpToSimilarRecommendation(CartResponseSku itemData) {
        // Drops the first character of the displayed price. For example, a one-character prefix
        // followed by 59.90 becomes "59.90". An empty price text becomes "".
        String skuPrice = TextUtils.isEmpty(itemData.getPriceShow()) ? "" : itemData.getPriceShow().substring(1);
        CartJumpUtils.jumpToSimilar(new CartJumpToSimilarParam()
                .setContext(thisActivity)
                .setSkuId(itemData.getSkuId())
                .setSkuPrice(skuPrice)
                .setSkuName(itemData.getName())
                .setSkuImgUrl(itemData.getImgUrl())
                .setSkuStatus(-1)
                .setForm("4"));
    }

    /**
     * A shown value creates the tips controller on first use, updates it, moves the back-to-top
     * button and checks exposure for the price. A null or hidden value clears the controller only
     * when it is currently shown, then moves the button back down.
     */
    final void handleBestPromotionTips(CartBestPromotionValue value) {
        if (value != null && value.isShow) {
            if (mPromotionTipsController == null) {
                mPromotionTipsController = new PromotionTipsController(this, mainView);
            }

            mPromotionTipsController.update(value);
            setScrollToTopViewLocation();

            getViewModel().checkBestPromotionExpoMta(value.price, false);
        } else {
            if (mPromotionTipsController != null && mPromotionTipsController.isShown()) {
                mPromotionTipsController.update(null);
                setScrollToTopViewLocation();
            }
        }
    }

    /**
     * 更新老的方案切换提示UI（也就是列表页面直接使用的方案切换）
     *
     * @param isVisible                   显示或者隐藏
     * @param state
     * @param animated
     * @param tips                        提示的数据
     * @param seeActualPricePromotionJson 查看真实计价方案的接口数据
     * @param currentPromotionJson        当前方案的接口数据
     * @param isPostUnauditedOrder
     * @param isPostProductNotEnough
     */
    final void updateCartExpandableLayout(boolean isVisible, int state, boolean animated, String tips, JDJSONObject seeActualPricePromotionJson, JDJSONObject currentPromotionJson, boolean isPostUnauditedOrder, boolean isPostProductNotEnough) {
        if (isVisible) {
            if (cartExpandableLayout == null) {
                cartExpandableLayout = (CartExpandableLayout) cartExpandableLayoutViewStub.inflate();
                cartExpandableLayout.doReady();
            }
            // updateView
            cartExpandableLayout.updateText(tips, isPostUnauditedOrder, isPostProductNotEnough);

            if (state == 1) {
                cartExpandableLayout.expand(true, animated);
            } else if (state == 2) {
                cartExpandableLayout.expand(false, animated);
            } else {
                cartExpandableLayout.doNone();
            }

            getViewModel().checkBestPromotionExpoMta(tips, !cartExpandableLayout.isExpand());

            CartExpandableLayout.ChangeClickListener clickListener = getChangeClickListener(tips, seeActualPricePromotionJson, currentPromotionJson, isPostUnauditedOrder, isPostProductNotEnough);
            cartExpandableLayout.setChangeClickListener(clickListener);
        } else {
            if (cartExpandableLayout != null) {
                if (cartExpandableLayout.getVisibility() == View.VISIBLE) {
                    cartExpandableLayout.doDissmissFadeout();
                } else {
                    cartExpandableLayout.doDissmiss();
                }
            }
        }
    }

    private CartExpandableLayout.ChangeClickListener getChangeClickListener(final String tips, final JDJSONObject seeActualPricePromotionJson, final JDJSONObject currentPromotionJson, final boolean isPostUnauditedOrder, final boolean isPostProductNotEnough) {
        // Binds the promotion data of this update into the listener, so a later click uses the
        // data of the latest update.
        return new ChangeClickListener(this, isPostProductNotEnough, seeActualPricePromotionJson, currentPromotionJson, tips, isPostUnauditedOrder);
    }

    /**
     * 处理中间列表部分
     *
     * @param isRefreshRecommend 是否刷新推荐列表
     * @param shopIndex
     * @param allDatas
     * @param mGroup
     */
    private void handleMiddleListPart(boolean isRefreshRecommend, SparseArray<Integer> shopIndex, ArrayList<Object> allDatas, List<Integer> mGroup) {
        // The first argument sets recommendation visibility. It is true only on the empty-cart
        // path.
        notifyRefreshList(shopIndex, allDatas, mGroup);

        if (recommendView != null) {
            recommendView.setShow(isRefreshRecommend);
        }
    }

    /**
     * 处理结算部分
     */
    private void handleBottomSettlementPart() {
        // Hides the footer and removes the sticky layout's bottom space, because no footer is
        // shown.
        if (cartFootViewController != null) cartFootViewController.hideLayouts();
        setStickyNavLayoutBottomHeight(false);
    }

    /**
     * Reserves 88dp of bottom space while the promotion tips bar is shown and 50dp otherwise. When
     * no bottom is wanted, the space is 0.
     */
    private void setStickyNavLayoutBottomHeight(boolean isShow) {
        if (stickyNavLayout == null) {
            return;
        }

        if (!isShow) {
            stickyNavLayout.setHasBottom(false, 0);
        } else {
            if (mPromotionTipsController != null && mPromotionTipsController.isShown()) {
                stickyNavLayout.setHasBottom(true, DensityUtils.dp(88));
            } else {
                stickyNavLayout.setHasBottom(true, DensityUtils.dp(50));
            }
        }
    }

    /**
     * Code 0 marks isAddToCart, posts the add tip and passes the response to cartFull as handled
     * success. isAddToCart later makes clickScrollToTop and clickEditIn show a hint and stops
     * updateRecommendData from refreshing. Code 1 goes to cartFull as a full cart. Codes 2, 5, 6
     * and 8 to 12 show a centre error toast. Code 15 and all others show the server message or the
     * generic add error.
     */
    public void showRecommendAddCartResult(CartResponse cartResponse) {
        if (cartResponse == null) {
            return;
        }
        int resultCode = cartResponse.getResultCode();
        String resultMsg = cartResponse.getResultMsg();
        switch (resultCode) {
            case 0:
                getViewModel().isAddToCart = true;
                addCartTip();

                CartAddFullEntity addFullEntity = new CartAddFullEntity();
                addFullEntity.activity = thisActivity;
                addFullEntity.cartResponse = cartResponse;
                addFullEntity.source = "tuijianwei";
                addFullEntity.isHandleSuccess = true;
                CartCommonUtil.cartFull(addFullEntity);
                break;
            case 1:
                CartAddFullEntity cartAddFullEntity = new CartAddFullEntity();
                cartAddFullEntity.activity = thisActivity;
                cartAddFullEntity.cartResponse = cartResponse;
                cartAddFullEntity.source = "tuijianwei";
                cartAddFullEntity.isHandleFull = true;
                CartCommonUtil.cartFull(cartAddFullEntity);
                break;
            case 2:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                if (TextUtils.isEmpty(resultMsg)) {
                    // With no server message, type 3 of showCenterToast shows the generic
                    // add-to-cart error.
                    showCenterToast(3);
                } else {
                    showCenterToast((byte) 1, resultMsg);
                }
                break;
            case 15:
                if (!TextUtils.isEmpty(resultMsg)) {
                    CartToast.show(resultMsg);
                } else {
                    showNormalToast(thisActivity.getString(R.string.lib_cart_add_cart_error_3));
                }
                break;
            default:
                if (!TextUtils.isEmpty(resultMsg)) {
                    showCenterToast((byte) 1, resultMsg);
                } else {
                    showNormalToast(thisActivity.getString(R.string.lib_cart_add_cart_error_3));
                }
                break;
        }
    }

    /**
     * Handles types 3, 12 and 13. Type 12 uses the success style (state 2), and the other two the
     * error style (state 1). Other values show nothing.
     */
    public void showCenterToast(int msgType) {
        switch (msgType) {
            case 3:
                showCenterToast((byte) 1, thisActivity.getString(R.string.lib_cart_add_cart_error_3));
                break;
            case 12:
                String coupon = CartJumpUtils.getTextInfoWithDefaultValue("emptyCouponText5", thisActivity.getString(R.string.lib_cart_empty_coupon_sucess_receive));
                showCenterToast((byte) 2, coupon);
                break;
            case 13:
                showCenterToast((byte) 1, thisActivity.getString(R.string.lib_cart_coupon_receive_net_fail));
                break;
            default:
                break;
        }
    }

    /**
     * Maps message types 11, 5, 21, 7, 6 and 14 to configurable text, with string resources as
     * fallback. Unknown types show nothing.
     */
    public void showNormalToast(int msgType) {
        switch (msgType) {
            case 11:
                String couponFail = CartJumpUtils.getTextInfoWithDefaultValue("emptyCouponText4", thisActivity.getString(R.string.lib_cart_empty_coupon_fail_receive));
                showNormalToast(couponFail);
                break;
            case 5:
                String jbeanInsufficient = CartJumpUtils.getTextInfoWithDefaultValue("jBeanUnEnough",thisActivity.getString(R.string.lib_cart_jbean_insufficient));
                showNormalToast(jbeanInsufficient);
                break;
            case 21:
                showNormalToast(CartJumpUtils.getTextInfoWithDefaultValue("c2mGetCustomUrlFail", thisActivity.getString(R.string.lib_cart_c2mGetCustomUrlFail)));
                break;
            case 7:
                showNormalToast(CartJumpUtils.getTextInfoWithDefaultValue("noPriceReduction", thisActivity.getString(R.string.lib_cart_push_to_locate_fail)));
                break;
            case 6:
                String promotionChangeTips5;
                // 移入失败
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTestValue("17"), "A")) {
                    promotionChangeTips5 =  thisActivity.getString(R.string.lib_cart_all_follow_fail);
                } else {
                    promotionChangeTips5 = CartJumpUtils.getTextInfoWithDefaultValue("moveFailure", thisActivity.getString(R.string.lib_cart_all_follow_fail));
                }
                showNormalToast(promotionChangeTips5);
                break;
            case 14:
                String promotionChangeTips4;
                promotionChangeTips4 = CartJumpUtils.getTextInfoWithDefaultValue("promotionChangeText", thisActivity.getString(R.string.lib_cart_change_best_promotion_success));
                showNormalToast(promotionChangeTips4);
                break;
            default:
                break;
        }
    }

    /**
     * Type 0 means the promotion switch succeeded and any other value means it failed. With no
     * coupon receive result, a plain success or failure toast is shown. Otherwise the receive
     * result code picks the text. Codes 2 and 3 give the same message in both branches.
     */
    public void showCouponAndPromotionToast(int type) {
        String promotionChangeTips;
        CartReceiveCoupon receiveCoupon = CartGlobalState.getInstance().receiveCoupon;
        if (receiveCoupon == null) {
            if (type == 0) {
                promotionChangeTips = CartJumpUtils.getTextInfoWithDefaultValue("promotionChangeText", thisActivity.getString(R.string.lib_cart_change_best_promotion_success));
                CartToast.showSuccess(promotionChangeTips);
            } else {
                promotionChangeTips = CartJumpUtils.getTextInfoWithDefaultValue("promotionChangeErr", thisActivity.getString(R.string.lib_cart_change_best_promotion_fail));
                CartToast.showWithDuration(thisActivity, promotionChangeTips, 0);
            }
            return;
        }

        String emptyCouponPromotionChang1;
        String emptyCouponPromotionChang2;
        String emptyCouponPromotionChang3;
        String emptyCouponPromotionChang4;

        if (type == 0) {
            if (CartGlobalState.getInstance().receiveCoupon.resultCode == 1) {
                // 全部优惠券领取成功以及促销方案切换成功
                emptyCouponPromotionChang1 = CartJumpUtils.getTextInfoWithDefaultValue("promotionSucWithCouponSuc", thisActivity.getString(R.string.lib_cart_receive_coupons_success_promotion_success));
                CartToast.showSuccess(emptyCouponPromotionChang1);
            } else if (CartGlobalState.getInstance().receiveCoupon.resultCode == 2) {
                // 部分优惠券领取成功且促销切换成功
                emptyCouponPromotionChang2 = CartJumpUtils.getTextInfoWithDefaultValue("promotionSucWithCouponErr", thisActivity.getString(R.string.lib_cart_receive_coupons_fail_promotion_success));
                // The first "%@" becomes the number of coupons not received. For example, totalNum
                // 5 and successNum 3 give "2".
                emptyCouponPromotionChang4 = emptyCouponPromotionChang2.replaceFirst("%@", "" + (receiveCoupon.totalNum - receiveCoupon.successNum));
                CartToast.showSuccess(emptyCouponPromotionChang4);
            } else if (CartGlobalState.getInstance().receiveCoupon.resultCode == 3) {
                // 部分优惠券领取成功且促销切换成功
                emptyCouponPromotionChang2 = CartJumpUtils.getTextInfoWithDefaultValue("promotionSucWithCouponErr", thisActivity.getString(R.string.lib_cart_receive_coupons_fail_promotion_success));
                emptyCouponPromotionChang4 = emptyCouponPromotionChang2.replaceFirst("%@", "" + (receiveCoupon.totalNum - receiveCoupon.successNum));
                CartToast.showSuccess(emptyCouponPromotionChang4);
            } else {
                // 领取优惠券发生异常且促销切换成功
                emptyCouponPromotionChang3 = CartJumpUtils.getTextInfoWithDefaultValue("promotionSucWithCouponException", thisActivity.getString(R.string.lib_cart_receive_coupons_exception_promotion_success));
                CartToast.showWithDuration(thisActivity, emptyCouponPromotionChang3, 0);
            }
        } else {
            if (CartGlobalState.getInstance().receiveCoupon.resultCode == 1) {
                // 全部优惠券领取成功，但促销切换失败
                emptyCouponPromotionChang4 = CartJumpUtils.getTextInfoWithDefaultValue("promotionErrWithCouponSuc", thisActivity.getString(R.string.lib_cart_receive_coupons_success_promotion_fail));
                CartToast.showWithDuration(thisActivity, emptyCouponPromotionChang4, 0);
            } else if (CartGlobalState.getInstance().receiveCoupon.resultCode == 2) {
                // 部分优惠券领取成功，但促销切换失败
                promotionChangeTips = CartJumpUtils.getTextInfoWithDefaultValue("promotionChangeErr", thisActivity.getString(R.string.lib_cart_change_best_promotion_fail));
                CartToast.showWithDuration(thisActivity, promotionChangeTips, 0);
            } else if (CartGlobalState.getInstance().receiveCoupon.resultCode == 3) {
                // 部分优惠券领取成功，但促销切换失败
                promotionChangeTips = CartJumpUtils.getTextInfoWithDefaultValue("promotionChangeErr", thisActivity.getString(R.string.lib_cart_change_best_promotion_fail));
                CartToast.showWithDuration(thisActivity, promotionChangeTips, 0);
            } else {
                // 领取异常，同时促销切换失败
                emptyCouponPromotionChang3 = CartJumpUtils.getTextInfoWithDefaultValue("promotionErrWithCouponException", thisActivity.getString(R.string.lib_cart_receive_coupons_exception_promotion_fail));
                CartToast.showWithDuration(thisActivity, emptyCouponPromotionChang3, 0);
            }
        }
    }

    /**
     * Maps collect result types 1 to 9 to configurable texts, with a different key set chosen by
     * A/B key "17". Unknown types leave tips empty, and showNormalToast then shows nothing.
     */
    public void showCollectResult(int type) {
        String tips = "";
        switch (type) {
            case 1:
                // 移入失败
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTestValue("17"), "A")) {
                    tips = thisActivity.getString(R.string.lib_cart_all_follow_fail);
                } else {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("moveFailure", thisActivity.getString(R.string.lib_cart_all_follow_fail));
                }
                break;
            case 2:
                // 全部加入成功
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTestValue("17"), "A")) {
                    tips = thisActivity.getString(R.string.lib_cart_all_follow_success);
                } else {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("moveSuccess", thisActivity.getString(R.string.lib_cart_all_follow_success));
                }
                break;
            case 3:
                // 收藏已达上限,导致移入失败
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTestValue("17"), "A")) {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("attentionLimit", thisActivity.getString(R.string.lib_cart_favorite_full));
                } else {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("collectionLimitCauseFailure", thisActivity.getString(R.string.lib_cart_favorite_full));
                }
                break;
            case 4:
                // 部分加入成功
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTestValue("17"), "A")) {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("partSkuUnMove", thisActivity.getString(R.string.lib_cart_part_follow_fail));
                } else {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("partSkuKeepOnCart", thisActivity.getString(R.string.lib_cart_part_follow_fail));
                }
                break;
            case 5:
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTestValue("17"), "A")) {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("moveExceptSuit", thisActivity.getString(R.string.lib_cart_all_follow_success_with_suit));
                } else {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("moveExceptSuitToCollection", thisActivity.getString(R.string.lib_cart_all_follow_success_with_suit));
                }
                break;
            case 6:
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTestValue("17"), "A")) {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("unusableSkuPartMove", thisActivity.getString(R.string.lib_cart_all_follow_success_with_soldoff));
                } else {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("unusableSkuPartMoveToCollection", thisActivity.getString(R.string.lib_cart_all_follow_success_with_soldoff));
                }
                break;
            case 7:
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTestValue("17"), "A")) {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("unusableSkuSuitOtherMove", thisActivity.getString(R.string.lib_cart_all_follow_success_with_suit_soldoff));
                } else {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("unusableSkuSuitExceptOtherMove", thisActivity.getString(R.string.lib_cart_all_follow_success_with_suit_soldoff));
                }
                break;
            case 8:
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTestValue("17"), "A")) {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("unusableDJSuitOtherMove", thisActivity.getString(R.string.lib_cart_unusableDJSuitOtherMove));
                } else {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("unusableDJSuitOtherExceptMove", thisActivity.getString(R.string.lib_cart_unusableDJSuitOtherMove));
                }
                break;
            case 9:
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTestValue("17"), "A")) {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("unusableDJNoOtherMove", thisActivity.getString(R.string.lib_cart_unusableDJNoOtherMove));
                } else {
                    tips = CartJumpUtils.getTextInfoWithDefaultValue("unusableDJNoOtherExceptMove", thisActivity.getString(R.string.lib_cart_unusableDJNoOtherMove));
                }
                break;
            default:
                break;
        }
        showNormalToast(tips);
    }

    public void jumpToLogin() {
        // Login starts with a callback bound to this fragment and the tag "cartCollect".
        DeepLinkLoginHelper.startLoginActivity(thisActivity, null, new LoginCallback(this), "cartCollect");
    }

    /**
     * For types 10, 9 and 8, configured text is preferred, with its first "%@" replaced by the
     * limit. For example, limit 5 turns "…%@…" into "…5…". Without configured text, a string
     * resource formatted with the limit is shown. Type 17 always shows the pack message formatted
     * with 1.
     */
    public void showEditProductCountToast(int msgType, int productLimit) {
        switch (msgType) {
            case 17:
                CartToast.show(thisActivity.getString(R.string.lib_cart_pack_num_more_than, 1));
                break;
            case 10:
                // 小于最低起购
                String suitCountError = CartJumpUtils.getTextInfo("minBuyNum");
                if (TextUtils.isEmpty(suitCountError)) {
                    suitCountError = thisActivity.getString(R.string.lib_cart_product_num_more_than, productLimit);
                    CartToast.show(suitCountError);
                } else {
                    suitCountError = suitCountError.replaceFirst("%@", String.valueOf(productLimit));
                    CartToast.show(suitCountError);
                }
                break;
            case 9:
                // 小于库存
                String productCountError = CartJumpUtils.getTextInfo("remainNumber");
                if (TextUtils.isEmpty(productCountError)) {
                    productCountError = thisActivity.getString(R.string.lib_cart_product_num_less_than, productLimit);
                    CartToast.show(productCountError);
                } else {
                    productCountError = productCountError.replaceFirst("%@", String.valueOf(productLimit));
                    CartToast.show(productCountError);
                }
                break;
            case 8:
                // 套装剩余数量提示
                String partStockNotEnoughForPack = CartJumpUtils.getTextInfo("remainSuit");
                if (TextUtils.isEmpty(partStockNotEnoughForPack)) {
                    partStockNotEnoughForPack = thisActivity.getString(R.string.lib_cart_pack_num_less_than, productLimit);
                    CartToast.show(partStockNotEnoughForPack);
                } else {
                    partStockNotEnoughForPack = partStockNotEnoughForPack.replaceFirst("%@", String.valueOf(productLimit));
                    CartToast.show(partStockNotEnoughForPack);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Type 17 shows a centre success toast and type 18 a normal error toast. Other values show
     * nothing.
     */
    public void showReceiveVipCouponToast(int msgType) {

        switch (msgType) {
            case 17:
                String successTips = thisActivity.getString(R.string.lib_cart_recevice_coupon_success);
                showCenterToast((byte) 2, successTips);
                break;
            case 18:
                String ErrorTips = thisActivity.getString(R.string.lib_cart_recevice_coupon_error);
                showNormalToast(ErrorTips);
                break;
            default:
                break;
        }
    }

    private void showCenterToast(byte state, String msg) {
        // Empty or null text never reaches the toast helper.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        CartToast.showCenter(thisActivity, state, msg);
    }

    public void showNormalToast(String tips) {
        // Empty or null text is ignored, so callers can pass a possibly empty string.
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        CartToast.show(tips);
    }

    public View getRecyclerView() {
        return recyclerView;
    }

    public void displayXView(String len) {
        // Posted so the view work runs on the UI thread. The len argument is passed through
        // unchanged.
        Runnable runnable = new XViewRunnable(this, len);
        post(runnable);
    }

    public void showGuideDialog() {
        Runnable runnable = new GuideDialogRunnable(this);
        post(runnable);
    }

    public void showDrugListGuideDialog() {
        Runnable runnable = new DrugGuideRunnable(this);
        post(runnable);
    }

    /**
     * A null param returns without posting anything.
     */
    public void displaySeeSimilar(SeeSimilarParam param) {
        if (param == null) {
            return;
        }
        Runnable runnable = new SeeSimilarRunnable(this, param);
        post(runnable);
    }

    // 显示单品优惠，凑单满减，超额数量提示气泡
    PopupWindow popupWindow;

    /**
     * Replaces any open bubble with one showing content under the anchor. A background drawable is
     * set because outside-touch dismissal relies on the window having one. The window is built
     * even when the fragment is no longer added, but it is shown only for a live, added fragment.
     */
    public void showPromotionLimitBubble(View popupView, String content) {
        if (TextUtils.isEmpty(content) || thisActivity == null) {
            return;
        }
        if (popupView == null) {
            return;
        }
        // 先关闭之前的
        closePopupWindow(popupWindow);
        View tipsView = ImageUtil.inflate(thisActivity.getApplicationContext(), R.layout.lib_cart_limit_tips_popupwindow, null);
        this.popupWindow = new PopupWindow(tipsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvTips = tipsView.findViewById(R.id.cart_limit_tip_textview);
        tvTips.setText(content);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击popupwindow外屏幕其它地方取消弹出框
        popupWindow.setOutsideTouchable(true);
        tipsView.setOnClickListener(new PopupClickListener(this));
        if (thisActivity != null && !thisActivity.isFinishing() && isAdded()) {
            popupWindow.showAsDropDown(popupView, 0, 0);
        }
    }

    /**
     * The caller supplies the bubble view. Showing is posted on the anchor, so it runs after the
     * anchor's pending layout work.
     */
    public void showBubble(View bubbleAnchor, View bubbleView) {
        if (bubbleAnchor == null || bubbleView == null || thisActivity == null) {
            return;
        }

        // 先关闭之前的
        closePopupWindow(popupWindow);
        this.popupWindow = new PopupWindow(bubbleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击popupwindow外屏幕其它地方取消弹出框
        popupWindow.setOutsideTouchable(true);
        bubbleView.setOnClickListener(new BubbleClickListener(this));
        bubbleAnchor.post(new BubbleRunnable(this, bubbleAnchor));
    }

    /**
     * Shows the guide centred under the anchor. The x offset is minus (half the guide width minus
     * half the anchor width). For example, at density 2 half the guide is 225px and a 60px anchor
     * gives -195, so the guide's centre lands on the anchor's centre. The guide is marked seen
     * only after it shows. A missing window token leaves the guide flag set for the next check.
     */
    public void showChangePromotionGuide(View checkGuideView) {
        closePopupWindow(changePromotionPopupWindow);
        View tipsView = ImageUtil.inflate(thisActivity.getApplicationContext(), R.layout.lib_cart_change_promotion_guide_popupwindow, null);
        tipsView.setBackgroundResource(CartThemeUtils.getThemeRes(R.drawable.lib_cart_change_promotion_guide_pic, R.drawable.lib_cart_change_promotion_guide_pic_dark));
        this.changePromotionPopupWindow = new PopupWindow(tipsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        changePromotionPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击popupwindow外屏幕其它地方取消弹出框
        changePromotionPopupWindow.setOutsideTouchable(true);

        if (!thisActivity.isFinishing() && isAdded()) {
            if (checkGuideView != null) {
                try {
                    if (checkGuideView.getWindowToken() != null) {
                        // 引导图宽度的一半
                        int width = DensityUtils.dp(112.5F);
                        changePromotionPopupWindow.showAsDropDown(checkGuideView, -1 * (width - checkGuideView.getWidth() / 2), 0);

                        getViewModel().setNotCheckChangePromotionGuide();
                    }
                } catch (Exception e) {
                    if (CartLog.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        }
        tipsView.setOnClickListener(new ChangePromotionGuideClickListener(this, checkGuideView));
    }

    /**
     * Turning hiding off also forces the header into view.
     */
    public void canHideHead(boolean canHide) {
        if (stickyNavLayout != null) {
            stickyNavLayout.setCanHide(canHide);
        }
        if (!canHide) {
            showHead();
        }
    }

    public void showHead() {
        if (stickyNavLayout != null) {
            stickyNavLayout.forceShowTop();
        }
    }

    /**
     * 消除Window背景
     */
    private void hideOverBackground() {
        if (thisActivity != null && thisActivity.getWindow() != null && thisActivity.getWindow().getDecorView() != null) {
            if (mlastWindowDrawable == null){
                mlastWindowDrawable = thisActivity.getWindow().getDecorView().getBackground();
            }
            //达到消除Window背景
            thisActivity.getWindow().setBackgroundDrawable(mDefaultCartBg);
            if (mainView != null) {
                mainView.setBackgroundDrawable(null);
            }
        } else {
            if (mainView != null) {
                mainView.setBackgroundDrawable(mDefaultCartBg);
            }
        }
    }
    /**
     * 恢复window背景
     */
    private void recoverOverBackground() {
        // Runs only when a background was captured. The window gets its original background back,
        // and the root view draws the cart colour itself again.
        if (mlastWindowDrawable != null && thisActivity != null&&thisActivity.getWindow() != null) {
            thisActivity.getWindow().setBackgroundDrawable(mlastWindowDrawable);
            if (mainView != null) {
                mainView.setBackgroundDrawable(mDefaultCartBg);
            }
        }
    }

    public ShopCartViewModel getShopCartViewModel() {
        return getViewModel();
    }

    /**
     * Returns true, which enables the event handlers below. Under this EventBus, onEvent runs on
     * the posting thread and onEventMainThread on the main thread. All of them forward to the
     * ViewModel.
     */
    public boolean isRegisterEventBus() {
        return true;
    }

    public void onEvent(CartEvent event) {
        getViewModel().onEvent(event);
    }

    public void onEventMainThread(BaseEvent event) {
        getViewModel().onEventMainThread(event);
    }

    public void onEventMainThread(CartEvent event) {
        getViewModel().onEventMainThread(event);
    }

    //消息中心
    @Override
    public void onMessageRedReceived(Map<String, NewMessageRedInfo> messageInfos) {
        if (messageInfos != null && messageInfos.containsKey("messageRedInfo")) {
            NewMessageRedInfo messageRedInfo = messageInfos.get("messageRedInfo");
            if (messageRedInfo == null) {
                return;
            }
            getViewModel().redPointNum = messageRedInfo.num;
            RedPointValue value = new RedPointValue();
            getViewModel().getRedPointLiveData().postValue(value);
        }
    }

    protected boolean isCheckInit() {
        return true;
    }

    /**
     * Only the main-frame instance receives logout callbacks.
     */
    private void setLoginoutListener() {
        if (isMainFrame) {
            ShoppingBaseController.setLoginOutListener(this);
        }
    }
    /**
     * Resets tab selection to the first tab, with sub-tab -1 and an empty relation tag.
     */
    private void clearTabData() {
        if (getViewModel() != null) {
            getViewModel().currentTab = 0;
            getViewModel().currentSubTab = -1;
            getViewModel().currentMenuRelationTag = "";
        }
    }

    @Override
    public void appLoginOut() {
        clearTabData();
        CartEggView.resetEggBusinessFlag();
        if (getViewModel() != null) {
            getViewModel().getEggLiveData().postValue(null);
        }
    }

    /**
     * A click counts as a repeat when it comes less than 800 ms after the last accepted click.
     * Repeats do not move the anchor. For example, with last 1000, a click at 1500 is a repeat,
     * and a click at 1900 is accepted and becomes the new last. A clock at or before the last time
     * is treated as a new click.
     */
    public boolean isRepeatClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 800 && currentTimeMillis > lastClickTime) {
            return true;
        } else {
            lastClickTime = currentTimeMillis;
            return false;
        }
    }

    public boolean isCanSetStatusBarBg(){
        return isCanSetStatusBarBg;
    }

    /**
     * A count of zero or more is stored on the controller. A negative count removes the cached
     * entry and posts an empty sub-cart count event.
     */
    public void updateHomeWishListNum(int num) {
        if (num >= 0) {
            SubShoppingBaseController.setHomeWishListCartNum(num);
        } else {
            clearHomeWishCache();
            BaseEvent baseEvent = new BaseEvent("subCartNumEventType");
            baseEvent.setBundle(new Bundle());
            EventBus.getDefault().post(baseEvent);
        }
    }

    /**
     * Runs once per pause-to-pause cycle because of isRequest7fresh. It builds a "province_city"
     * key from the global address and looks for it in the configured sevenFreshArea text. For
     * example, province 1 and city 72 give "1_72", found in "1_72,2_2830", so the count is
     * updated. No match removes the cached count and posts the sub-cart event.
     */
    public void getSubCartSevenFreshNum() {
        if (isRequest7fresh) {
            isRequest7fresh = false;
        } else {
            return;
        }
        boolean isSevenFreshArea = false;
        AddressGlobal addressGlobal = AddressUtil.getAddressGlobal();
        StringBuilder stringBuilder = new StringBuilder();
        if (addressGlobal != null) {
            stringBuilder.append(addressGlobal.getIdProvince());
            stringBuilder.append("_");
            stringBuilder.append(addressGlobal.getIdCity());
        }
        String sevenFreshArea = "";
        if (CartConfigState.getInstance().getCartConfigInfo() != null && CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail != null) {
            sevenFreshArea = CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.sevenFreshArea;
        }
        if (!TextUtils.isEmpty(sevenFreshArea)) {
            if (sevenFreshArea.indexOf(stringBuilder.toString()) != -1) {
                isSevenFreshArea = true;
            }
        }
        if (isSevenFreshArea) {
            SubShoppingBaseController.update7FreshCartNum();
        } else {
            clearSevenFreshCache();
            BaseEvent baseEvent = new BaseEvent("subCartNumEventType");
            baseEvent.setBundle(new Bundle());
            EventBus.getDefault().post(baseEvent);
        }
    }

    private void clearSevenFreshCache() {
        // Removes only the key named here. Other sub-cart counts in the shared map stay.
        if (SubShoppingBaseController.subCartMap != null) {
            if (SubShoppingBaseController.subCartMap.containsKey("shoppingCart7freshListCount")) {
                SubShoppingBaseController.subCartMap.remove("shoppingCart7freshListCount");
            }
        }
    }

    private void clearHomeWishCache() {
        // Same as clearSevenFreshCache, for the key named here.
        if (SubShoppingBaseController.subCartMap != null) {
            if (SubShoppingBaseController.subCartMap.containsKey("shoppingCartHomeWishListCount")) {
                SubShoppingBaseController.subCartMap.remove("shoppingCartHomeWishListCount");
            }
        }
    }

    public HttpGroupWithNPS getHttpGroupWithNPS() {
        return mHttpGroupWithNPS;
    }

    public ArrayList<TabMenuEntity> getTabMenuList() {
        // Returns null until the head controller exists.
        if(cartHeadViewController == null) {
            return null;
        }
        return cartHeadViewController.getTabMenus();
    }

    public boolean isFragmentAdded() {
        return isAdded();
    }

    public boolean isFragmentDetached() {
        return isDetached();
    }
}
