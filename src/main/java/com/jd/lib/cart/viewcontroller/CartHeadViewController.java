/*
 * Runs the shopping-cart header. This covers the themed title bar with its title and delivery
 * address, the edit text and the "more" button with its red point, the first-level tab strip with
 * a two-column sub-tab dropdown, the sub-cart entry, and the notice bar at the top. The
 * constructor finds the views, attaches the Head* listener classes and subscribes to the view
 * model's LiveData, whose observers call the package-level update* methods here. The tab data
 * flows in a fixed order: updateTabMenu stores the list, measures every label into tabsWidth, then
 * calls updateTabs, which sizes the tabs from that total, and finally setTabMenus binds them.
 * Popup content views and windows are built lazily and cached in fields, which refreshTabs partly
 * clears. resume, stop and destroy take part in the lifecycle once the object is registered as a
 * lifecycle observer.
 */
package com.jd.lib.cart.viewcontroller;

import android.animation.Animator;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.JDShoppingCartFragment;
import com.jd.lib.cart.R;
import com.jd.lib.cart.adapter.CartSubTabAdapter;
import com.jd.lib.cart.adapter.SubCartEntryAdapter;
import com.jd.lib.cart.engine.data.CartNotifyValue;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.ui.CartGuidePopupWindow;
import com.jd.lib.cart.view.SmartTabLayout;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.dialog.CartCleanDialog;
import com.jd.lib.cart.engine.data.TabMenuValue;
import com.jd.lib.cart.utils.CartBusinessInlandUtils;
import com.jd.lib.cart.utils.CartDateUtils;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartLayoutUtils;
import com.jd.lib.cart.utils.CartSessionState;
import com.jd.lib.cart.utils.CartTextStyleUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.DpiUtil;
import com.weltetia.common.cart.CartCommonUtil;
import com.weltetia.common.cart.clean.CartCleanTransParam;
import com.weltetia.common.entity.AddressGlobal;
import com.weltetia.common.entity.cart.CartNoticeNote;
import com.weltetia.common.entity.cart.CartPlusInfo;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.ui.CommonNotifyView;
import com.weltetia.common.ui.JDBottomDialog;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;
import com.weltetia.common.unification.title.theme.IThemeChangeListener;
import com.weltetia.common.unification.title.theme.JdThemeTitle;
import com.weltetia.common.unification.title.theme.ThemeTitleHelper;
import com.weltetia.common.utils.AddressUtil;
import com.weltetia.common.utils.CommonBase;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDAddressSelectViewHelper;
import com.weltetia.common.widget.base.JDBasePopupWindow;
import com.weltetia.common.widget.popupwindow.JDPopupWindow;
import com.weltetia.common.widget.popupwindow.ListPopupWindowMoudle;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartHeadViewController implements View.OnClickListener, LifecycleObserver {
    /**
     * Floor returned by calcTabWidth. When the computed width equals this value, updateTabs marks
     * the tabs as full width, which turns on the edge gradient and the scroll-to-end listener.
     */
    private static int minTabWidth = 64;
    BaseActivity activity;
    JDShoppingCartFragment fragment;
    View rootView;
    ShopCartViewModel viewModel;
    JDBasePopupWindow subTabPopupWindow;
    JdThemeTitle titleBar;
    private View centerTitleView;
    private SimpleDraweeView addressChangeIcon;
    TextView titleText;
    TextView addressText;
    SimpleDraweeView plusTitleIcon;
    private ImageView leftImage;
    TextView rightText;
    FrameLayout redPointLayout;
    SmartTabLayout tabLayout;
    TextView subCartEntryText;
    private View slipView;
    ConstraintLayout tabParentLayout;
    View gradientView;
    JDBasePopupWindow tabPopupWindow;

    /**
     * Guide bubbles that are dismissed by refreshTabs and by stop; they are not created in this
     * class's own methods.
     */
    CartGuidePopupWindow firstGuidePopupWindow;
    CartGuidePopupWindow secondGuidePopupWindow;

    /**
     * Replaced with a new window each time showMoreMenuPopup runs, after the old one is dismissed.
     */
    JDPopupWindow moreMenuPopup;

    /**
     * Current first-level tabs. It is null until the first tab menu arrives, and updateTabMenu
     * sets it to an empty list when filtering is off or the list is empty. refresh and refreshTabs
     * rebind whatever it holds.
     */
    ArrayList<TabMenuEntity> tabMenus;

    /**
     * Size of the list last handled by updateTabs. updateTabMenu compares a new list's size
     * against it to decide whether the selected tab index must be looked up again.
     */
    int tabCount = 0;
    /**
     * -1 means no first-level tab is tracked. Any other value makes refresh rebuild the sub-tab
     * view for that position and makes refreshTabs reselect it after closing the sub-tab popup.
     */
    int selectedTab = -1;

    private final SmartTabLayout.OnTabClickListener tabClickListener = new HeadTabClickListener(this);

    private CartSubTabAdapter.OnTabClickListener subTabClickListener = new HeadSubTabClickListener(this);

    /**
     * Sum of the measured label widths of all tabs, plus arrow and padding for tabs with sub-tabs.
     * updateTabMenu computes it, and calcTabWidth subtracts it from the free width, so it must be
     * current before updateTabs runs.
     */
    float tabsWidth = 0;

    SmartTabLayout.ITabLayoutChangedListener tabScrollToEndListener = new HeadTabScrollToEndListener(this);

    private IThemeChangeListener themeChangeListener;

    /**
     * Records whether the sub-cart entry was available during the last updateTabs pass, i.e.
     * whether the session's sub-cart map was non-empty.
     */
    private boolean subCartEntryShown = false;

    /**
     * Inflated once by getSubTabView and kept until refreshTabs drops it while the sub-tab popup
     * is showing.
     */
    private View subTabView;

    private View subCartEntryView;

    /**
     * Looked up only for the non-900 layout, so it stays null while the 900 layout is in use;
     * getSubTabView touches it only in the non-900 branch.
     */
    private View subTabIndicatorView;

    private ListView subCartListView;

    private View subTabDividerView;

    private View subCartDividerView;

    private View subCartIndicatorView;

    /**
     * Uses a two-column grid, so each row holds two sub-tabs.
     */
    private RecyclerView subTabRecyclerView;

    /**
     * Built on the first getSubTabView call and then reused through setMode and setTabs.
     * refreshTabs nulls it together with the view so that the next open builds a fresh adapter.
     */
    CartSubTabAdapter subTabAdapter;

    /**
     * 修改配送地址
     */
    private JDAddressSelectViewHelper addressSelectHelper;

    /**
     * Copied from the title bar's color style by applyTitleColors. The value "LIGHT" selects white
     * text and icons; any other value selects dark ones.
     */
    String colorStyle;

    /**
     * Returns early and leaves the fields null when activity or rootView is null, or when the
     * fragment has no view model; fragment itself must not be null, since getShopCartViewModel is
     * called on it. Views are looked up before the size and color helpers run because those
     * helpers read them. The final refresh applies theme, status bar and tabs using whatever
     * tabMenus holds at that moment, which is null on first construction.
     */
    public CartHeadViewController(BaseActivity activity, View rootView, final JDShoppingCartFragment fragment) {
        if (activity == null || rootView == null) return;
        this.activity = activity;
        this.fragment = fragment;
        this.rootView = rootView;
        this.viewModel = fragment.getShopCartViewModel();
        if (this.viewModel == null) return;
        this.titleBar = (JdThemeTitle) this.rootView.findViewById(R.id.layout_shopping_cart_header);
        // The center title layout is inflated with the application context and is not attached to
        // a parent here; setCenterView below places it in the title bar.
        this.centerTitleView = ImageUtil.inflate(this.activity.getApplicationContext(), R.layout.lib_cart_title_center_layout, null);
        this.addressChangeIcon = centerTitleView.findViewById(R.id.shopping_cart_title_address_change);
        this.titleText = centerTitleView.findViewById(R.id.lib_cart_title);
        this.addressText = centerTitleView.findViewById(R.id.lib_cart_title_address);
        this.plusTitleIcon = centerTitleView.findViewById(R.id.cart_plus_title_icon);

        this.leftImage = this.titleBar.getLeft1ImageView();
        this.rightText = this.titleBar.getRight2TextView();
        this.redPointLayout = this.titleBar.getRedPointLayout();
        // Spoken label for the "more" button. updateRedPoint later appends the unread count text
        // to it.
        this.redPointLayout.setContentDescription("更多");
        // Fixes the center area at 170dp wide so that the title and address text have a bounded
        // width.
        this.titleBar.setCenterView(this.centerTitleView, new FrameLayout.LayoutParams(DensityUtils.dip2px(170), FrameLayout.LayoutParams.WRAP_CONTENT));

        if (leftImage != null) {
            // When the cart is hosted as a main frame, the back icon is hidden; otherwise it is
            // shown.
            if (this.fragment.isMainFrame) {
                leftImage.setVisibility(View.GONE);
            } else {
                leftImage.setVisibility(View.VISIBLE);
            }
        }

        // Sizes are applied before colors. Both helpers skip any view that is still null.
        applyTitleTextSize();

        applyTitleColors();

        tabLayout = this.rootView.findViewById(R.id.smart_custom_tab);
        subCartEntryText = this.rootView.findViewById(R.id.tab_sub_cart_drug_entry);
        CartTextStyleUtils.applyTextStyle(subCartEntryText);
        slipView = this.rootView.findViewById(R.id.tab_sub_cart_slip_view);
        //tab选项卡父选项卡
        tabParentLayout = this.rootView.findViewById(R.id.cart_tab_layout_parent);
        gradientView = this.rootView.findViewById(R.id.cart_gradient_view);
        // Tabs share the strip width evenly. Disabling padding clipping lets tab content draw into
        // the padding area.
        tabLayout.setDistributeEvenly(true);
        tabLayout.setClipToPadding(false);
        tabLayout.setViewModel(viewModel);
        // Preselects the first tab before any data is bound.
        tabLayout.refreshSeletedItem(0); //选中第一个
        tabLayout.setOnTabClickListener(tabClickListener);

        addressChangeIcon.setOnClickListener(this);
        this.addressText.setOnClickListener(this);

        //注册顶部主题监听
        this.themeChangeListener = new HeadThemeChangeListener(this);
        // Registers the theme listener under the key "CART". destroy removes it only when the cart
        // is not the main frame.
        ThemeTitleHelper.setThemeTitleChangeListener("CART", this.themeChangeListener);

        // Title-bar theme changes are routed to a separate listener from the global
        // ThemeTitleHelper one.
        this.titleBar.setThemeChangeListener(new HeadTitleThemeChangeListener(this));

        this.leftImage.setOnClickListener(new HeadLeftImageClickListener(this));
        this.rightText.setOnClickListener(new HeadRightTextClickListener(this));

        //子购物车入口点击事件
        subCartEntryText.setOnClickListener(new HeadSubCartEntryClickListener(this));

        // The title click handler exists only in debug builds of the cart log.
        if (CartLog.isDebug) {
            //调试模式下的标题点击事件
            titleText.setOnClickListener(new HeadTitleDebugClickListener(this));
        }
        // Every observer below uses the activity as lifecycle owner, so the observers stay
        // attached for the activity's lifetime rather than the fragment's.
        viewModel.getRedPointLiveData().observe(this.activity, new HeadRedPointObserver(this));

        //监听子购物车tab数量的变化
        viewModel.getSubCartEntryLiveData().observe(this.activity, new HeadSubCartEntryObserver(this));

        //监听购物车自定义提示的变化
        viewModel.getNotifyLiveData().observe(this.activity, new HeadNotifyObserver(this));

        //监听购物车进入编辑状态的变化
        viewModel.getEditChangeTitleLiveData().observe(this.activity, new HeadEditChangeTitleObserver(this));

        viewModel.getSyncTitleLiveData().observe(this.activity, new HeadSyncTitleObserver(this));

        viewModel.getSyncTitleCenterLiveData().observe(this.activity, new HeadSyncTitleCenterObserver(this));

        //监听购物车tab菜单变化
        viewModel.getTabMenuLiveData().observe(this.activity, new HeadTabMenuObserver(this));
        // Applies the current theme and rebinds tabs once all listeners and observers are in
        // place.
        refresh();
    }

    /**
     * When the fragment may not set the status bar background itself, the style is chosen here.
     * For theme mode 0 the bar uses light mode with a gray (900 UI) or white background; any other
     * mode uses dark mode with the shared dark color. When the fragment may set the background,
     * the decision is left to the title bar.
     */
    private void applyStatusBarStyle() {
        boolean canSetStatusBarBg = fragment.isCanSetStatusBarBg();
        if (titleBar != null) {
            if (!canSetStatusBarBg) {
                if (CartThemeUtils.getThemeMode() == 0) {
                    UnStatusBarTintUtil.setStatusBarLightMode(activity);
                    if (viewModel.is900Ui) {
                        UnStatusBarTintUtil.setBackgroundResource(activity, R.color.cart_c_F5F5F5);
                    } else {
                        UnStatusBarTintUtil.setBackgroundResource(activity, R.color.cart_c_FFFFFF);
                    }
                } else {
                    UnStatusBarTintUtil.setStatusBarDarkMode(activity);
                    UnStatusBarTintUtil.setBackgroundResource(activity, com.weltetia.common.R.color.status_bar_bg_dark);
                }
            } else {
                titleBar.setStatusBarColorStyle(activity);
            }
        }
    }

    /**
     * Non-static inner class, so it can reach the controller's activity and fragment. updateNotify
     * stores the current notice in it before the bar is shown. For type "1" it reads plusInfo
     * without a null check; updateNotify only sets a type "1" value when plusInfo exists and has
     * text.
     */
    public final class NotifyRootClickListener implements View.OnClickListener {
        private CartNotifyValue notifyValue;

        public final void setNotifyValue(CartNotifyValue notifyValue) {
            this.notifyValue = notifyValue;
        }

        @Override
        public final void onClick(View v) {
            // Swallows rapid repeat taps, using the fragment's own click guard.
            if (fragment.isRepeatClick()) {
                return;
            }
            if (this.notifyValue == null) {
                return;
            }
            String noticeType = this.notifyValue.noticeType;
            CartPlusInfo plusInfo = this.notifyValue.plusInfo;
            CartNoticeNote noticeNote = this.notifyValue.noticeNote;
            //如果是plus顶部提示文字
            if (TextUtils.equals(noticeType, "1")) {
                // A non-empty plus layout is preferred; the plus URL is opened only when there is
                // no layout.
                if (plusInfo.plusLayout != null && !plusInfo.plusLayout.isEmpty()) {
                    CartJumpUtils.showPlusLayout(activity, plusInfo);
                } else {
                    if (!TextUtils.isEmpty(plusInfo.plusAchieveUrl)) {
                        CartJumpUtils.jumpToMUrl(activity, plusInfo.plusAchieveUrl);
                    }
                }
                // The click report sends the saved total with the currency unit string removed.
                // For example, a total of 12 followed by that unit is reported as "12"; with no
                // total, "0" is sent.
                String totalPrice = "0";
                if (!TextUtils.isEmpty(plusInfo.plusSaveTotal)) {
                    totalPrice = plusInfo.plusSaveTotal.replace(activity.getResources().getString(R.string.lib_cart_common_yuan), ""); //去元
                }
                CartJumpUtils.sendClickData(activity, "Shopcart_Plustips_Entrance", totalPrice, activity, "");
            } else if (TextUtils.equals(noticeType, "2")) {
                //如果是普通文案，只做跳转
                if (noticeNote != null && !TextUtils.isEmpty(noticeNote.noticeUrl)) {
                    CartJumpUtils.jumpToMUrl(activity, noticeNote.noticeUrl);
                }
            }
        }
    }

    /**
     * Records that the notice was closed. Type "1" sets the shared showPlusEntry flag to "3" and
     * reports the saved total the same way as a root click; type "2" sets noticeStatus to "1".
     * Unlike the root listener, it tolerates a null plusInfo.
     */
    public final class NotifyCloseClickListener implements View.OnClickListener {
        private CartNotifyValue notifyValue;

        public final void setNotifyValue(CartNotifyValue notifyValue) {
            this.notifyValue = notifyValue;
        }

        @Override
        public final void onClick(View v) {
            if (fragment.isRepeatClick()) {
                return;
            }
            if (this.notifyValue == null) {
                return;
            }
            String noticeType = this.notifyValue.noticeType;
            CartPlusInfo plusInfo = this.notifyValue.plusInfo;

            //如果是plus顶部提示文字
            if (TextUtils.equals(noticeType, "1")) {
                CartCommonUtil.showPlusEntry = "3";
                String plusSaveTotal = "0";
                if (plusInfo != null && !TextUtils.isEmpty(plusInfo.plusSaveTotal)) {
                    plusSaveTotal = plusInfo.plusSaveTotal.replace(activity.getResources().getString(R.string.lib_cart_common_yuan), ""); //去元
                }
                CartJumpUtils.sendClickData(activity, "Shopcart_Plustips_Close", plusSaveTotal, activity, "");
            } else if (TextUtils.equals(noticeType, "2")) {
                //如果是普通文案，只做关闭
                CartCommonUtil.noticeStatus = "1";
            }
        }
    }

    /**
     * The title theme is reloaded before the colors are reapplied, because applyTitleColors reads
     * the title bar's color style. The address icon is updated only once a color style is known.
     * The two popup builders run for their side effect of restyling cached views; their return
     * values are dropped.
     */
    public final void refresh() {
        titleBar.loadTheme();
        applyTitleColors();

        if (!TextUtils.isEmpty(colorStyle)) {
            applyAddressIcon(colorStyle);
        }

        applyTheme();
        applyStatusBarStyle();
        setTabMenus(tabMenus);
        // Rebuilds the sub-tab list only when a first-level tab is tracked.
        if (selectedTab != -1) {
            getSubTabView(selectedTab);
        }
        getSubCartEntryView();

    }

    /**
     * Background, title gray mode, sub-cart entry and notice bar all follow the is900Ui flag.
     * loadTheme runs after setUseGrayBg so that the gray setting takes effect.
     */
    final void applyTheme() {
        applySlipViewBackground(viewModel.is900Ui);
        applyTabParentBackground(viewModel.is900Ui);
        applyGradientBackground(viewModel.is900Ui);

        if (viewModel.is900Ui) {
            titleBar.setUseGrayBg(true);
        } else {
            titleBar.setUseGrayBg(false);
        }
        titleBar.loadTheme();

        applySubCartEntryStyle();

        applyNoticeBackground();
    }

    private void applyNoticeBackground() {
        // notifyView stays null until updateNotify first inflates its ViewStub.
        if (notifyView == null) return;

        if (viewModel.is900Ui) {
            notifyView.setBackgroundColor(ContextCompat.getColor(activity,
                    CartThemeUtils.getResId(R.color.cart_c_F5F5F5, R.color.cart_c_F5F5F5_dark_141212)));
        } else {
            notifyView.setBackgroundColor(CartThemeUtils.parseColor("#ffffff"));
        }
    }

    /**
     * The right arrow depends on the number of sub-carts: a down arrow for more than one, and the
     * single-entry arrow otherwise. This matches the rule in updateSubCartEntry. Each getResId
     * call picks the normal or the dark resource.
     */
    private void applySubCartEntryStyle() {
        if (viewModel.is900Ui) {
            subCartEntryText.setBackgroundDrawable(ContextCompat.getDrawable(activity,
                    CartThemeUtils.getResId(R.drawable.lib_cart_corner_bg_shape_bigger_900, R.drawable.lib_cart_corner_bg_shape_bigger_dark)));
        } else {
            subCartEntryText.setBackgroundDrawable(ContextCompat.getDrawable(activity,
                    CartThemeUtils.getResId(R.drawable.lib_cart_corner_bg_shape_bigger, R.drawable.lib_cart_corner_bg_shape_bigger_dark)));
        }
        subCartEntryText.setTextColor(activity.getResources().getColor(CartThemeUtils.getResId(R.color.cart_c_black, R.color.cart_c_white)));
        Drawable drawable1 = null;
        if (CartSessionState.getSubCartCountMap().size() > 1) {
            drawable1 = ContextCompat.getDrawable(activity,
                    CartThemeUtils.getResId(R.drawable.lib_sub_cart_arrow_down, R.drawable.lib_sub_cart_arrow_down_dark));
        } else {
            drawable1 = ContextCompat.getDrawable(activity,
                    CartThemeUtils.getResId(R.drawable.lib_cart_empty_page_sub_cart_arrow, R.drawable.lib_cart_empty_page_sub_cart_arrow_dark));
        }
        subCartEntryText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
    }

    private void applyGradientBackground(boolean is900Ui) {
        if (is900Ui) {
            gradientView.setBackgroundResource(CartThemeUtils.getResId(R.drawable.lib_cart_tabmenu_gradient_icon_900, R.drawable.lib_cart_tabmenu_gradient_icon_dark));
        } else {
            gradientView.setBackgroundResource(CartThemeUtils.getResId(R.drawable.lib_cart_tabmenu_gradient_icon, R.drawable.lib_cart_tabmenu_gradient_icon_dark));
        }
    }

    private void applySlipViewBackground(boolean is900Ui) {
        if (is900Ui) {
            slipView.setBackgroundResource(CartThemeUtils.getResId(R.color.cart_c_CCCCCC, R.color.cart_c_F2F2F2_dark_302e2e));
        } else {
            slipView.setBackgroundResource(CartThemeUtils.getResId(R.color.cart_c_F2F2F2, R.color.cart_c_F2F2F2_dark_302e2e));
        }
    }

    /**
     * Public hook that reapplies the scaled title, address and edit text sizes.
     */
    public final void refreshTextSize() {
        applyTitleTextSize();
    }

    /**
     * Base sizes are 18 for the title, 10 for the address and 14 for the edit text. Each passes
     * through CartDimenUtils.scaleSize, and null views are skipped.
     */
    private void applyTitleTextSize() {
        if (this.titleText != null) {
            titleText.setTextSize(CartDimenUtils.scaleSize(18));
        }
        if (this.addressText != null) {
            this.addressText.setTextSize(CartDimenUtils.scaleSize(10));
        }

        if (this.rightText != null) {
            this.rightText.setTextSize(CartDimenUtils.scaleSize(14));
        }
    }

    /**
     * Four icon variants are chosen by two inputs: "LIGHT" versus any other style, and 900 UI
     * versus regular.
     */
    private void applyAddressIcon(String colorStyle) {
        if (TextUtils.equals(colorStyle, "LIGHT")) {
            if (this.viewModel.is900Ui) {
                addressChangeIcon.setImageResource(R.drawable.lib_cart_title_address_change_white_900);
            } else {
                addressChangeIcon.setImageResource(R.drawable.lib_cart_title_address_change_white);
            }
        } else {
            if (this.viewModel.is900Ui) {
                addressChangeIcon.setImageResource(R.drawable.lib_cart_title_address_change_black_900);
            } else {
                addressChangeIcon.setImageResource(R.drawable.lib_cart_title_address_change_black);
            }
        }
    }

    final void applyTitleColors() {
        // If any of the five views is null, nothing changes, and colorStyle also keeps its old
        // value.
        if (titleBar != null && addressChangeIcon != null && titleText != null && rightText != null && addressText != null) {
            colorStyle = this.titleBar.getColorStyle();

            if (this.titleBar.getColorStyle().equals("LIGHT")) {
                addressText.setTextColor(activity.getResources().getColor(com.weltetia.common.R.color.c_F2F2F2));
                titleText.setTextColor(activity.getResources().getColor(com.weltetia.common.R.color.white));
                rightText.setTextColor(activity.getResources().getColor(com.weltetia.common.R.color.white));
            } else {
                addressText.setTextColor(activity.getResources().getColor(com.weltetia.common.R.color.c_8c8c8c));
                titleText.setTextColor(activity.getResources().getColor(com.weltetia.common.R.color.c_232326));
                rightText.setTextColor(activity.getResources().getColor(com.weltetia.common.R.color.c_262626));
            }
        }
    }

    /**
     * Stores the list, binds it to the strip and shows the strip when the list is non-empty.
     * Hiding is done only in updateTabMenu.
     */
    private void setTabMenus(ArrayList<TabMenuEntity> array) {
        this.tabMenus = array;
        tabLayout.setTabData(array);
        this.showTabLayout();
    }

    private void showTabLayout() {
        // A null or empty list leaves the current visibility unchanged.
        if (this.tabMenus != null && this.tabMenus.size() > 0) {
            this.tabParentLayout.setVisibility(View.VISIBLE);
            this.tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The window is built once, around the popupView of the first call. Later calls reuse that
     * window and do not use their own popupView for content.
     */
    public final void showSubTabPopup(View popupView, View anchorView) {

        if (popupView == null || anchorView == null) return;

        if (this.tabPopupWindow == null) {
            this.tabPopupWindow = new JDBasePopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Gives the window a transparent (color 0) background drawable and no animation;
            // outside touches and focus let a tap elsewhere close it.
            this.tabPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            this.tabPopupWindow.setOutsideTouchable(true);
            this.tabPopupWindow.setFocusable(true);
            this.tabPopupWindow.setAnimationStyle(0);
            // Closing the window is reported to a dedicated dismiss listener.
            this.tabPopupWindow.setOnDismissListener(new HeadTabPopupDismissListener(this));
        }
        showPopupAsDropDown(tabPopupWindow, anchorView);
    }

    /**
     * 显示子tab弹框
     */
    void showSubTabPopupWindow(View popupView, View anchorView) {

        if (popupView == null || anchorView == null) return;

        // Built lazily. refreshTabs nulls this field while the popup is showing, so the next call
        // creates a new window around the new popupView.
        if (this.subTabPopupWindow == null) {
            this.subTabPopupWindow = new JDBasePopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            this.subTabPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            this.subTabPopupWindow.setOutsideTouchable(true);
            this.subTabPopupWindow.setFocusable(true);
            this.subTabPopupWindow.setAnimationStyle(0);
            this.subTabPopupWindow.setOnDismissListener(new HeadSubTabPopupDismissListener(this));
        }
        if (subTabAdapter != null) {
            // Highlights the view model's current sub-tab each time, before the popup appears.
            subTabAdapter.setSelectedPosition(viewModel.currentSubTab);
        }
        showPopupAsDropDown(subTabPopupWindow, anchorView);
    }

    /**
     * On Android N and later, the popup height is set to the space between the anchor's visible
     * bottom and the bottom of the window's visible display frame, so the popup fills the rest of
     * the screen. For example, a display bottom of 2200 and an anchor bottom of 400 give a height
     * of 1800. Both branches offset the popup 1 pixel to the right. Any exception is reported and
     * printed rather than thrown.
     */
    private static void showPopupAsDropDown(PopupWindow popup, View anchor) {
        if (anchor == null) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);

                final Rect displayFrame = new Rect();
                anchor.getWindowVisibleDisplayFrame(displayFrame);

                int height = displayFrame.bottom - visibleFrame.bottom;

                popup.setHeight(height);
                popup.showAsDropDown(anchor, 1, 0);
            } else {
                popup.showAsDropDown(anchor, 1, 0);
            }
        } catch (Exception e) {
            ExceptionReporter.reportExceptionToBugly(e);
            e.printStackTrace();
        }
    }

    private void selectTab(int position) {
        // Ignored while there are no first-level tabs, so a stale position cannot reach the tab
        // layout.
        if (this.tabMenus == null || this.tabMenus.size() <= 0) {
            return;
        }
        tabLayout.positionTabOnSelected(position);
    }

    /**
     * 子tab弹框，显示为两列
     */
    private final View getSubTabView(int parentPosition) {
        View alphaView;
        if (subTabView == null) {
            if (viewModel.is900Ui) {
                subTabView = ImageUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_sub_tab_layout_900, null);
            } else {
                subTabView = ImageUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_sub_tab_layout, null);
                subTabIndicatorView = subTabView.findViewById(R.id.lib_cart_tab_indicator_bg_shape_view);
                subTabDividerView = subTabView.findViewById(R.id.cart_line);
            }

            subTabRecyclerView = subTabView.findViewById(R.id.rv_sub_tab);
            // Two columns. The item-count threshold below is counted in pairs for this reason.
            subTabRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

            alphaView = subTabView.findViewById(R.id.view_alpha);
            // Taps on the translucent area outside the list go to a dedicated listener.
            alphaView.setOnClickListener(new HeadSubTabAlphaClickListener(this));
        }

        if (subTabAdapter == null) {
            subTabAdapter = new CartSubTabAdapter(activity, getSubTabs(tabMenus, parentPosition), this.subTabClickListener, parentPosition);
            subTabAdapter.setLargeIndicator(viewModel.is900Ui);
            subTabRecyclerView.setAdapter(subTabAdapter);
        } else {
            subTabAdapter.setMode(parentPosition);
            subTabAdapter.setTabs(getSubTabs(tabMenus, parentPosition));
        }

        // Besides the type check, instanceof also rejects null layout params.
        if (subTabRecyclerView.getLayoutParams() instanceof ViewGroup.LayoutParams) {
            ViewGroup.LayoutParams lp = subTabRecyclerView.getLayoutParams();
            if (subTabAdapter.getItemCount() > 4 * 2) {  //  tab 数量 > 8 个
                int tabItemHeight = (int) activity.getResources().getDimension(R.dimen.lib_cart_sub_tab_height);
                // Height limit is 40% of the screen height as reported by DpiUtil.
                double screenHeight = DpiUtil.getHeight(activity) * 0.4;
                // 列表控制高度
                lp.height = CartLayoutUtils.getListHeight(tabItemHeight, (int) screenHeight);
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            subTabRecyclerView.setLayoutParams(lp);
        }

        if (subTabView != null) {
            // The regular layout colors the list, indicator and divider separately. The 900 layout
            // has only the list background, because it never looked up the indicator and divider
            // views.
            if (!viewModel.is900Ui) {
                subTabRecyclerView.setBackgroundResource(CartThemeUtils.getResId(R.color.cart_c_F2F2F2, R.color.cart_c_F2F2F2_dark_302e2e));
                subTabIndicatorView.setBackgroundResource(CartThemeUtils.getResId(R.drawable.lib_cart_tab_indicator_bg_shape,
                        R.drawable.lib_cart_tab_indicator_bg_shape_dark));
                subTabDividerView.setBackgroundResource(CartThemeUtils.getResId(R.color.cart_c_f0f0f0, R.color.cart_c_f0f0f0_dark_302E2E));
            } else {
                subTabRecyclerView.setBackgroundResource(CartThemeUtils.getResId(R.drawable.lib_cart_tab_indicator_bg_shape_900,
                        R.drawable.lib_cart_tab_indicator_bg_shape_dark));
            }
        }
        return subTabView;
    }

    /**
     * 子购物车入口
     */
    final View getSubCartEntryView() {
        View alphaView;
        if (subCartEntryView == null) {
            subCartEntryView = ImageUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_sub_cart_entry_layout, null);
            subCartDividerView = subCartEntryView.findViewById(R.id.cart_line);
            subCartIndicatorView = subCartEntryView.findViewById(R.id.lib_cart_sub_indicator_bg_shape_view);
            subCartListView = (ListView) subCartEntryView.findViewById(R.id.lv_sub_cart);

            alphaView = subCartEntryView.findViewById(R.id.view_alpha);
            alphaView.setOnClickListener(new HeadSubCartAlphaClickListener(this));
        }

        SubCartEntryAdapter subCartEntryAdapter = new SubCartEntryAdapter(activity,
                CartSessionState.getSubCartEntries(CartSessionState.getSubCartCountMap()));
        subCartListView.setAdapter(subCartEntryAdapter);
        subCartEntryAdapter.setOnItemClickListener(new HeadSubCartItemClickListener(this));

        if (subCartEntryView != null) {
            subCartListView.setBackgroundResource(CartThemeUtils.getResId(R.color.cart_c_F2F2F2, R.color.cart_c_F2F2F2_dark_302e2e));
            subCartIndicatorView.setBackgroundResource(CartThemeUtils.getResId(R.drawable.lib_cart_tab_indicator_bg_shape,
                    R.drawable.lib_cart_tab_indicator_bg_shape_dark));
            subCartDividerView.setBackgroundResource(CartThemeUtils.getResId(R.color.cart_c_f0f0f0, R.color.cart_c_f0f0f0_dark_302E2E));
        }
        return subCartEntryView;
    }

    /**
     * Returns an empty list when tabs is null, the position is out of range, the entry is null, or
     * the entry has no sub-tabs. For example, with 3 tabs, mode 3 gives an empty list. Otherwise
     * it returns the entry's own sub-tab list.
     */
    private static ArrayList<TabMenuEntity> getSubTabs(ArrayList<TabMenuEntity> tabs, int mode) {
        if (tabs == null || tabs.size() <= mode || tabs.get(mode) == null
                || !tabs.get(mode).isHaveSubTab()
                || tabs.get(mode).getSubTab() == null) {
            return new ArrayList<>();
        }
        return tabs.get(mode).getSubTab();
    }

    /**
     * Only the non-main-frame back icon is affected. INVISIBLE during edit mode keeps its space,
     * so the title does not shift.
     */
    public final void updateLeftImageVisibility() {
        if (!fragment.isMainFrame && leftImage != null) {
            leftImage.setVisibility((viewModel.isEditStatus ? View.INVISIBLE : View.VISIBLE));
        }
    }

    /**
     * The "more" button and its red point are hidden during edit mode, using INVISIBLE so the
     * layout stays the same.
     */
    public final void updateRedPointVisibility() {
        if (redPointLayout == null) {
            return;
        }
        //编辑状态下不显示更多弹框红点
        if (viewModel.isEditStatus) {
            redPointLayout.setVisibility(View.INVISIBLE);
        } else {
            redPointLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The 900 UI uses a plain color; the regular UI uses the rounded shop-holder drawable.
     */
    private void applyTabParentBackground(boolean is900Ui) {
        if (is900Ui) {
            tabParentLayout.setBackgroundResource(CartThemeUtils.getResId(R.color.cart_c_F5F5F5, R.color.cart_c_FFFFFF_dark_1d1b1b));
        } else {
            tabParentLayout.setBackgroundResource(CartThemeUtils.getResId(R.drawable.lib_cart_shop_holder_bottom_bg, R.drawable.lib_cart_shop_holder_bottom_bg_dark));
        }
    }

    /**
     * No-op in the 900 UI, whose background is a plain color set by applyTabParentBackground.
     */
    public final void showTabParentBackground() {
        if (viewModel.is900Ui) {
            return;
        }
        tabParentLayout.setBackgroundResource(CartThemeUtils.getResId(R.drawable.lib_cart_shop_holder_bottom_bg, R.drawable.lib_cart_shop_holder_bottom_bg_dark));
    }

    /**
     * Clears the regular UI's drawable to transparent; the 900 UI is left unchanged.
     */
    public final void hideTabParentBackground() {
        if (viewModel.is900Ui) {
            return;
        }
        tabParentLayout.setBackgroundResource(R.color.cart_c_transparent);
    }

    /**
     * 重新计算tab并关闭已显示的弹框
     */
    public final void refreshTabs() {
        // Recomputes tab widths from the existing tabMenus and the tabsWidth from the last
        // updateTabMenu, then rebinds the tabs.
        updateTabs(tabMenus);
        setTabMenus(tabMenus);
        // The sub-tab popup is discarded along with its window, view and adapter, so the next open
        // rebuilds them for the new tab layout. The other popups are only dismissed.
        if (subTabPopupWindow != null && subTabPopupWindow.isShowing() && tabLayout != null) {
            subTabPopupWindow.dismiss();
            subTabPopupWindow = null;
            subTabView = null;
            subTabAdapter = null;
            if (selectedTab != -1) {
                selectTab(selectedTab);
            }
        }
        if (tabPopupWindow != null && tabPopupWindow.isShowing()) {
            tabPopupWindow.dismiss();
        }
        if (firstGuidePopupWindow != null && firstGuidePopupWindow.isShowing()) {
            firstGuidePopupWindow.dismiss();
        }
        if (secondGuidePopupWindow != null && secondGuidePopupWindow.isShowing()) {
            secondGuidePopupWindow.dismiss();
        }
    }

    /**
     * True when the session's sub-cart count map has at least one entry.
     */
    private static boolean hasSubTabs() {
        return !CartSessionState.getSubCartCountMap().isEmpty();
    }

    @Override
    public void onClick(View view) {
        //地址修改
        if (view == addressChangeIcon || view == addressText) {
            // Repeat taps are dropped before any report or dialog.
            if (fragment.isRepeatClick()) {
                return;
            }

            // Reports "1" when the address text is currently visible and "0" otherwise, so the
            // event records which element was shown.
            String visibleStatus = "0";
            JDJSONObject jsonObject = new JDJSONObject();
            if (addressText != null) {
                int visibility = addressText.getVisibility();
                if(visibility == View.VISIBLE) {
                    visibleStatus = "1";
                }
            }
            jsonObject.put("visibleStatus", visibleStatus);
            CartJumpUtils.sendClickDataWithJson(activity, "Shopcart_ChangeAddress", activity,
                    jsonObject);
            // A new helper is created on every tap and kept in the field, so that resume can
            // refresh it and destroy can release the latest one.
            addressSelectHelper = new JDAddressSelectViewHelper(activity, 4);
            final JDBottomDialog dialog = new JDBottomDialog(activity);
            dialog.addContentWithHeight(addressSelectHelper.getView(), "", false);
            // Preselects the current address id, narrowed to int.
            addressSelectHelper.setData("", (int) CartJumpUtils.getAddressId());
            addressSelectHelper.setLocationFunctionSwitch(true, 4);
            addressSelectHelper.setLocationViewShowListener(new HeadLocationViewShowListener(this));
            addressSelectHelper.setLocationListener(new HeadLocationListener(this));
            addressSelectHelper.setOnAddressListener(new HeadAddressListener(this, dialog));
            addressSelectHelper.setJMAHelper(new HeadJmaHelper(this));
            addressSelectHelper.showAddress();
            try {
                // The dialog is shown only while the fragment is still added. A failure to show is
                // printed and reported instead of thrown.
                if (activity != null && fragment.isAdded()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionReporter.reportExceptionToBugly(e);
            }

            return;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        //重新设置颜色
        applyStatusBarStyle();
        if (!viewModel.isEditStatus && rightText != null) {
            //右上角的编辑字体
            final String text = activity.getString(R.string.lib_cart_product_edit);
            rightText.setText(CartJumpUtils.getTextInfoWithDefaultValue("edit", text));
        }

        //更新修改地址按钮
        boolean isShowAddressChangeIcon = CartJumpUtils.isShowAddressChange();
        if (this.addressChangeIcon != null) {
            this.addressChangeIcon.setVisibility((isShowAddressChangeIcon ? View.VISIBLE : View.GONE));
        }

        updateRedPointVisibility();
        updateLeftImageVisibility();
        if (addressSelectHelper != null) {
            addressSelectHelper.refresh();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        dismissPopup(moreMenuPopup);
        dismissPopup(clearGuidePopupWindow);
        dismissPopup(firstGuidePopupWindow);
        dismissPopup(secondGuidePopupWindow);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        if (addressSelectHelper != null) {
            addressSelectHelper.destroy();
        }
        if (CartLog.isDebug) {
            CartLog.d("CartHeadViewController", "titleChangeListener --> removeThemeTitleChangeListener");
        }
        if (!fragment.isMainFrame) {
            ThemeTitleHelper.removeThemeTitleChangeListener(this.themeChangeListener);
        }
    }

    /**
     * Does nothing for a null window, a finishing activity or a detached fragment. Dismiss
     * failures are reported; the stack trace is printed only in debug mode.
     */
    private void dismissPopup(final PopupWindow window) {
        if (window == null) {
            return;
        }
        if (activity.isFinishing() || !fragment.isAdded()) {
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

    public final void setStatusBarColorStyle(BaseActivity activity) {
        titleBar.setStatusBarColorStyle(activity);
    }

    /**
     * Stops early when there is no tab layout or no tabs. It updates the sub-cart entry and
     * paddings, then subtracts the parent padding, the tab layout margins and the entry width from
     * the screen width, and sizes each tab from what remains. The result decides whether the
     * gradient and scroll-to-end listener are active. Finally, if the global cart response carries
     * a true showChuFangYaoPop flag and the fragment is added, the fragment shows its drug-list
     * guide dialog; a null flag does nothing.
     */
    private void updateTabs(ArrayList<TabMenuEntity> tabMenus) {
        TextView measureTextView = new TextView(activity);

        float textSize = CartDimenUtils.scaleSize(13);
        measureTextView.setTextSize(textSize);

        if (tabLayout == null) {
            return;
        }

        if (tabMenus == null || tabMenus.size() <= 0) {
            return;
        }

        boolean hasSubTabs = hasSubTabs();
        if (hasSubTabs) {
            applySubCartTextSize();
        }
        Map<String, Integer> sessionState = CartSessionState.getSubCartCountMap();
        updateSubCartEntry(sessionState);
        // Remembers whether the entry was available for this layout pass.
        subCartEntryShown = hasSubTabs;

        tabCount = tabMenus.size();

        //cart_tab_layout_parent为容器
        //确定各个View的宽度，方便决定tab的宽度
        //屏幕宽度
        CartViewUtils.screenWidth = DensityUtils.getScreenWidth(activity);
        if (hasSubTabs) {
            CartViewUtils.setPadding(tabParentLayout, 12, 3);
            CartViewUtils.setMargin(slipView, 12, 3);
        } else {
            CartViewUtils.setPadding(tabParentLayout, 6, 3);
        }
        //设置多tab情况下中间的padding
        int tabPadding = ((CartViewUtils.screenWidth / 750) * 4);
        CartViewUtils.setPadding(tabParentLayout, tabPadding, 1);
        //第一步，预留展示二级tab的入口宽度
        int entrysWidth = measureSubCartEntryWidth(hasSubTabs);
        //第二步，计算可用的最大宽度，不影响left和entry的情况下
        int maxWidth = CartViewUtils.screenWidth - CartViewUtils.getHorizontalPadding(tabParentLayout) - CartViewUtils.getHorizontalMargin(this.tabLayout) - entrysWidth;
        //第3步，计算单个tab的宽度
        int dp = calcTabWidth(maxWidth);
        SmartTabLayout.CartTabProvider cartTabProvider = SmartTabLayout.CartTabProvider.init(activity.getApplicationContext(), dp);
        cartTabProvider.is900(viewModel.is900Ui);
        tabLayout.setCustomTabView(cartTabProvider);

        // Tabs count as full width only when calcTabWidth returned the minimum, meaning the labels
        // do not fit with spare room.
        tabFullWidth = dp == minTabWidth;
        //到达端点增加渐变
        gradientView.setVisibility(tabFullWidth ? View.VISIBLE : View.GONE);
        // The scroll-to-end listener is set only when the tabs overflow, and cleared otherwise.
        tabLayout.setTabScrollToEndListener(tabFullWidth ? tabScrollToEndListener : null);
        Boolean showDrugPop = null;
        if (CartGlobalState.getInstance().cartResponseInfo != null) {
            showDrugPop = CartGlobalState.getInstance().cartResponseInfo.showChuFangYaoPop;
        }

        if (fragment != null && fragment.isAdded() && showDrugPop != null) {
            if (showDrugPop) {
                fragment.showDrugListGuideDialog();
            }
        }
    }

    /**
     * Splits the width left over after all labels equally across tabs, with minTabWidth as the
     * floor. For example, maxWidth 1000 and tabsWidth 700 with 3 tabs give 100; maxWidth 800 and
     * tabsWidth 700 with 4 tabs give 25, which is raised to 64. It divides by the size of the
     * tabMenus field, which both callers have already set to the list being measured.
     */
    private int calcTabWidth(int maxWidth) {
        return maxWidth > tabsWidth ? (int) Math.max((maxWidth - tabsWidth) / tabMenus.size(), minTabWidth) : minTabWidth;
    }

    /**
     * Applies a scaled size of 11 to the entry label when sub-carts exist.
     */
    private void applySubCartTextSize() {
        if (subCartEntryText != null) {
            float textSize = CartDimenUtils.scaleSize(11);
            subCartEntryText.setTextSize(textSize);
        }
    }

    /**
     * 获取子tab入口的宽度
     */
    private int measureSubCartEntryWidth(boolean hasSubTabs) {
        if (hasSubTabs) {
            return (int) subCartEntryText.getPaint().measureText(subCartEntryText.getText().toString())
                    + CartViewUtils.getHorizontalMargin(subCartEntryText) + CartViewUtils.getCompoundWidth(subCartEntryText)
                    + CartViewUtils.getHorizontalMargin(slipView) + CartViewUtils.getHorizontalPadding(slipView);
        }
        return 0;
    }

    /**
     * With an empty map, the entry and its divider are hidden. With several sub-carts, the entry
     * reads "其他" and shows a guide. With exactly one, it shows that cart's name and count, and the
     * home-wish cart gets its own red styling.
     */
    private void updateSubCartEntry(Map<String, Integer> sessionState) {

        if (sessionState.isEmpty()) {
            subCartEntryText.setVisibility(View.GONE);
            slipView.setVisibility(View.GONE);
        } else { // 不管是单个子购物车还是多个子购物车, 样式一致;
            if (activity != null && subCartEntryText != null) {
                Drawable drawable = null;
                if (sessionState.size() > 1) {
                    drawable = ContextCompat.getDrawable(activity,
                            CartThemeUtils.getResId(R.drawable.lib_sub_cart_arrow_down, R.drawable.lib_sub_cart_arrow_down_dark));
                } else {
                    drawable = ContextCompat.getDrawable(activity,
                            CartThemeUtils.getResId(R.drawable.lib_cart_empty_page_sub_cart_arrow,
                                    R.drawable.lib_cart_empty_page_sub_cart_arrow_dark));
                }
                subCartEntryText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                subCartEntryText.setTextColor(activity.getResources().getColor(CartThemeUtils.getResId(R.color.cart_c_black, R.color.cart_c_white)));
            }

            // When several sub-carts exist and none is the home-wish cart, a sub-cart guide is
            // posted with a delay argument of 100. If the home-wish cart is among them, the
            // home-wish guide is used instead.
            if (sessionState.size() > 1) {
                subCartEntryText.setText("其他");
                subCartEntryText.setVisibility(View.VISIBLE);
                slipView.setVisibility(View.VISIBLE);

                if (!sessionState.containsKey("shoppingCartHomeWishListCount")) {
                    if (activity != null) {
                        activity.post(new HeadSubCartGuideRunnable(this), 100);
                    }
                } else {
                    showHomeWishGuide(false);
                }

            } else if (sessionState.size() == 1) {
                // The map holds exactly one entry here, so this loop body runs once.
                for (Map.Entry<String, Integer> entry : sessionState.entrySet()) {
                    if (entry != null) {
                        // The resource string appended to the cart name is used as the format
                        // pattern for the count.
                        String subCartEntryStr = CartSessionState.getSubCartName(entry.getKey())
                                + activity.getResources().getString(R.string.lib_cart_num_blank_str);
                        String rightText = "";

                        // Counts above 99 display as "99+". For example, 120 shows "99+" and 5
                        // shows "5".
                        if (entry.getValue() > 99) {
                            rightText = "99+";
                        } else {
                            rightText = entry.getValue().toString();
                        }
                        subCartEntryText.setText(String.format(subCartEntryStr, rightText));
                        subCartEntryText.setVisibility(View.VISIBLE);
                        slipView.setVisibility(View.VISIBLE);

                        // A lone home-wish cart gets its guide and a fixed, non-themed red style
                        // that overrides the colors set above.
                        if ("shoppingCartHomeWishListCount".equals(entry.getKey())) {
                            showHomeWishGuide(true);

                            if (activity != null && subCartEntryText != null) {
                                subCartEntryText.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.lib_cart_corner_bg_shape_homewish));
                                subCartEntryText.setTextColor(ContextCompat.getColor(activity, R.color.cart_c_F2270C));
                                Drawable rightDrawable = ContextCompat.getDrawable(activity, R.drawable.lib_cart_home_wish_arrow);
                                subCartEntryText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                            }

                        } else {
                            if (activity != null && subCartEntryText != null) {
                                subCartEntryText.setTextColor(activity.getResources().getColor(CartThemeUtils.getResId(R.color.cart_c_black, R.color.cart_c_white)));
                                Drawable rightDrawable = ContextCompat.getDrawable(activity,
                                        CartThemeUtils.getResId(R.drawable.lib_cart_empty_page_sub_cart_arrow,
                                                R.drawable.lib_cart_empty_page_sub_cart_arrow_dark));
                                subCartEntryText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示子购物车入口引导
     *
     * @param onlyShowSubsidy 是否仅展示一个入口
     */
    private void showHomeWishGuide(boolean onlyShowSubsidy) {
        if (activity == null) {
            return;
        }

        String storageKey = "moreThanHomeWishEntryGuide";
        if (onlyShowSubsidy) {
            storageKey = "onlyHomeWishEntryGuide";
        }

        activity.post(new HeadEntryGuideRunnable(this, storageKey, onlyShowSubsidy), 100);
    }

    /**
     * Created by showCleanGuide for the bubble variant, and dismissed before each new bubble and
     * on stop.
     */
    CartGuidePopupWindow clearGuidePopupWindow;

    /**
     * 获取当前选中的tab名字,默认是全部，如果有二级品类，需要用一级品类@二级品类为参数,方便区分,
     */
    public final String getSelectedTabName() {
        String name = "-100"; //默认代表全部的意思
        if (viewModel.currSelectedTabMenu != null) {
            TabMenuEntity tmp = viewModel.currSelectedTabMenu;
            TabMenuEntity partentTabMenuEntity = viewModel.currSelectedTabMenu.getParentTabMenuEntity();
            if (partentTabMenuEntity != null) {
                name = partentTabMenuEntity.getTabName() + "@" + tmp.getTabName();
            } else {
                name = tmp.getTabName();
            }
        } else if (tabLayout != null && tabLayout.getVisibility() == View.VISIBLE) {
            //默认
            if (tabMenus != null && tabMenus.size() > 0) {
                TabMenuEntity tmp = tabMenus.get(0);
                if (tmp != null) {
                    name = tmp.getTabName();
                } else {
                    name = "全部";
                }
            }
        }
        return name;
    }

    public final ArrayList<TabMenuEntity> getTabMenus() {
        return this.tabMenus;
    }

    /**
     * Set by updateTabs; true when tab width fell to minTabWidth.
     */
    boolean tabFullWidth;

    /**
     * 更新顶部通知的显示状态
     */
    private void updateNotifyView(int status) {
        if (notifyView != null) {
            notifyView.setVisibility(status);
            notifyView.setTag(status);
            applyNoticeBackground();
            // Visibility and background are already applied at this point; only the reporting
            // needs the cart response.
            if (CartGlobalState.getInstance().cartResponseInfo == null) return;
            String payWay = "";

            //plus购物车提示
            if (TextUtils.equals(CartGlobalState.getInstance().cartResponseInfo.noticeType, "1")) {

                if (status == View.VISIBLE) {
                    if (!CartGlobalState.getInstance().exposedEvents.contains("Shopcart_PlusTips_Expo")) {
                        CartBusinessInlandUtils.sendExposureEvent(activity, "Shopcart_PlusTips_Expo", payWay, activity, "");
                        CartGlobalState.getInstance().exposedEvents.add("Shopcart_PlusTips_Expo");
                    }
                }

                if (status == View.VISIBLE) {
                    if (!CartGlobalState.getInstance().plusEntryCounted) {
                        // Increments the stored show count by 1. For example, a stored 2 becomes
                        // 3, and a missing value counts as 0.
                        SharedPreferencesUtil.putInt("showPlusEntryCount", SharedPreferencesUtil.getInt("showPlusEntryCount", 0) + 1);
                        CartGlobalState.getInstance().plusEntryCounted = true;
                    }
                }
            }
            //非plus购物车提示
            else if (TextUtils.equals(CartGlobalState.getInstance().cartResponseInfo.noticeType, "2")) {
                if (status == View.VISIBLE) {
                    if (!CartGlobalState.getInstance().exposedEvents.contains("Shopcart_TopPromotionTips_Expo")) {
                        CartBusinessInlandUtils.sendExposureEvent(activity, "Shopcart_TopPromotionTips_Expo", payWay, activity, "");
                        CartGlobalState.getInstance().exposedEvents.add("Shopcart_TopPromotionTips_Expo");
                    }
                }
            }
        }
    }

    /**
     * 更新右上角更多按钮的红点
     */
    void updateRedPoint() {
        if (titleBar != null && redPointLayout != null) {
            titleBar.setRedPointNum(viewModel.redPointNum);
            if (titleBar.getRedPointNumTv() != null && !TextUtils.isEmpty(titleBar.getRedPointNumTv().getText())) {
                redPointLayout.setContentDescription("更多," + titleBar.getRedPointNumTv().getText());
            }
            redPointLayout.setOnClickListener(new HeadMoreClickListener(this));
        }
    }

    /**
     * 更新顶部通知内容
     */
    void updateNotify(CartNotifyValue value) {
        if (value == null) {
            return;
        }
        if (notifyView == null) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.cart_plus_notify_view);
            if (stub != null) {
                notifyView = (CommonNotifyView) stub.inflate();
                notifyIcon = notifyView.getLeftDraweeView();
                notifyRootListener = new NotifyRootClickListener();
                notifyCloseListener = new NotifyCloseClickListener();
                notifyAnimatorListener = new HeadNotifyAnimatorListener(this);
                notifyView.setOnRootClickListener(notifyRootListener);
                notifyView.setOnCloseClickListener(notifyCloseListener);
                notifyView.setAnimatorListener(notifyAnimatorListener);
            }
        }
        String noticeType = value.noticeType;
        CartNoticeNote noticeNote = value.noticeNote;
        CartPlusInfo plusInfo = value.plusInfo;
        String noticeText = "";
        if (TextUtils.equals(noticeType, "1") && plusInfo != null && !TextUtils.isEmpty(plusInfo.plusContext)) {
            noticeText = plusInfo.plusContext;
        } else if (TextUtils.equals(noticeType, "2") && noticeNote != null
                && !TextUtils.isEmpty(noticeNote.noticeContext)) {
            noticeText = noticeNote.noticeContext;
        }
        if (TextUtils.isEmpty(noticeText)) {
            updateNotifyView(View.GONE);
            return;
        }
        notifyRootListener.setNotifyValue(value);
        notifyCloseListener.setNotifyValue(value);
        notifyView.setText(noticeText);
        CartTextStyleUtils.applyTextStyle(notifyView.getTextView());
        if (TextUtils.equals(noticeType, "1")) {
            // The shared showPlusEntry flag is set to "1" only until the plus entry has been
            // counted.
            if (!CartGlobalState.getInstance().plusEntryCounted) {
                CartCommonUtil.showPlusEntry = "1";
            }
            notifyIcon.setImageResource(R.drawable.cart_plus_notify_icon);
        } else if (TextUtils.equals(noticeType, "2")) {
            notifyIcon.setImageResource(com.weltetia.common.R.drawable.common_notify_bell);
        }
        //编辑状态下不显示通知
        if (viewModel.isEditStatus) {
            notifyView.setVisibility(View.GONE);
            notifyView.setTag(0);
            return;
        }
        updateNotifyView(View.VISIBLE);
    }

    /**
     * 根据编辑状态更新右上角文字
     */
    void updateEditTitle(boolean hideRightText, boolean showShare, CartResponseInfoEntity entity) {
        updateLeftImageVisibility();
        updateRedPointVisibility();
        if (!hideRightText) {
            if (rightText != null && rightText.getVisibility() == View.GONE) {
                rightText.setVisibility(View.VISIBLE);
            }
            if (!viewModel.isEditStatus) {
                activity.post(new HeadCleanGuideRunnable(this, entity), 100);
                if (rightText != null) {
                    rightText.setText(CartJumpUtils.getTextInfoWithDefaultValue("edit",
                            activity.getString(R.string.lib_cart_product_edit)));
                }
            } else {
                if (rightText != null) {
                    rightText.setText(CartJumpUtils.getTextInfoWithDefaultValue("finish",
                            activity.getString(R.string.lib_cart_completed)));
                }
            }
        } else {
            if (rightText != null) {
                rightText.setVisibility(View.GONE);
            }
        }
        viewModel.handleShareEntry(showShare);
    }

    /**
     * 更新标题和配送地址
     */
    void updateTitleCenter(boolean isPlusCart, boolean showAddress) {
        boolean plusExpandShowed = SharedPreferencesUtil.getBoolean("isPlusExpandShowed", false);
        if (isPlusCart && plusExpandShowed) {
            plusTitleIcon.setVisibility(View.VISIBLE);
            titleText.setText(CartJumpUtils.getTextInfoWithDefaultValue("plusCartTitle",
                    activity.getResources().getString(R.string.lib_cart_plus_title)));
        } else {
            plusTitleIcon.setVisibility(View.GONE);
            titleText.setText(CartJumpUtils.getTextInfoWithDefaultValue("cartTitle",
                    activity.getResources().getString(R.string.lib_cart_title)));
        }
        applyAddressIcon(colorStyle);
        if (showAddress) {
            AddressGlobal addressGlobal = AddressUtil.getAddressGlobal();
            StringBuilder builder = new StringBuilder();
            if (addressGlobal != null) {
                if (!TextUtils.isEmpty(addressGlobal.getAddressDetail())) {
                    builder.append(addressGlobal.getAddressDetail());
                } else {
                    if (!TextUtils.isEmpty(addressGlobal.getCityName())) {
                        builder.append(addressGlobal.getCityName());
                    }
                    if (!TextUtils.isEmpty(addressGlobal.getAreaName())) {
                        builder.append(addressGlobal.getAreaName());
                    }
                }
            }
            if (!TextUtils.isEmpty(builder)) {
                plusTitleIcon.setVisibility(View.GONE);
                addressText.setVisibility(View.VISIBLE);
                String distributionToText = CartJumpUtils.getTextInfoWithDefaultValue("distributionToText",
                        activity.getResources().getString(R.string.lib_cart_home_distribution_to_text));
                addressText.setText(distributionToText + builder);
                return;
            }
            addressText.setVisibility(View.GONE);
            return;
        }
        addressText.setVisibility(View.GONE);
    }

    /**
     * 更新tab菜单，同步选中的一级和二级tab，并计算tab宽度
     */
    void updateTabMenu(TabMenuValue value) {
        if (viewModel.filterSwitchOpen && value != null && value.tabMemus != null && value.tabMemus.size() > 0) {
            tabMenus = value.tabMemus;
            ArrayList<TabMenuEntity> menus = tabMenus;
            if (menus != null && !menus.isEmpty() && viewModel.currentSubTab != -1) {
                TabMenuEntity parentEntity = null;
                // Only the first tab that has sub-tabs is treated as the parent.
                for (TabMenuEntity entity : menus) {
                    if (entity.isHaveSubTab()) {
                        parentEntity = entity;
                        break;
                    }
                }
                if (parentEntity != null && parentEntity.getSubTab() != null) {
                    for (int i = 0; i < parentEntity.getSubTab().size(); i++) {
                        TabMenuEntity subEntity = parentEntity.getSubTab().get(i);
                        if (subEntity != null
                                && TextUtils.equals(subEntity.getMenuValue(), viewModel.currentMenuRelationTag)) {
                            // Copies the selected sub-tab's label and value onto the parent, so
                            // the parent tab shows and is measured with the chosen sub-tab's text.
                            // It also records that sub-tab's index.
                            parentEntity.setTabMsg(subEntity.getTabMsg());
                            parentEntity.setMenuValue(subEntity.getMenuValue());
                            viewModel.currentSubTab = i;
                            break;
                        }
                    }
                }
            }
            // The selection is looked up again only when the tab count changed and a tab other
            // than the first was selected. Index 0 is skipped in the search, so a match at 0
            // leaves currentTab unchanged.
            if (menus != null && !menus.isEmpty() && menus.size() != tabCount && viewModel.currentTab != 0) {
                for (int i = 0; i < menus.size(); i++) {
                    TabMenuEntity entity = menus.get(i);
                    if (entity != null && i != 0
                            && TextUtils.equals(entity.getMenuValue(), viewModel.currentMenuRelationTag)) {
                        viewModel.currentTab = i;
                        break;
                    }
                }
            }
            TextView measureView = new TextView(activity);
            measureView.setTextSize(SmartTabLayout.getTabContentViewSize());
            tabsWidth = 0;
            for (TabMenuEntity entity : menus) {
                float width = CartViewUtils.measureTextWidth(measureView, entity.getTabMsg());
                // Tabs with sub-tabs add the arrow's intrinsic width plus the drawable padding.
                // For example, a 100-pixel label with a 24-pixel arrow and 8 pixels of padding
                // counts as 132.
                if (entity.isHaveSubTab()) {
                    Drawable arrowDrawable = ContextCompat.getDrawable(activity.getApplicationContext(),
                            com.weltetia.common.R.drawable.common_tabs_btn_arrow_unclicked_down);
                    int drawablePadding = (int) activity.getApplicationContext().getResources()
                            .getDimension(R.dimen.lib_cart_tab_drawable_padding);
                    width += (float) (arrowDrawable.getIntrinsicWidth() + drawablePadding);
                }
                tabsWidth += width;
                entity.setWidth((int) width);
            }
            updateTabs(menus);
            setTabMenus(tabMenus);
            return;
        }
        tabMenus = new ArrayList<>();
        tabLayout.setVisibility(View.GONE);
        tabParentLayout.setVisibility(View.GONE);
    }

    /**
     * 显示右上角更多弹框
     */
    void showMoreMenuPopup() {
        dismissPopup(moreMenuPopup);
        moreMenuPopup = new JDPopupWindow(activity.getApplicationContext());
        List<ListPopupWindowMoudle> list = new ArrayList<>();
        String messageText = CartJumpUtils.getTextInfoWithDefaultValue("message",
                activity.getString(R.string.lib_cart_expand_message));
        list.add(new ListPopupWindowMoudle(activity.getResources().getDrawable(com.weltetia.common.R.drawable.jd_popwin_message),
                messageText, false, viewModel.redPointNum));
        boolean hideShare = TextUtils.equals(CartGlobalState.getInstance().getAbValue("44"), "B");
        if (viewModel.isShowShare && !hideShare) {
            String shareText = CartJumpUtils.getTextInfoWithDefaultValue("share",
                    activity.getString(R.string.lib_cart_expand_share));
            list.add(new ListPopupWindowMoudle(activity.getResources().getDrawable(com.weltetia.common.R.drawable.jd_popwin_share),
                    shareText, false, 0));
        }
        moreMenuPopup.addContent(list);
        moreMenuPopup.setListViewItemClickListener(new HeadMoreMenuItemClickListener(this));
        int xOffset = 0 - DensityUtils.dip2px(25.0F);
        int yOffset = DensityUtils.dip2px(25.0F);
        moreMenuPopup.showOrClose(titleBar.getRedPointImageView(), xOffset, yOffset);
    }

    /**
     * 显示快速清理引导，首次只记录时间
     */
    void showCleanGuide(CartResponseInfoEntity entity) {
        if (entity == null || !LoginUserBase.hasLogin()) {
            return;
        }
        if (rightText == null || rightText.getVisibility() != View.VISIBLE
                || (entity.cartClearGuide != 1 && entity.cartClearGuide != 2)) {
            return;
        }
        if (CommonBase.getLongFromPreference("com_jd_strengthen_guide", 0L) <= 0L) {
            CommonBase.putLongToPreference("com_jd_strengthen_guide", System.currentTimeMillis());
            return;
        }
        if (!CartDateUtils.isDaysPassed(System.currentTimeMillis(),
                CommonBase.getLongFromPreference("com_jd_strengthen_guide", 0L),
                CartJumpUtils.getTextInfoWithDefaultValue("cartClearGuideDay", "7"))) {
            return;
        }
        if (entity.cartClearGuide == 1) {
            CartCleanTransParam param = new CartCleanTransParam();
            param.popupType = 2;
            param.source = "gouwuche";
            // ab is true unless the A/B value for "17" is exactly "A".
            param.ab = !TextUtils.equals(CartGlobalState.getInstance().getAbValue("17"), "A");
            CartCleanDialog cleanDialog = new CartCleanDialog(activity, param);
            if (activity != null && !activity.isFinishing()) {
                if (fragment != null && fragment.isAdded()) {
                    cleanDialog.show();
                }
            }
            // The listener and the new timestamp are set even when the dialog was not shown
            // because the screen was gone.
            cleanDialog.setCleanListener(new HeadCleanDialogListener(this));
            CommonBase.putLongToPreference("com_jd_strengthen_guide", System.currentTimeMillis());
            return;
        }
        if (entity.cartClearGuide == 2) {
            if (activity != null) {
                dismissPopup(clearGuidePopupWindow);
                if (rightText != null) {
                    clearGuidePopupWindow = new CartGuidePopupWindow(activity.getApplicationContext());
                    clearGuidePopupWindow.setLocateView(rightText);
                    clearGuidePopupWindow.setLocateType(4);
                    clearGuidePopupWindow.setArrowFixWidth(DensityUtils.dip2px(13.0F));
                    clearGuidePopupWindow.setVerticalSpace(DensityUtils.dip2px(0.0F));
                    clearGuidePopupWindow.setBackground(R.drawable.lib_cart_fast_clean_bubble_guide_up);
                    clearGuidePopupWindow.setContentTv(CartJumpUtils.getTextInfoWithDefaultValue("cartClearTip",
                            activity.getString(R.string.lib_cart_fast_clean_tip)));
                    clearGuidePopupWindow.setFreeHorizontalMargin(DensityUtils.dip2px(15.0F));
                    clearGuidePopupWindow.setContentClick(new HeadCleanGuideContentClickListener(this));
                    if (!activity.isFinishing() && fragment.isAdded()) {
                        clearGuidePopupWindow.showAtLocation();
                    }
                }
            }
            // The bubble path also sets a separate "guide down" preference to true alongside the
            // timestamp.
            CommonBase.putBooleanToPreference("com_jd_strengthen_guide_down", Boolean.TRUE);
            CommonBase.putLongToPreference("com_jd_strengthen_guide", System.currentTimeMillis());
        }
    }

    /**
     * These five notice fields are null until updateNotify first inflates the ViewStub.
     */
    CommonNotifyView notifyView;
    SimpleDraweeView notifyIcon;
    Animator.AnimatorListener notifyAnimatorListener;
    NotifyCloseClickListener notifyCloseListener;
    NotifyRootClickListener notifyRootListener;

    /**
     * Package-level entry points let the listener and observer classes reach private members.
     */
    static View subTabViewFor(CartHeadViewController controller, int parentPosition) {
        // Returns the cached sub-tab view after rebinding it to the given parent tab's sub-tabs.
        return controller.getSubTabView(parentPosition);
    }

    static void setTabMenusFor(CartHeadViewController controller, ArrayList<TabMenuEntity> menus) {
        controller.setTabMenus(menus);
    }

    static void selectTabFor(CartHeadViewController controller, int position) {
        controller.selectTab(position);
    }

    static void updateNotifyViewFor(CartHeadViewController controller, int status) {
        controller.updateNotifyView(status);
    }
}
