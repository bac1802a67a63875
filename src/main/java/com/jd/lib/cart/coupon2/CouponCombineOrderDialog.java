/*
 * Shows the stackable coupon list in a bottom dialog whose data and timers are driven by a
 * CartCouponCombineOrderPresenter, which calls back through the ICartCouponCombineOrderView
 * methods. onCreate builds the list and empty-state views and then asks the presenter to load
 * data. The presenter later toggles the list and the no-data tip, and pushes countdown changes
 * that are applied only to rows currently on screen. startCountdown and stopCountdown form a
 * pause/resume pair around the presenter's expire and available timers, sharing the pause
 * timestamp and flag. Dismissal unregisters and releases the presenter, reports to the outside
 * listener and stops timers and animations.
 */
package com.jd.lib.cart.coupon2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.coupon.CouponCombineOrderAdapter;
import com.jd.lib.cart.engine.entity.CouponCombineOrderBaseEntity;
import com.jd.lib.cart.engine.entity.CouponCombineOrderItemEntity;
import com.jd.lib.cart.presenter.CartCouponCombineOrderPresenter;
import com.jd.lib.cart.ui.CartCommonCouponView;
import com.jd.lib.cart.utils.CartFontUtils;
import com.jd.lib.cart.utils.CartToast;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.view.ICartCouponCombineOrderView;
import com.weltetia.app.mall.mylib.CouponUnit.CouponEntity;
import com.weltetia.app.mall.mylib.CouponUnit.CouponUtil;
import com.weltetia.common.entity.cart.CartCouponEntry;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.common.unification.dialog.UnBottomDialog;
import com.weltetia.jdsdk.widget.ToastUtils;
import com.weltetia.sdk.lib.compact.CompactBaseActivity;
import com.weltetia.sdk.platform.lib.utils.InflateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 *
 * 可叠(包)加优惠券浮层
 *
 */
public final class CouponCombineOrderDialog extends UnBottomDialog implements DialogInterface.OnDismissListener, ICartCouponCombineOrderView {

    /**
     * 节点：当前优惠券Dialog的上下文
     */
    CompactBaseActivity activity;
    /**
     * 节点：可叠加优惠券presenter
     */
    private CartCouponCombineOrderPresenter presenter;
    /**
     * 节点：优惠券Dialog对外监听事件
     */
    private CouponDialogListener listener;
    /**
     * 节点：当前优惠券Dialog的根布局
     */
    private View contentView;
    /**
     * 节点：当前优惠券Dialog组合优惠券列表
     */
    private RecyclerView couponListView;
    /**
     * 节点：当前优惠券Dialog无组合优惠券Tip节点
     */
    private LinearLayout noDataTipContent;
    /**
     * 节点：当前优惠券Dialog无组合优惠券Tip图标
     */
    private ImageView tipImage;
    /**
     * 节点：当前优惠券Dialog无组合优惠券Tip节点的每行文字
     */
    private TextView tipText1;
    /**
     * 节点：当前优惠券Dialog无组合优惠券Tip节点的每行文字
     */
    private TextView tipText2;
    /**
     * 节点：优惠券Dialog组合优惠券列表的布局管理器
     */
    private LinearLayoutManager layoutManager;
    /**
     * 节点：计时器暂停时的时间戳
     */
    private long countdownStartTime;
    /**
     * 节点：计时器是否处于暂停状态
     */
    private boolean countdownActive = false;

    /**
     * 可叠加优惠券浮层
     * @param activity 容器Activity
     * @param cartResponseShop 店铺信息
     */
    public CouponCombineOrderDialog(CompactBaseActivity activity, CartResponseShop cartResponseShop, String businessScene) {
        super(activity);
        this.activity = activity;
        // Created in the constructor so it already exists when onCreate calls initData. It
        // receives this dialog as its view, along with the shop data and the business scene
        // string.
        presenter = new CartCouponCombineOrderPresenter(this, cartResponseShop, businessScene);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with the application context and a null parent. The view is attached to the
        // dialog later, through addContentWithTitle.
        contentView = InflateUtil.inflate(activity.getApplicationContext(), com.jd.lib.cart.R.layout.lib_cart_coupon_combineorder_layout, null);

        couponListView = contentView.findViewById(com.jd.lib.cart.R.id.coupon_list_view);
        // With no off-screen view cache, a row that scrolls back into view is bound again from
        // adapter data rather than restored as-is. This matters because the countdown refresh
        // methods below patch only rows that are visible at the time.
        couponListView.setItemViewCacheSize(0);
        // Kept in a field because every refresh method uses it to find the visible position range
        // and the row views at those positions.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        couponListView.setLayoutManager(layoutManager);

        noDataTipContent = contentView.findViewById(com.jd.lib.cart.R.id.nodata_tip_content);
        tipImage = contentView.findViewById(com.jd.lib.cart.R.id.cart_coupon_jd_tip_image);
        tipText1 = contentView.findViewById(com.jd.lib.cart.R.id.cart_coupon_jd_tip_tv1);
        tipText2 = contentView.findViewById(com.jd.lib.cart.R.id.cart_coupon_jd_tip_tv2);

        //去掉空数据图片的外边距
        if (tipImage.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) tipImage.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        setDialogHeightPercent(0.8F);
        setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.cart_c_2e2d2d));
        addContentWithTitle(activity.getString(R.string.lib_cart_coupon_title),
                contentView, "", false);
        // The title layout comes from the base dialog, so it is null-checked and styled only after
        // addContentWithTitle has built the content under the title.
        if (mTitleContentLayout != null) {
            mTitleContentLayout.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lib_cart_coupon_dialog_title_roundbg));
        }
        // The dialog is its own dismiss listener, so onDismiss cleans up the presenter however the
        // dialog is closed.
        setOnDismissListener(this);

        // Loading starts only after all view fields above are assigned, because presenter
        // callbacks such as showNoDataView and showCouponListView touch those views directly.
        if (presenter != null) {
            presenter.initData();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (presenter != null) {
            //取消EventBus注册
            EventBus.getDefault().unregister(presenter);

            presenter.release();

            if (listener != null) {
                // onFinish fires only when the presenter is marked dirty, and it runs before
                // onResult(false). A listener can therefore reload before it learns the dialog
                // closed.
                if (presenter.dirty) {
                    listener.onFinish();
                }
                //无论什么原因关闭Dialog，都需要处理
                listener.onResult(false);
            }

            // Cancelling both timers stops further countdown callbacks into views that are going
            // away.
            presenter.cancelExpireTimer();
            presenter.cancelAvailableTimer();

            //停止可见优惠券的倒计时动画
            refreshCouponAnimations();
        }
    }

    @Override
    public final void showNoDataView(int visibility, boolean showTryAgain) {
        // The visibility argument applies to the whole tip block. showTryAgain picks the error
        // wording plus a tappable retry line; otherwise the empty-list wording is used, the retry
        // line is hidden and its click listener cleared. Each text is looked up by key with a
        // local string resource as the fallback.
        noDataTipContent.setVisibility(visibility);
        if (showTryAgain) {
            tipText2.setVisibility(View.VISIBLE);
            tipText2.setText(CartUtils.getTextInfoWithDefaultValue("couponError2", mContext.getString(R.string.lib_cart_coupon_exception_refresh)));
            // Each tap on the retry line calls the presenter's initData again, through
            // RetryClickListener.
            tipText2.setOnClickListener(new RetryClickListener(this));
            tipText1.setText(CartUtils.getTextInfoWithDefaultValue("couponError1", activity.getString(R.string.lib_cart_coupon_couponError1)));
        } else {
            tipText2.setVisibility(View.GONE);
            tipText2.setOnClickListener(null);
            tipText1.setText(CartUtils.getTextInfoWithDefaultValue("couponIsNull", activity.getString(R.string.lib_cart_coupon_is_gone)));
        }
    }

    public final void showProgress() {

    }

    public final void hideProgress() {

    }

    @Override
    public final void showToastInCenter(byte type, String content, int icon) {
        ToastUtils.showToastInCenter(mContext, type, content, icon);
    }

    @Override
    public final void showTipDialog(String toastText, String uri) {
        // The left (cancel) button only dismisses this tip dialog. The right button opens uri in
        // the activity and then dismisses it. Tapping outside also closes the tip dialog.
        JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(activity,
                toastText, activity.getString(R.string.cancel), activity.getString(R.string.lib_cart_goto_auth));

        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnLeftButtonClickListener(new DismissClickListener(this, dialog));
        dialog.setOnRightButtonClickListener(new GotoAuthClickListener(this, uri, dialog));

        dialog.show();
    }

    @Override
    public final void handleJumpToDaojia(boolean isJump) {
        if (listener != null) {
            listener.onResult(isJump);
        }
    }

    public final boolean isRetain() {
        return false;
    }

    @Override
    public final void showCouponListView(int visibility) {
        couponListView.setVisibility(visibility);
    }

    @Override
    public final CompactBaseActivity getActivity() {
        // Returns null whenever the dialog's context is not a CompactBaseActivity, so callers must
        // null-check the result.
        if (mContext instanceof CompactBaseActivity) {
            return (CompactBaseActivity) mContext;
        } else {
            return null;
        }
    }

    @Override
    public final RecyclerView getCouponListView() {
        return couponListView;
    }

    @Override
    public final View getLoadingRootLayout() {
        // Null until onCreate has inflated the layout.
        return contentView;
    }

    @Override
    public final void shortToast(String content) {
        CartToast.showShort(mContext, content);
    }

    @Override
    public final CartCouponCombineOrderPresenter getPresenter() {
        return presenter;
    }

    /**
     * 设置优惠券Dialog监听
     *
     * @param listener
     */
    public final void setListener(CouponDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 不显示Toast
     *
     * @param content
     */
    public final void showToast(String content) {
    }

    /**
     * 返回可叠加优惠券Adapter
     *
     * @return
     */
    public final CouponCombineOrderAdapter getAdapter() {
        // Null when there is no presenter. Otherwise this is the presenter's own adapter, which
        // backs the list view.
        if (getPresenter() != null) {
            return getPresenter().getAdapter();
        }

        return null;
    }

    @Override
    public final void refreshCountDownCoupon(ArrayList<CouponCombineOrderBaseEntity> changedEntitys) {
        // Updates only visible rows whose entity is in changedEntitys, without notifying the
        // adapter. For example, with positions 3 to 7 on screen and only position 5 in the list,
        // just row 5 gets new countdown text and animation state. Off-screen rows pick up changes
        // when they are rebound.
        if (getPresenter() != null) {
            CouponCombineOrderAdapter adapter = getPresenter().getAdapter();
            if (couponListView != null && layoutManager != null && adapter != null) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing
                // is laid out, so the loop is skipped entirely in that case.
                if (firstPosition >= 0) {
                    while (firstPosition <= lastPosition) {
                        CouponCombineOrderBaseEntity couponBaseEntity = adapter.getItem(firstPosition);
                        // Entries that are not CouponCombineOrderItemEntity carry no countdown and
                        // are skipped.
                        if (couponBaseEntity != null && couponBaseEntity instanceof CouponCombineOrderItemEntity) {
                            CouponCombineOrderItemEntity couponEntity = (CouponCombineOrderItemEntity) couponBaseEntity;
                            if (changedEntitys.contains(couponEntity)) {
                                View view = layoutManager.findViewByPosition(firstPosition);
                                if (view != null) {
                                    CartCommonCouponView cartCommonCouponView = view.findViewById(com.jd.lib.cart.R.id.lib_cart_coupon_view);

                                    if (cartCommonCouponView != null) {
                                        // Reuses the coupon object already bound to the row view,
                                        // changes only its countdown text, and rebinds it with
                                        // setData below.
                                        CouponEntity newCouponEntity = cartCommonCouponView != null ? cartCommonCouponView.getCoupon() : null;

                                        CartCouponEntry cartCouponEntry = couponEntity.cartCouponEntry;
                                        if (cartCouponEntry != null) {

                                            // With milliSecond at, for example, 90000, the
                                            // remaining time is formatted with the cart number
                                            // typeface and the Lottie view is shown and played. At
                                            // zero or below, the text is cleared and the Lottie
                                            // view is hidden and stopped.
                                            if (cartCouponEntry.milliSecond > 0) {
                                                newCouponEntity.countDownTimeCharSequence = CouponUtil.formatCountDownLimitTime(cartCouponEntry.milliSecond, CartFontUtils.getTypeFace(mContext));
                                                if (cartCommonCouponView != null) {
                                                    cartCommonCouponView.showOrNotLottieView(true);
                                                }
                                                if (cartCommonCouponView != null) {
                                                    cartCommonCouponView.playOrStopAnimation(true);
                                                }
                                            } else {
                                                newCouponEntity.countDownTimeCharSequence = null;
                                                if (cartCommonCouponView != null) {
                                                    cartCommonCouponView.showOrNotLottieView(false);
                                                }
                                                if (cartCommonCouponView != null) {
                                                    cartCommonCouponView.playOrStopAnimation(false);
                                                }
                                            }

                                            if (cartCommonCouponView != null) {
                                                cartCommonCouponView.setData(newCouponEntity);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                        ++firstPosition;
                    }
                }
            }
        }
    }

    @Override
    public final void refreshCouponAvailableTipsState(ArrayList<CouponCombineOrderBaseEntity> changedEntitys) {
        // Unlike refreshCountDownCoupon, this asks the adapter to rebind each visible changed row
        // in full through notifyItemChanged. A null changedEntitys changes nothing.
        if (getPresenter() != null) {
            CouponCombineOrderAdapter adapter = getPresenter().getAdapter();
            if (couponListView != null && layoutManager != null && adapter != null) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                if (firstPosition >= 0) {
                    while (firstPosition <= lastPosition) {
                        CouponCombineOrderBaseEntity couponBaseEntity = adapter.getItem(firstPosition);
                        if (couponBaseEntity != null && couponBaseEntity instanceof CouponCombineOrderItemEntity) {
                            CouponCombineOrderItemEntity couponEntity = (CouponCombineOrderItemEntity) couponBaseEntity;
                            if (changedEntitys != null && changedEntitys.contains(couponEntity)) {
                                adapter.notifyItemChanged(firstPosition);
                            }
                        }
                        ++firstPosition;
                    }
                }
            }
        }
    }

    /**
     * 暂停计时器，并记录暂停时的时间
     */
    public final void startCountdown() {
        // The timestamp taken here is what stopCountdown subtracts from the current time to get
        // the paused duration. Calling this twice before stopCountdown moves the timestamp
        // forward, so only the later pause start is counted.
        countdownActive = true;
        countdownStartTime = System.currentTimeMillis();

        if (getPresenter() != null) {
            getPresenter().cancelExpireTimer();
            getPresenter().cancelAvailableTimer();

            //停止可见优惠券的倒计时动画
            refreshCouponAnimations();
        }
    }

    /**
     * 停止可见优惠券的倒计时动画
     */
    private void refreshCouponAnimations() {
        // Does nothing when there is no presenter or its expiring-coupon list is null or empty.
        // Otherwise that list is passed on as the set of rows to stop.
        if (getPresenter() != null && getPresenter().getExpireCoupons() != null && !getPresenter().getExpireCoupons().isEmpty()) {
            ArrayList<CouponCombineOrderBaseEntity> newData = getPresenter().getExpireCoupons();
            stopCountdownAnimations(newData);
        }
    }

    /**
     * 停止优惠券倒计时的动画
     * @param newData
     */
    private void stopCountdownAnimations(ArrayList<CouponCombineOrderBaseEntity> newData) {
        // Walks the visible rows the same way as refreshCountDownCoupon, but only stops the
        // animation of rows in newData that still have time left. Rows at zero are left as they
        // are.
        if (getPresenter() != null) {
            CouponCombineOrderAdapter adapter = getPresenter().getAdapter();
            if (couponListView != null && layoutManager != null && adapter != null) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                if (firstPosition >= 0) {
                    while (firstPosition <= lastPosition) {
                        CouponCombineOrderBaseEntity couponBaseEntity = adapter.getItem(firstPosition);
                        if (couponBaseEntity != null && couponBaseEntity instanceof CouponCombineOrderItemEntity) {
                            CouponCombineOrderItemEntity couponEntity = (CouponCombineOrderItemEntity) couponBaseEntity;
                            if (newData.contains(couponEntity)) {
                                View view = layoutManager.findViewByPosition(firstPosition);
                                if (view != null) {
                                    CartCommonCouponView cartCommonCouponView = view.findViewById(com.jd.lib.cart.R.id.lib_cart_coupon_view);

                                    if (cartCommonCouponView != null) {
                                        CartCouponEntry cartCouponEntry = couponEntity.cartCouponEntry;
                                        if (cartCouponEntry != null && cartCouponEntry.milliSecond > 0) {
                                            if (cartCommonCouponView != null) {
                                                cartCommonCouponView.playOrStopAnimation(false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        ++firstPosition;
                    }
                }
            }
        }
    }

    /**
     * 恢复计时器，并传入暂停的时长
     */
    public final void stopCountdown() {
        // The flag makes this a no-op without a preceding startCountdown, so a second call cannot
        // subtract the same pause twice. Example: paused at 1000 ms and resumed at 4000 ms, both
        // presenter times are reduced by 3000 before the timers restart.
        if (countdownActive) {
            countdownActive = false;
            long time = System.currentTimeMillis() - countdownStartTime;

            // Both remaining times are reduced before the timers restart, so the countdowns resume
            // as if they had kept running during the pause.
            getPresenter().reduceExpireTime(time);
            getPresenter().reduceAvailableTime(time);

            getPresenter().startExpireTimer();

            getPresenter().startAvailableTimer();
        }
    }

    /**
     * 可叠加优惠券Dialog监听
     */
    public interface CouponDialogListener {

        /**
         * presenter 标记有变更时，Dialog关闭时回调
         */
        void onFinish();

        /**
         * Dialog消失或跳转事件监听
         * @param isJump
         */
        void onResult(boolean isJump);
    }
}
